/*
 * Shows a fixed tuning guide of five paragraphs. Each paragraph is restyled on load so its first
 * line reads as a heading. The page closes with a fade, whether from the back arrow or the system
 * back press.
 */
package com.garletor.tuner.activity;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.garletor.tuner.R;
import com.gyf.immersionbar.ImmersionBar;

import app.tuner.ui.ViewClickListener;
import base.BaseActivity;

public class TuningMethodActivity extends BaseActivity {

    @Override
    public int loadLayout() {
        return R.layout.activity_tuning_method;
    }

    @Override
    public void initSetting() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_color)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void loadView() {
        // Each paragraph's text comes from the layout, and setText restyles it in place.
        setText(findViewById(R.id.tv_paragraphs_1));
        setText(findViewById(R.id.tv_paragraphs_2));
        setText(findViewById(R.id.tv_paragraphs_3));
        setText(findViewById(R.id.tv_paragraphs_4));
        setText(findViewById(R.id.tv_paragraphs_5));
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void setListener() {
        // The back arrow is wired through ViewClickListener with kind 1, not through onClick,
        // which is empty.
        findViewById(R.id.iv_back).setOnClickListener(new ViewClickListener(this, 1));
    }

    public static void onBackClick(TuningMethodActivity activity, View view) {
        activity.finishWithAnimation(view);
    }

    private void finishWithAnimation(View v) {
        finish();
        // The fade pair is applied right after finish so the closing transition uses these
        // animations instead of the default.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // Makes the first line of the text bold and larger
    private void setText(TextView view) {
        SpannableString text = new SpannableString(view.getText().toString());
        // The spans end at the first newline, exclusive. For "Step one\nTurn the peg" index is 8,
        // so characters 0 to 7 become bold at 18 dp. Text with no newline is set back unchanged.
        int index = view.getText().toString().indexOf("\n");
        if (index != -1) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(18, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade as the back arrow, so both exits look alike.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {

    }
}
