/*
 * Builds a full-screen dialog with one radio button per SongList tuning, labelled with its tune
 * name and key, checks the one at currentMode and shows it from the constructor.
 * songSelectListener has no null check, so it must be set before the user taps confirm.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.data.SongList;
import app.payment.ActionClickListener;

import com.garletor.tuner.R;
import com.garletor.tuner.bean.SongBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tuning picker. It shows itself with the current tuning checked; confirm hands the checked
 * index to songSelectListener.
 */
public class DialogHolder {
    public Dialog dialog;
    public List songs = new ArrayList<>(new SongList().getSongs());
    public Callback songSelectListener;

    public interface Callback {
        void onConfirm(int index);

        void onCancel();
    }

    public DialogHolder(Context context, int currentMode) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_song);
        RadioGroup group = dialog.findViewById(R.id.rg_song);
        // Buttons are added in list order, so a button's child index in the group equals its
        // tuning's index in songs; a currentMode outside 0 to size - 1 leaves no button checked.
        for (int i = 0; i < songs.size(); i++) {
            SongBean song = (SongBean) songs.get(i);
            RadioButton button = new RadioButton(context);
            button.setText(song.getTune() + song.getVote());
            group.addView(button);
            button.setChecked(i == currentMode);
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new ActionClickListener(this, 6));
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The checked id is mapped back to a child index; with nothing checked the id is -1,
            // findViewById gives null and indexOfChild returns -1.
            songSelectListener.onConfirm(group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
            dialog.dismiss();
        });
        dialog.show();
        dialog.setOnDismissListener(new SongDismissListener(this));
    }
}
