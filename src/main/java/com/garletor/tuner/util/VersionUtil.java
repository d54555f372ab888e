/*
 * Checks the server for a newer installer, downloads it into the external cache and hands it to
 * the system package installer. start posts the version check; onCheckVersion either shows the
 * update prompt or calls downloadApk directly. downloadApk shows a progress dialog and enqueues
 * the request, and onDownload has saveApk copy the body on a worker thread, posting progress and
 * completion messages to a main-looper handler. detachView clears that handler, which also stops a
 * running copy. start must run first, since it sets context and presenter.
 */
package com.garletor.tuner.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import api.ApiServices;
import api.DownloadResponseCallback;
import api.VersionModel;
import api.VersionObserver;

import com.garletor.tuner.R;
import com.garletor.tuner.activity.AboutUsActivity;
import com.garletor.tuner.activity.AboutUsVersionListener;
import com.garletor.tuner.base.BaseApp;
import com.garletor.tuner.bean.VersionResult;

import contract.BaseView;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import presentation.CheckVersionCallback;
import presentation.DownloadCallback;
import presentation.VersionPresenter;

import io.reactivex.schedulers.Schedulers;

public class VersionUtil implements BaseView {

    private Context context;
    private Dialog downloadDialog;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private String versionName;
    private String apkUrl;
    private UpdateListener listener;
    private VersionPresenter presenter;
    /**
     * Lives on the main looper so the worker thread in saveApk can update dialog views through
     * messages: what 1 carries the percentage in arg1, and what 2 means the file is complete.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mProgress.setProgress(msg.arg1);
                    // Sizes use decimal megabytes: 2,500,000 of 10,000,000 bytes shows "2.50 /
                    // 10.00 MB".
                    mProgressText.setText(String.format("%.2f / %.2f MB", currentSize / 1000.0 / 1000.0, fileSize / 1000.0 / 1000.0));
                    break;
                case 2:
                    installApk();
                    break;
            }
        }
    };

    /**
     * fileSize is the response content length; lastProgress and lastUpdateSize hold the percentage
     * and byte count at the last posted update, used by saveApk to throttle messages.
     */
    private long fileSize;
    private long currentSize;
    private long lastProgress, lastUpdateSize;

