// Stand-in for androidx.fragment.app.DialogFragment (fragment AAR): a fragment shown in its own Dialog.
// show() builds the Dialog, puts the fragment's view in it and shows it; dismiss() (or the dialog being
// cancelled) takes the fragment down and closes the dialog. Both take effect on the next turn of the main
// looper, as the library's fragment transactions do.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    private Dialog mDialog;

    public void show(FragmentManager manager, String tag) {
        new Handler(Looper.getMainLooper()).post(() -> manager.add(null, this, tag));
    }

    public void dismiss() {
        FragmentManager manager = mFragmentManager;
        if (manager != null) {
            new Handler(Looper.getMainLooper()).post(() -> manager.remove(this));
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    void performCreateView(LayoutInflater inflater, ViewGroup container) {
        mDialog = new Dialog(mHost);
        mDialog.setOnDismissListener(dialog -> dismiss());
        super.performCreateView(LayoutInflater.from(mHost), null);
        if (mView != null) {
            mDialog.setContentView(mView);
        }
        mDialog.show();
    }

    @Override
    void performDestroy() {
        super.performDestroy();
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
