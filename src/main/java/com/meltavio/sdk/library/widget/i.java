package com.meltavio.sdk.library.widget;

import android.content.Intent;
import android.os.Binder;

import com.meltavio.sdk.library.a.a;

/**
 * KeepFloatWindowService's binder: starts the float window service.
 */
class i extends Binder implements a {
	private final KeepFloatWindowService service;

	i(KeepFloatWindowService service) {
		this.service = service;
	}

	@Override
	public void a() {
		service.startService(new Intent(service, FloatWindowService.class));
	}
}
