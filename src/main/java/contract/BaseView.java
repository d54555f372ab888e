package contract;

import com.garletor.tuner.bean.VersionResult;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * View of the version check: the presenter's callbacks hand it the check result, the download
 * response or a failure (type 1 = check, 2 = download).
 */
public interface BaseView {

    void onCheckVersion(VersionResult.Data versionData);

    void onDownload(Response<ResponseBody> response);

    void onFail(String msg, int type);
}
