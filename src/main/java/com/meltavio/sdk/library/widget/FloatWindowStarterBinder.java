/*
 * Binder whose startFloatWindow starts FloatWindowService with the KeepFloatWindowService as
 * context; starting an already running service doesn't rerun its onCreate, so repeated calls add
 * no second button.
 */
package com.meltavio.sdk.library.widget;

import android.content.Intent;
import android.os.Binder;

import com.meltavio.sdk.library.a.IFloatWindowStarter;

/**
 * KeepFloatWindowService's binder: starts the float window service.
 */
class FloatWindowStarterBinder extends Binder implements IFloatWindowStarter {
	private final KeepFloatWindowService service;

	FloatWindowStarterBinder(KeepFloatWindowService service) {
		this.service = service;
	}

	@Override
	public void startFloatWindow() {
		service.startService(new Intent(service, FloatWindowService.class));
	}
}
