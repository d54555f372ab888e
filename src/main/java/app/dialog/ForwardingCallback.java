package app.dialog;

import androidx.activity.result.b_2;
import androidx.fragment.app.m_2;
import androidx.fragment.app.x_2;

import app.metronome.TunerFragment;
import app.wheel.OnItemSelectedListener;

import com.garletor.tuner.view.VerticalSeekBar;

import java.util.Objects;

public final class ForwardingCallback implements OnItemSelectedListener, VerticalSeekBar.OnProgressChangeListener, b_2 {

    public final Object target;

    public ForwardingCallback(Object target) {
        this.target = target;
    }

    @Override
    public void setValue(int value) {
        ((WheelDialog) target).selectedIndex = value;
    }

    @Override
    public void b(Object result) {
        m_2 tunerFragment = (TunerFragment) target;
        Boolean bool = (Boolean) result;
        int i = TunerFragment.NO_MODE;
        Objects.requireNonNull(tunerFragment);
        if (!bool) {
            boolean isEmpty;
            x_2 permissionManager = tunerFragment.z_3;
            if (permissionManager == null) {
                isEmpty = true;
            } else {
                isEmpty = !permissionManager.n("android.permission.RECORD_AUDIO");
            }
            if (isEmpty) {
                new PermissionDialog().showPermissionDialog(tunerFragment.b0(), "android.permission.RECORD_AUDIO");
            }
        }
    }

}
