/*
 * Builds a full-screen wheel of 101 labels, "0%" to "100%", set to the current value, and shows it
 * from the constructor. The click and dismiss handlers call listener without a null check, so it
 * must be assigned right after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import app.adapter.ListWheelAdapter;
import app.payment.ActionClickListener;

import com.garletor.tuner.R;
import com.garletor.tuner.common.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensitivity picker, 0 to 100 %. It shows itself at the current value; confirm hands the
 * chosen value to listener, and every close ends with listener.onCancel().
 */
public class ConfirmDialog {
    public Dialog dialog;
    public Callback listener;

    public interface Callback {
        void onConfirm(int value);

        void onCancel();
    }

    public ConfirmDialog(Context context, int current) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_select_view);
        List<String> items = new ArrayList<>();
        // Item i reads "i%", so a current of 37 puts "37%" under the selector; current is used as
        // an index into this list.
        for (int i = 0; i <= 100; i++) {
            items.add(i + "%");
        }
        WheelView wheelView = dialog.findViewById(R.id.rv_layout_list);
        wheelView.setAdapter(new ListWheelAdapter(items));
        wheelView.setCurrentItem(current);

        dialog.findViewById(R.id.fl_layout).setOnClickListener(new ActionClickListener(this, 0));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new ActionClickListener(this, 0));
        // Confirm fires onConfirm first, then the dismiss fires the dismiss listener, so a
        // confirmed pick reaches the listener as onConfirm followed by onCancel.
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            listener.onConfirm(wheelView.getValue());
            dialog.dismiss();
        });
        dialog.show();
        dialog.setOnDismissListener(d -> listener.onCancel());
    }
}
