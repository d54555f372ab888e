/*
 * Shows a full-screen translucent dialog that explains why a permission is needed. Its cancel and
 * confirm buttons receive this instance through their click listeners.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.payment.ActionClickListener;
import app.tuner.ui.IndexedClickListener;

import com.garletor.tuner.R;

public class PermissionDialog {
    public Activity activity;

    public String title;
    public String content;

    public Dialog dialog;

    public void showPermissionDialog(Activity activity, String permission) {
        this.activity = activity;
        // Only RECORD_AUDIO sets text. For any other permission, title and content keep their
        // earlier values, which are null on a fresh instance, and the TextViews show null as
        // empty.
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            this.title = "录音权限说明";
            this.content = "当您在使用APP时，会在调音时获取您的录音权限，如需使用调音功能请在系统设置里开启录音权限。";
        }
        dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_permission_system);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new IndexedClickListener(this, 1));
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new ActionClickListener(this, 4));
        // Each call builds and shows a new Dialog and replaces the dialog field.
        dialog.show();
    }

}
