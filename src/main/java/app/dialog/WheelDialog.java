/*
 * Builds and shows a wheel picker of the values 450 down to 380 and turns the given value into a
 * wheel index. ForwardingCallback writes each new wheel position back into selectedIndex, and
 * WheelDismissListener releases items when the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import app.adapter.ListWheelAdapter;
import app.payment.ActionClickListener;
import app.tuner.ui.DispatchingClickListener;
import app.tuner.ui.IndexedClickListener;

import com.garletor.tuner.R;
import com.garletor.tuner.common.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog {
    public int selectedIndex;

    public Dialog dialog;
    public List<String> items = new ArrayList<String>();
    public WheelListener listener;

    /**
     * selectedIndex arrives as a value from the list, not a position; the loop below converts it.
     */
    public WheelDialog(Context context, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);//产生浮层
        dialog.setContentView(R.layout.dialog_select_view);

        int index = 0;
        // The loop adds 71 strings and maps each value to position 450 minus value, so 440 becomes
        // index 10.
        for (int i = 450; i >= 380; i--) {
            items.add(String.valueOf(i));
            if (selectedIndex == i) {
                this.selectedIndex = index;
            }
            index++;
        }

        WheelView wheelView = dialog.findViewById(R.id.rv_layout_list);
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ListWheelAdapter(items));
        // This must follow the loop, because the loop is where this.selectedIndex becomes a
        // position.
        wheelView.setCurrentItem(this.selectedIndex);
        wheelView.setOnItemSelectedListener(new ForwardingCallback(this));

        dialog.findViewById(R.id.fl_layout).setOnClickListener(new DispatchingClickListener(this, 4));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new IndexedClickListener(this, 3));
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new ActionClickListener(this, 5));

        dialog.show();
        dialog.setOnDismissListener(new WheelDismissListener(this));
    }

    public interface WheelListener {
    }

}
