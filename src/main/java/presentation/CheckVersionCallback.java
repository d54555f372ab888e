/*
 * Passes a version check's outcome to the presenter's view. A success hands over the result's
 * data, and a failure reports the message with type 1; both do nothing once the view is gone.
 */
package presentation;

import com.garletor.tuner.bean.VersionResult;

import contract.BaseView;

public class CheckVersionCallback {
    public final VersionPresenter presenter;

    public CheckVersionCallback(VersionPresenter presenter) {
        this.presenter = presenter;
    }

    public void onSuccess(VersionResult result) {
        // The view is looked up when the call arrives, so a page that was detached or collected
        // meanwhile gets nothing.
        BaseView view = presenter.getView();
        if (view != null) {
            view.onCheckVersion(result.getData());
        }
    }

    public void onFail(String msg) {
        BaseView view = presenter.getView();
        if (view != null) {
            view.onFail(msg, 1);
        }
    }
}
