package app.contract;

/** The buy dialog as the payment presenter's view. */
public interface PaymentView {
}
