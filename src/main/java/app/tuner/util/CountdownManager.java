/*
 * Holds a lazily created shared instance, the current CountDownTimer and the listeners that
 * CountdownTicker notifies. The timer is assigned from outside, and cancelTimer stops it and drops
 * it.
 */
package app.tuner.util;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class CountdownManager {
    public static CountdownManager instance = null;
    public CountDownTimer timer;
    public List<CountdownListener> listeners;

    public CountdownManager(){
        listeners = new ArrayList<>();
    }

    public static CountdownManager getInstance(){
        // Created on first use without locking, so the first call must not race with another
        // thread.
        if(instance==null){
            instance = new CountdownManager();
        }
        return instance;
    }

    public interface CountdownListener {
        /**
         * Receives whole seconds left, truncated from milliseconds.
         */
        void onTick(long secondsRemaining);
        void onFinish();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
