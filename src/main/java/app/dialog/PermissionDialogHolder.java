/*
 * A plain holder for an activity, a dialog, title and content strings and a
 * PermissionDialogListener; it declares no methods.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class PermissionDialogHolder {

    public interface PermissionDialogListener {
    }

    public Activity activity;

    public Dialog dialog;

    public String title;
    public String content;
    public PermissionDialogListener listener;
}
