/*
 * Relays a version check's Observable to a CheckVersionCallback: each emitted VersionResult goes
 * to onSuccess and an error's message to onFail. Subscription and completion are ignored, so the
 * Disposable is never kept here.
 */
package api;

import android.content.Context;

import com.garletor.tuner.bean.VersionResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import presentation.CheckVersionCallback;

public class VersionObserver implements Observer<VersionResult> {
    public final CheckVersionCallback callback;

    public VersionObserver(VersionModel model, Context context, CheckVersionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(VersionResult result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFail(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
