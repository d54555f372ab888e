/*
 * Builds Retrofit clients for the version check and the APK download from one base address. The
 * static block runs once, on first use of the class, and reads the address through
 * BaseApp.instance, so the application must have been created before then. setServerUrl replaces
 * both clients together; a client fetched earlier keeps its old address.
 */
package api;

import com.garletor.tuner.R;
import com.garletor.tuner.base.BaseApp;
import com.garletor.tuner.bean.VersionResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app server's version check and APK download. The address is the string resource server_url;
 * setServerUrl points them at another server (the start and tests pass the stand-in's address).
 */
public class ApiServices {
    public static VersionApi versionApi;
    public static DownloadApi downloadApi;

    static {
        setServerUrl(BaseApp.instance.getString(R.string.server_url));
    }

    public static void setServerUrl(String serverUrl) {
        Retrofit retrofit = create(serverUrl);
        versionApi = retrofit.create(VersionApi.class);
        downloadApi = retrofit.create(DownloadApi.class);
    }

    /**
     * Gson turns JSON bodies into beans, and the RxJava 2 adapter lets an interface method return
     * an Observable; Retrofit rejects a base address whose path does not end in a slash.
     */
    public static Retrofit create(String serverUrl) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public interface VersionApi {
        @POST("version/check")
        Observable<VersionResult> checkVersion(@Body RequestBody body);
    }

    public interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
