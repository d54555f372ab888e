/*
 * Holds the payment view only weakly, so the presenter does not keep a closed view alive; get()
 * then returns null.
 */
package app.presenter;

import app.contract.PaymentView;

import java.lang.ref.WeakReference;

public class PaymentPresenter {
    public WeakReference<PaymentView> viewRef;

    public void attach(PaymentView view) {
        viewRef = new WeakReference<>(view);
    }
}
