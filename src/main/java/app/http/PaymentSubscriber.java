/*
 * Emitted values and the subscription are ignored here; only how the payment stream ends matters.
 */
package app.http;

import android.content.Context;

import app.dialog.LaunchRunnable;
import app.presenter.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Ends a payment request: whatever the server answers, the loading dialog closes (LaunchRunnable). */
public class PaymentSubscriber implements Observer<Object> {
    public PaymentSubscriber(WechatVoucher voucher, Context context, ResultCallback callback) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object result) {
    }

    @Override
    public void onError(Throwable e) {
        // An Observable ends with exactly one of onError or onComplete, so the runnable runs once
        // per request.
        LaunchRunnable.INSTANCE.run();
    }

    @Override
    public void onComplete() {
        LaunchRunnable.INSTANCE.run();
    }
}
