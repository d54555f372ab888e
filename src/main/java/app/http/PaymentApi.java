package app.http;

import api.ApiServices;

import com.garletor.tuner.R;
import com.garletor.tuner.base.BaseApp;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app server's payment order. The address is the string resource server_url; setServerUrl
 * points it at another server (the start and tests pass the stand-in's address).
 */
public class PaymentApi {
    public static PaymentService service;

    static {
        setServerUrl(BaseApp.instance.getString(R.string.server_url));
    }

    public static void setServerUrl(String serverUrl) {
        service = ApiServices.create(serverUrl).create(PaymentService.class);
    }

    public interface PaymentService {
        @POST("pay/wechat")
        Observable<Object> submitPayment(@Body RequestBody body);
    }
}
