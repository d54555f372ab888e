package app.http;

/** The WeChat payment model. */
public class WechatVoucher implements PaymentVoucher {
}
