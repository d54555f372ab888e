/*
 * Holds an activity, a dialog and an AgreementListener with agree and cancel callbacks, and
 * declares no methods.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class AgreementDialog {

    public interface AgreementListener {
        void onAgree();

        void onCancel();
    }

    public Activity activity;

    public Dialog dialog;
    public AgreementListener listener;

}
