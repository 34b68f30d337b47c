/*
 * Turns CountDownTimer into a one-shot delayed action: ticks are ignored, and the Runnable from
 * the constructor runs in onFinish once millisInFuture has elapsed.
 */
package app.camera.enabler;

import android.os.CountDownTimer;

public final class RunnableCountDownTimer extends CountDownTimer {
	public final Runnable action;

	public RunnableCountDownTimer(long millisInFuture, long countDownInterval, Runnable action) {
		super(millisInFuture, countDownInterval);
		this.action = action;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		this.action.run();
	}
}
