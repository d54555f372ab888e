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
import app.errors.SubscriberException;
import app.eventinfo.HandlerInfo;
import app.events.EventHub;
import app.events.HandlerMethod;
import app.events.HandlerMethodFinder;
import app.events.HandlerSubscription;
import app.events.Subscribe;
import app.format.LightingStyleable;
import app.payment.ActionClickListener;
import app.platform.PlatformCheck;
import app.presenter.PaymentPresenter;
import app.tuner.ui.ActivityCallback;
import app.tuner.util.CountdownManager;
import app.tuner.util.CustomToast;

import com.garletor.tuner.R;
import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.bean.MessageEvent;
import com.gyf.immersionbar.o_2;
import com.gyf.immersionbar.p_2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class PayDialogFragment extends DialogFragment implements PaymentView, CountdownManager.CountdownListener {
    public static final int version;
    public Context context;
    public View rootView;
    public IWXAPI wxApi;
    public PayDialogFragment.PayDialogListener listener;
    public PaymentPresenter permissionHelper;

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

        // Apply the immersion bar settings through the dialog's tagged manager fragment
        o_2 requestManager = o_2.b_2.a;
        Objects.requireNonNull(requestManager);
        Objects.requireNonNull(d(), "fragment.getActivity() is null");
        Objects.requireNonNull(this.l0, "fragment.getDialog() is null");
        String tag = android.support.v4.media.b_2.i(android.support.v4.media.b_2.i(requestManager.a)
                .append(PayDialogFragment.class.getName()).toString())
                .append(System.identityHashCode(this)).append(".tag.notOnly.").toString();
        p_2 managerFragment = requestManager.a(f(), tag);
        if (managerFragment.a0 == null) {
            managerFragment.a0 = new com.gyf.immersionbar.i_2(this);
        }
        com.gyf.immersionbar.g_2 immersionBar = managerFragment.a0.h;
        immersionBar.d(false);
        immersionBar.f();

        permissionHelper = new PaymentPresenter();
        permissionHelper.attach(this);

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        if (!s_2.l) {
            if (s_2.k > 0) {
                long l = System.currentTimeMillis() / 1000 - s_2.k;
                if (l > 0 && l < 24 * 60 * 60) {
                    CountdownManager.getInstance().listeners.add(this);
                } else {
                    if (this.l0 != null) {
                        this.l0.setCancelable(false);
                        this.l0.setCanceledOnTouchOutside(false);
                    }
                }
            }
        }

        // Register this fragment's @Subscribe methods
        EventHub eventHub = EventHub.getDefault();
        if (PlatformCheck.isAndroid()) {
            int available = 1;
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                int probe = AndroidComponentsImpl.d;
            } catch (ClassNotFoundException e) {
                available = 0;
            }
            if (available == 0) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        HandlerMethodFinder finder = eventHub.methodFinder;
        Objects.requireNonNull(finder);
        List list = (List) HandlerMethodFinder.METHOD_CACHE.get(PayDialogFragment.class);
        if (list == null) {
            HandlerMethodFinder.SearchState state = finder.obtainState();
            state.currentClass = PayDialogFragment.class;
            state.skipSuperClasses = false;
            state.info = null;
            while (state.currentClass != null) {
                HandlerInfo info = state.info;
                HandlerInfo superInfo;
                if (info != null && info.getSuperInfo() != null) {
                    superInfo = state.info.getSuperInfo();
                    if (state.currentClass != superInfo.getSubscriberClass()) {
                        superInfo = null;
                    }
                } else {
                    superInfo = null;
                }
                state.info = superInfo;
                if (superInfo != null) {
                    for (HandlerMethod handlerMethod : superInfo.getHandlerMethods()) {
                        if (state.checkAdd(handlerMethod.method, handlerMethod.eventType)) {
                            state.methods.add(handlerMethod);
                        }
                    }
                } else {
                    finder.findByReflection(state);
                }
                state.moveToSuperclass();
            }
            list = finder.collectAndRelease(state);
            if (list.isEmpty()) {
                throw new SubscriberException("Subscriber " + String.valueOf(PayDialogFragment.class)
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            HandlerMethodFinder.METHOD_CACHE.put(PayDialogFragment.class, list);
        }
        synchronized (eventHub) {
            for (HandlerMethod handlerMethod : (List<HandlerMethod>) list) {
                eventHub.subscribe(this, handlerMethod);
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(x(R.string.price_old));
        StrikethroughSpan span = new StrikethroughSpan();
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.tv_price_old)).setText(builder);

        rootView.findViewById(R.id.tv_pay_wechat).setOnClickListener(new ActionClickListener(this, 2));

        return rootView;
    }

    @Override
    public void J() {
        super.J();
        CountdownManager.getInstance().listeners.remove(this);

        // Unregister this fragment from every event type it subscribed to
        EventHub eventHub = EventHub.getDefault();
        synchronized (eventHub) {
            List types = eventHub.typesBySubscriber.get(this);
            if (types != null) {
                for (Class type : (List<Class>) types) {
                    List subscriptions = eventHub.subscriptionsByEventType.get(type);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            HandlerSubscription subscription = (HandlerSubscription) subscriptions.get(i);
                            if (subscription.subscriber == this) {
                                subscription.active = false;
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                eventHub.typesBySubscriber.remove(this);
            } else {
                eventHub.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(PayDialogFragment.class));
            }
        }
    }

    @Override
    public void onFinish() {
        if (this.l0 != null) {
            this.l0.setCancelable(false);
            this.l0.setCanceledOnTouchOutside(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.errCode == 0) {
            CustomToast.showToast(this.context, context.getString(R.string.error_code_success));
            MainActivity.markPurchased((MainActivity) ((ActivityCallback) listener).activity);
            s_2.l = true;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ((TextView) rootView.findViewById(R.id.tv_time)).setText(LightingStyleable.formatTime(millisUntilFinished));
    }
}
