package app.http;

/** A payment model, looked up by name ("wechat_voucher") for a payment request. */
public interface PaymentVoucher {
}
