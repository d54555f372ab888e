/*
 * Shows a purchase dialog with a struck-through old price and a pay button. Depending on s_2.l and
 * s_2.k, it either shows a countdown fed by CountdownManager or becomes non-cancelable. It listens
 * on EventBus for MessageEvent, and errCode 0 shows a success toast, calls
 * MainActivity.onPurchased and sets s_2.l to true, which skips the countdown branch the next time
 * a view is created. onCreateView attaches the presenter, may join the countdown listeners and
 * registers on the bus. onDestroyView undoes both, so the two methods must change together.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.s_2;

import app.contract.PaymentView;
import app.format.TimeFormat;
import app.payment.ActionClickListener;
import app.presenter.PaymentPresenter;
import app.tuner.ui.AudioPlayCallback;
import app.tuner.util.CountdownManager;
import app.tuner.util.CustomToast;

import com.garletor.tuner.R;
import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.bean.MessageEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayDialogFragment extends DialogFragment implements PaymentView, CountdownManager.CountdownListener {
    public static final int version;
    public Context context;
    public View rootView;
    public IWXAPI wxApi;
    public PayDialogFragment.PayDialogListener listener;
    public PaymentPresenter presenter;

    static {
        version = 0;
    }

    public interface PayDialogListener {
    }

    public PayDialogFragment(Context context, PayDialogFragment.PayDialogListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_buy, container, false);

        ImmersionBar.with(this).statusBarDarkFont(false).init();

        presenter = new PaymentPresenter();
        presenter.attach(this);

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        if (!s_2.l) {
            if (s_2.k > 0) {
                // Worked example: if s_2.k is 3600 below the current epoch seconds, the difference
                // 3600 lies in [0, 86400), so this fragment joins the countdown. A difference of
                // 90000, or a negative one, locks the dialog instead.
                long l = System.currentTimeMillis() / 1000 - s_2.k;
                if (l >= 0 && l < 24 * 60 * 60) {
                    CountdownManager.getInstance().listeners.add(this);
                } else {
                    // This matches onFinish: after it, the user can no longer close the dialog
                    // with back or an outside tap.
                    if (getDialog() != null) {
                        getDialog().setCancelable(false);
                        getDialog().setCanceledOnTouchOutside(false);
                    }
                }
            }
        }

        // Register this fragment's @Subscribe methods
        EventBus.getDefault().register(this);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.price_old));
        StrikethroughSpan span = new StrikethroughSpan();
        // SPAN_EXCLUSIVE_EXCLUSIVE over 0..length strikes through the whole old price without
        // extending to text inserted at either edge.
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.tv_price_old)).setText(builder);

        rootView.findViewById(R.id.tv_pay_wechat).setOnClickListener(new ActionClickListener(this, 2));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal, onTick would keep reaching this fragment after its view is gone.
        CountdownManager.getInstance().listeners.remove(this);

        // Unregister this fragment from every event type it subscribed to
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinish() {
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * MAIN mode delivers events on the UI thread, where the toast and activity call must run.
     * Error codes other than 0 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.errCode == 0) {
            CustomToast.showToast(this.context, context.getString(R.string.error_code_success));
            // The listener must be an AudioPlayCallback whose target is a MainActivity, or these
            // casts throw ClassCastException.
            MainActivity.onPurchased((MainActivity) ((AudioPlayCallback) listener).target);
            s_2.l = true;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ((TextView) rootView.findViewById(R.id.tv_time)).setText(TimeFormat.formatTime(millisUntilFinished));
    }
}
