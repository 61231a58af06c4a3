/*
 * Animates the floating MoveView to half-hide it at a screen edge: message what 0 slides it right
 * by half its width and what 1 slides it left, each fading to half opacity over two seconds. The
 * chosen side is saved through AppUtil and mirrored in MoveView's static position flag.
 */
package com.meltavio.sdk.library.widget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.meltavio.sdk.library.utils.AppUtil;

import java.util.Timer;

class MoveViewHandler extends Handler {
    final MoveView moveView;

    Timer timer = new Timer();

    MoveViewHandler(MoveView moveView) {
        this.moveView = moveView;
    }

    public void handleMessage(Message msg) {
        com.meltavio.sdk.library.utils.LogUtil.i("ContentValues", "handleMessage: =====" + msg);
        // Any running animation is cleared first, even for message codes that start no new one.
        if (this.moveView.move != null) {
            moveView.move.clearAnimation();
        }
        if (this.moveView.move != null && msg.what == 0) {
            AnimationSet animationSet = new AnimationSet(true);
            // setFillAfter keeps the final offset and opacity after the animation ends.
            animationSet.setFillAfter(true);
            animationSet.setDuration(2000);

            // Moves from the view's left edge by half its width using integer division; e.g. left
            // 0, width 101 goes from 0 to 50.
            TranslateAnimation translateAnimation = new TranslateAnimation(this.moveView.move.getLeft(), this.moveView.move.getLeft() + this.moveView.move.getWidth() / 2, 0.0F,
                    0.0F);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.5F);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            this.moveView.move.startAnimation(animationSet);
            AppUtil.setFloatSide(this.moveView.context, 1);
            MoveView.isShowViewInitPosition = 1;
        } else if (this.moveView.move != null && msg.what == 1) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(2000);

            TranslateAnimation translateAnimation = new TranslateAnimation(this.moveView.move.getLeft(), this.moveView.move.getLeft() - this.moveView.move.getWidth() / 2, 0.0F,
                    0.0F);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.5F);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            this.moveView.move.startAnimation(animationSet);
            AppUtil.setFloatSide(this.moveView.context, 2);
            MoveView.isShowViewInitPosition = 0;
        }
        super.handleMessage(msg);
    }
}
