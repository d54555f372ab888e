/*
 * Shows one short custom toast at a time from a layout with a single text view. On the main thread
 * it shows it at once; on other threads it posts a ToastRunnable to the main executor.
 */
package app.tuner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garletor.tuner.R;

public class CustomToast extends Toast {

    /**
     * The toast being shown now, shared with ToastRunnable so a new toast cancels the previous
     * one.
     */
    public static CustomToast current = null;

    public CustomToast(Context context) {
        super(context);
    }

    @SuppressLint("WrongConstant")
    public static void showToast(Context context,String msg){
        // Cancels any earlier toast first, so quick calls replace each other instead of queueing.
        if(current!=null){
            current.cancel();
            current = null;
        }
        final LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View toastView = inflater.inflate(R.layout.toast, null);

        TextView textView = (TextView)toastView.findViewById(R.id.tv_text);
        try {
            // Only the main looper may touch the view directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                textView.setText(msg);
                current = new CustomToast(context);
                current.setView(toastView);
                current.setGravity(Gravity.BOTTOM, 0, 100);
                current.setDuration(Toast.LENGTH_SHORT);
                current.show();
            } else {
                // From other threads below API 28 nothing is shown.
                if(Build.VERSION.SDK_INT>=28){
                    context.getMainExecutor().execute(new ToastRunnable(
                                textView,
                                msg,
                                context,
                                toastView
                    ));
                }
            }
        } catch (Exception e) {
            // Gives the current thread its own looper so the toast can show there. Looper.loop
            // does not return until that looper quits, so this call blocks the calling thread.
            Looper.prepare();
            current = new CustomToast(context);
            current.setView(toastView);
            current.setGravity(Gravity.BOTTOM, 0, 100);
            current.setDuration(Toast.LENGTH_SHORT);
            current.show();
            Looper.loop();
        }
    }
}
