/*
 * Holds the version view by weak reference, plus a map of models keyed by name that starts with
 * one VersionModel under check_version. The callbacks call getView on each result, so they skip a
 * view that was never attached or has been collected.
 */
package presentation;

import api.VersionModel;

import contract.BaseView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VersionPresenter {
    public WeakReference<BaseView> viewRef;
    private final Map<String, Object> models = new HashMap<>();

    public VersionPresenter() {
        models.put("check_version", new VersionModel());
    }

    public void attachView(BaseView view) {
        // Attaching again replaces the earlier view.
        viewRef = new WeakReference<>(view);
    }

    public Map<String, Object> getModels() {
        return models;
    }

    /** The attached view, or null once it was detached. */
    public BaseView getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