    /**
     * Runs on the main thread after message 2. If the expected file is absent it only cancels the
     * dialog; otherwise it opens the installer and then exits the app.
     */
    private void installApk() {
        File file = apkFileIn(new File(context.getExternalCacheDir().getAbsolutePath() + "/apk"));
        if (file == null || !file.exists()) {
            downloadDialog.cancel();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Read permission lets the installer open the content URI; NEW_TASK is needed because
        // start accepts any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The authority must match the app's declared FileProvider, and the cache apk directory
        // must lie within its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.garletor.tuner.fileProvider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

        BaseApp.instance.exitApp();
    }

    /**
     * Builds music_<versionName>.apk inside dir and returns it only when its canonical path still
     * lies under dir's canonical path; a name that resolves elsewhere, or an IOException while
     * resolving, gives null.
     */
    private File apkFileIn(File dir) {
        File file = new File(dir, "music_" + versionName + ".apk");
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public interface UpdateListener {

    }

    /**
     * Detaches from the presenter and drops all pending progress and install messages; nulling
     * handler is what the copy loop in saveApk checks to stop.
     */
    public void detachView() {
        if (presenter != null) {
            if (presenter.viewRef != null) {
                presenter.viewRef.clear();
                presenter.viewRef = null;
            }
            presenter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Sets up the presenter for this instance and sends the check request with body
     * {"version_name": versionCode}; a JSONException is rethrown unchecked.
     */
    public void start(Context context, String versionCode, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
        presenter = new VersionPresenter();
        presenter.attachView(this);
        String json = null;
        try {
            json = new JSONObject().put("version_name", versionCode).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        VersionModel model = (VersionModel) presenter.getModels().get("check_version");
        CheckVersionCallback callback = new CheckVersionCallback(presenter);
        // Work runs on the io scheduler, but results are observed on the main thread, so UI
        // callbacks can touch views.
        ApiServices.versionApi.checkVersion(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VersionObserver(model, BaseApp.instance, callback));
    }

    /**
     * Builds and shows the progress dialog; must run on a thread with a looper, normally the UI
     * thread.
     */
    private void downloadFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);
        mProgress = view.findViewById(R.id.update_progress);
        mProgressText = view.findViewById(R.id.update_progress_text);
        builder.setView(view);
        downloadDialog = builder.create();
        // Neither back nor outside touches close it, so only the code paths below dismiss or
        // cancel it.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        downloadDialog.show();
    }

    /**
     * Shows the dialog on the calling thread, then enqueues the request on a new thread; apkUrl
     * must already be set by onCheckVersion.
     */
    public void downloadApk() {
        downloadFile();
        new Thread(this::downloadApkInBackground).start();
    }

    private void downloadApkInBackground() {
        VersionPresenter presenter = this.presenter;
        VersionModel model = (VersionModel) presenter.getModels().get("check_version");
        DownloadCallback callback = new DownloadCallback(presenter);
        ApiServices.downloadApi.download(apkUrl).enqueue(new DownloadResponseCallback(model, callback));
    }

    /**
     * Bytes written by the current download, counted across the copy loop.
     */
    public final AtomicLong downloaded = new AtomicLong(0L);

    private void saveApk(Response<ResponseBody> response) {
        long contentLength = response.body().contentLength();
        fileSize = contentLength;
        // A new download counts from zero, also after an earlier one on this object.
        downloaded.set(0L);
        lastProgress = lastUpdateSize = 0L;
        String apkDir = context.getExternalCacheDir().getAbsolutePath() + "/apk";

        File apkFilesDir = new File(apkDir);
        if (!apkFilesDir.exists()) {
            apkFilesDir.mkdirs();
        }

        // A file name that resolves outside the apk directory ends the download with the dialog
        // closed.
        File apkFile = apkFileIn(apkFilesDir);
        if (apkFile == null) {
            downloadDialog.dismiss();
            downloadDialog = null;
            return;
        }

        // Try-with-resources closes both streams on every exit, including the early return when
        // detached, which leaves a partial file.
        try (InputStream inputStream = response.body().source().inputStream();
             FileOutputStream outputStream = new FileOutputStream(apkFile)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // detachView clears the handler when the page is destroyed: the download stops there.
                Handler handler = this.handler;
                if (handler == null) {
                    return;
                }
                outputStream.write(buffer, 0, bytesRead);
                downloaded.addAndGet(bytesRead);
                currentSize = downloaded.get();
                // For a 100,000,000-byte file 1% is 1,000,000 bytes, so the 100 KB clause posts
                // about ten updates per percent; while progress is 0 only that clause can fire.
                long progress = currentSize * 100 / contentLength;
                // Post an update only when the percentage grows or another ~100 KB has arrived
                if ((progress > 0 && progress > lastProgress) || (currentSize - lastUpdateSize > 100000)) {
                    lastProgress = progress;
                    lastUpdateSize = currentSize;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = (int) progress;
                    handler.sendMessage(message);
                }
            }

            // Read once into a local so a detach on another thread cannot null it between the
            // check and the send.
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        } catch (IOException e) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Ignored until start has set context. Both the version name and the URL must be non-empty;
     * with a listener the prompt is shown, without one the download starts only when the state
     * flag is false.
     */
    public void onCheckVersion(VersionResult.Data versionData) {
        if (context == null) {
            return;
        }

        if (versionData != null) {
            versionName = versionData.getInstaller().getVersion();
            apkUrl = versionData.getInstaller().getUrl();

            if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(apkUrl)) {
                if (listener != null) {
                    // The listener must be an AboutUsVersionListener, otherwise this cast throws.
                    AboutUsActivity.showVersionUpdate(((AboutUsVersionListener) listener).activity, versionName, versionData.isState());
                } else if (!versionData.isState()) {
                    downloadApk();
                }
            }
        }
    }

    /**
     * A successful body is written on a new thread to keep file I/O off the caller's thread; a
     * failed response cancels the dialog.
     */
    public void onDownload(Response<ResponseBody> response) {
        if (response.isSuccessful() && context != null) {
            new Thread(() -> saveApk(response)).start();
        } else {
            downloadDialog.cancel();
            downloadDialog = null;
        }
    }

    /**
     * Only type 2 failures close the download dialog; other types are ignored here.
     */
    public void onFail(String msg, int type) {
        if (type == 2) {
            if (downloadDialog != null) {
                downloadDialog.cancel();
                downloadDialog = null;
            }
        }
    }

}
