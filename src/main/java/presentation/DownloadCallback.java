/*
 * Passes a download's outcome to the presenter's view. A success hands over the raw response, and
 * a failure reports the message with type 2; both do nothing once the view is gone.
 */
package presentation;

import contract.BaseView;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class DownloadCallback {
    public final VersionPresenter presenter;

    public DownloadCallback(VersionPresenter presenter) {
        this.presenter = presenter;
    }

    public void onSuccess(Response<ResponseBody> response) {
        // The view is looked up when the call arrives, so a page closed during the download is
        // skipped.
        BaseView view = presenter.getView();
        if (view != null) {
            view.onDownload(response);
        }
    }

    public void onFail(String msg) {
        BaseView view = presenter.getView();
        if (view != null) {
            view.onFail(msg, 2);
        }
    }
}
