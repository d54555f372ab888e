/*
 * Runs on the main thread to set the toast text and show a short CustomToast near the bottom. It
 * also stores the toast as CustomToast.current so the next call can cancel it.
 */
package app.tuner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final TextView textView;
    public final String message;
    public final Context context;
    public final View view;
    public ToastRunnable(TextView textView,String msg,Context context,View view) {
        this.textView = textView;
        this.message = msg;
        this.context = context;
        this.view = view;

    }
    @Override
    @SuppressLint("WrongConstant")
    public final void run() {
        textView.setText(message);
        // Replaces the shared current toast without cancelling the one before it.
        CustomToast.current = new CustomToast(context);
        CustomToast.current.setView(view);
        // Shown 100 pixels above the bottom of the screen.
        CustomToast.current.setGravity(Gravity.BOTTOM, 0, 100);
        CustomToast.current.setDuration(Toast.LENGTH_SHORT);
        CustomToast.current.show();
    }
}
