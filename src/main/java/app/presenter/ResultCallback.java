package app.presenter;

/** Binds a payment request's answer to the presenter that sent it. */
public class ResultCallback {
    public final PaymentPresenter presenter;

    public ResultCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
