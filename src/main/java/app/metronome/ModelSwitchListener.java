/*
 * Handles the tuner's mode toggle: checked means automatic mode and unchecked means manual. Each
 * change stores the mode in the fragment, clears the selected string, index and holding flag, and
 * zeroes the dashboard. It then rewrites the mode, base-frequency, tip and current-frequency
 * labels.
 */
package app.metronome;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.garletor.tuner.R;
import com.garletor.tuner.view.DashboardMenu;
import com.garletor.tuner.view.DashboardView;

/**
 * Responds to changes in the tuning mode toggle button,
 * updating internal state and UI accordingly.
 */
public final class ModelSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final TunerFragment fragment;

    public ModelSwitchListener(TunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is written only when it differs, but the rest of the handler runs on every
        // call.
        if (fragment.noSelection != isChecked) {
            fragment.noSelection = isChecked;
        }
        // 切换文本提示（自动 / 手动）
        ((TextView) fragment.rootView.findViewById(R.id.tv_model_name))
                .setText(fragment.getString(fragment.noSelection ? R.string.tuning_model_auto : R.string.tuning_model_manual));

        // 重置状态信息
        fragment.selectedString = 0;
        // selectedString is reset to 0 before the manual branch below reads
        // frequencies[selectedString], so manual mode always starts on the first entry.
        fragment.currentIndex = 0;
        fragment.holding = false;

        // 清除仪表盘
        ((DashboardView) fragment.rootView.findViewById(R.id.dashboard_view)).setStandardSize(0.0);

        // 切换弦选择器模式
        if (fragment.noSelection) {
            // In auto mode, the menu selection is cleared with -1 only when a radio is checked,
            // and the base label shows the initial frequency text. In manual mode, radio1 is
            // checked and the base label shows the frequency to two decimals; for example, 110.0
            // gives "110.00 Hz".
            if(((DashboardMenu) fragment.rootView.findViewById(R.id.dashboard_menu)).getCheckedRadioButtonId()!=-1) {
                ((DashboardMenu) fragment.rootView.findViewById(R.id.dashboard_menu)).select(-1);
            }
            ((TextView) fragment.rootView.findViewById(R.id.tv_frequency_base)).setText(fragment.getString(R.string.frequency_init));
        } else {
            ((DashboardMenu) fragment.rootView.findViewById(R.id.dashboard_menu)).select(R.id.radio1);
            ((TextView) fragment.rootView.findViewById(R.id.tv_frequency_base)).setText(
                    String.format("%.2f", fragment.frequencies[fragment.selectedString]) + " Hz"
            );
        }

        // 重置音调显示
        ((TextView) fragment.rootView.findViewById(R.id.tv_tip_current)).setText(fragment.getString(R.string.tuning_start));
        ((TextView) fragment.rootView.findViewById(R.id.tv_tip_current))
                .setTextColor(fragment.getResources().getColor(R.color.common_color, null));

        // 重置当前频率显示
        ((TextView) fragment.rootView.findViewById(R.id.tv_frequency_current)).setText(fragment.getString(R.string.frequency_init));
    }
}
