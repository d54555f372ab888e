/*
 * A CountDownTimer that passes each tick and the finish to every listener registered on its
 * CountdownManager.
 */
package app.tuner.util;

import android.os.CountDownTimer;

public class CountdownTicker extends CountDownTimer {
    public final CountdownManager manager;
    public CountdownTicker(CountdownManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager=manager;
    }

    @Override
    public void onFinish() {
        // Iterates the live list, so listeners added or removed during a callback can break the
        // loop.
        for (CountdownManager.CountdownListener listener : manager.listeners) {
            listener.onFinish(); // 通知倒计时结束
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division rounds down, so 2999 ms left is reported as 2 seconds.
        long secondsRemaining = millisUntilFinished / 1000; // 将毫秒转换为秒
        for (CountdownManager.CountdownListener listener : manager.listeners) {
            listener.onTick(secondsRemaining);
        }
    }
}
