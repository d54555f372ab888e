/*
 * Hands the result of an APK download call to a DownloadCallback: every HTTP answer, whatever its
 * status code, goes to onSuccess with the raw response, and a transport failure goes to onFail
 * with its message.
 */
package api;

import okhttp3.ResponseBody;
import presentation.DownloadCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadResponseCallback implements Callback<ResponseBody> {
    public final DownloadCallback callback;

    public DownloadResponseCallback(VersionModel model, DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        callback.onSuccess(response);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onFail(t.getMessage());
    }
}
