/*
 * A single click listener reused across several dialogs and screens. kind selects the action, and
 * target must be the object that action casts to, or the click throws ClassCastException. The
 * actions clear a search box, start a WeChat payment behind a loading dialog, and close a
 * permission dialog or send the user to the app settings page. Others store a base pitch picked
 * from a wheel or dismiss other dialogs. Any kind outside 1 to 6, including 0, treats target as a
 * ConfirmDialog.
 */
package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.ConfirmDialog;
import app.dialog.DialogHolder;
import app.dialog.PayDialogFragment;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialogHolder;
import app.dialog.WheelDialog;
import app.http.PaymentApi;
import app.http.PaymentSubscriber;
import app.http.PaymentVoucher;
import app.http.WechatVoucher;
import app.loading.LoadingDialogManager;
import app.metronome.TunerFragment.PitchSelectListener;
import app.presenter.PaymentPresenter;
import app.presenter.ResultCallback;
import app.tuner.ui.SearchInputHolder;
import app.tuner.util.CustomToast;

import com.garletor.tuner.R;
import com.garletor.tuner.base.BaseApp;
import com.garletor.tuner.bean.PayBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                SearchInputHolder holder = (SearchInputHolder) target;
                EditText editText = holder.editText;
                // When the holder has no edit text, nothing happens, and the callback is not
                // called either.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The holder is notified only after the text is cleared, so it sees an empty
                    // field.
                    holder.onInputCleared();
                }
                break;
            }
            case 2: {
                PayDialogFragment fragment = (PayDialogFragment) target;
                Context context = fragment.context;
                String message = fragment.getString(R.string.wechat_paying);
                // Any loading dialog still showing is dismissed before a new one replaces the
                // static reference.
                LoadingDialogManager.dismiss();
                // A built-in message is used when the resource string is null or empty.
                String text = TextUtils.isEmpty(message) ? "\u7cfb\u7edf\u6b63\u5728\u5904\u7406" : message;
                // show the loading dialog
                LoadingDialogManager.dialog = new Dialog(context, R.style.loadingDialogStyle);
                // Hides the navigation bar while the loading dialog is up.
                LoadingDialogManager.dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                View content = LayoutInflater.from(context).inflate(R.layout.dialog_load, null);
                FrameLayout layout = (FrameLayout) content.findViewById(R.id.fl_layout);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(6.0F);
                background.setColor(Color.WHITE);
                layout.setBackground(background);
                ((TextView) content.findViewById(R.id.loadText)).setText(text);
                LoadingDialogManager.dialog.setContentView(content);
                // Neither the back key nor outside touches close the dialog; only a dismiss call
                // does.
                LoadingDialogManager.dialog.setCancelable(false);
                LoadingDialogManager.dialog.setCanceledOnTouchOutside(false);
                LoadingDialogManager.dialog.show();
                // Without the WeChat app installed, a toast is shown, the dialog is closed and no
                // request is sent.
                if (!fragment.wxApi.isWXAppInstalled()) {
                    CustomToast.showToast(fragment.context, fragment.getString(R.string.wechat_uninstalled));
                    LoadingDialogManager.dismiss();
                } else {
                    // The order body carries fixed values (system type 2, money 9.01, gold 100)
                    // and is serialized to JSON with Gson.
                    PayBean bean = new PayBean();
                    bean.setReceipt("IOS\u7528\u7684");
                    bean.setSystem_type(2);
                    bean.setMoney(9.01);
                    bean.setGold(100);
                    PaymentPresenter presenter = fragment.presenter;
                    String json = new Gson().toJson(bean);
                    // Throws NullPointerException before any network work if the fragment has no
                    // presenter.
                    Objects.requireNonNull(presenter);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    // The voucher is put into the map under one key and read straight back, so
                    // voucher is the same WechatVoucher instance.
                    PaymentVoucher[] vouchers = {new WechatVoucher()};
                    HashMap<String, PaymentVoucher> voucherMap = new HashMap<>();
                    voucherMap.put("wechat_voucher", vouchers[0]);
                    WechatVoucher voucher = (WechatVoucher) voucherMap.get("wechat_voucher");
                    ResultCallback callback = new ResultCallback(presenter);
                    Objects.requireNonNull(voucher);
                    // The request runs on the io scheduler, and its result is delivered on the
                    // main thread to a subscriber holding the voucher, the application instance
                    // and a callback that wraps the presenter.
                    PaymentApi.service.submitPayment(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PaymentSubscriber(voucher, BaseApp.instance, callback));
                }
                break;
            }
            case 3: {
                PermissionDialogHolder holder = (PermissionDialogHolder) target;
                Dialog dialog = holder.dialog;
                // Setting the field to null after dismissing means a second click finds no dialog
                // and does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                    holder.dialog = null;
                }
                break;
            }
            case 4: {
                PermissionDialog permissionDialog = (PermissionDialog) target;
                // Opens the system details page for this app's package with request code 1, which
                // comes back to the activity's onActivityResult, then closes the dialog.
                Uri uri = Uri.fromParts("package", permissionDialog.activity.getPackageName(), null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                permissionDialog.activity.startActivityForResult(intent, 1);
                Dialog dialog = permissionDialog.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    permissionDialog.dialog = null;
                }
                break;
            }
            case 5: {
                WheelDialog dialog = (WheelDialog) target;
                // The selected item text must be a plain integer, because Integer.parseInt throws
                // NumberFormatException otherwise.
                String value = dialog.items.get(dialog.selectedIndex);
                PitchSelectListener listener = (PitchSelectListener) dialog.listener;
                listener.fragment.basePitch = Integer.parseInt(value);
                listener.fragment.refreshUi();
                // The new pitch reaches the UI first, then it is saved under audio_base_pitch and
                // committed.
                listener.fragment.prefs.putValue("audio_base_pitch", listener.fragment.basePitch);
                listener.fragment.prefs.editor.commit();
                // Only the fragment's reference is cleared here; the wheel dialog itself is
                // dismissed on the next step.
                if (listener.fragment.settingDialog != null) {
                    listener.fragment.settingDialog = null;
                }
                dialog.dialog.dismiss();
                break;
            }
            case 6: ((DialogHolder) target).dialog.dismiss(); break;
            default: ((ConfirmDialog) target).dialog.dismiss(); break;
        }
    }
}
