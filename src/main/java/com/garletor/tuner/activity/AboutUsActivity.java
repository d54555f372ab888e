/*
 * Shows the app's about page: the current version name, an agreement line with two tappable
 * ranges, and an update entry that stays hidden until showVersionUpdate reveals it for a
 * non-forced update. On setup a VersionUtil check starts with this screen's version name and an
 * AboutUsVersionListener. Tapping the revealed entry asks that same VersionUtil to download the
 * package, and onDestroy detaches it.
 */
package com.garletor.tuner.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.tuner.R;
import com.garletor.tuner.util.VersionUtil;
import com.gyf.immersionbar.ImmersionBar;

import app.ui.widget.AgreementSpan;
import base.BaseActivity;
import app.loading.LoadingDialogManager;
import kotlin.jvm.internal.Intrinsics;

public final class AboutUsActivity extends BaseActivity {
    private VersionUtil version = new VersionUtil();

    /**
     * Static so it can be called with the activity passed in. When force is true nothing is shown
     * here. Otherwise tv_update gets a fixed prefix ending in v, then the version string, then a
     * fixed suffix, and becomes visible; for version 2.1 the middle reads v2.1 followed by a
     * space.
     */
    public static void showVersionUpdate(AboutUsActivity activity, String version, boolean force) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!force) {
            TextView tvUpdate = (TextView)activity.findViewById(R.id.tv_update);
            if (tvUpdate != null) {
                StringBuilder text = new StringBuilder();
                text.append("\u7248\u672c\uFF1Av");
                text.append(version);
                text.append(" \u70B9\u51FB\u5347\u7EA7");
                tvUpdate.setText(text.toString());
                tvUpdate.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initSetting() {
        ImmersionBar.with(this).statusBarColor(R.color.common_color).statusBarDarkFont(true).init();
        // The check starts with the installed version name. onClick uses this same VersionUtil
        // instance for the download and onDestroy uses it to detach, so replacing it would point
        // both at an object that never ran the check.
        this.version.start(this, this.getVersionName(), new AboutUsVersionListener(this));
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void loadView() {
        TextView tvVersion = (TextView)this.findViewById(R.id.tv_version);
        // The version name is shown with a leading v, so 1.0.3 appears as v1.0.3.
        tvVersion.setText("v" + this.getVersionName());
    }

    @Override
    public void onClick(View v) {
        // A tap that isFast500Click reports as too soon after the previous one is dropped before
        // it is tracked or acted on.
        if (this.isFast500Click()) {
            return;
        }
        LoadingDialogManager.trackClick(v);
        int id = v.getId();
        // Only tv_update and iv_back are handled: tv_update starts the download, iv_back closes
        // the page, and any other id does nothing.
        if (id != R.id.tv_update) {
            if (id == R.id.iv_back) {
                this.finish();
            }
        } else {
            VersionUtil versionUtil = this.version;
            if (versionUtil != null) {
                versionUtil.downloadApk();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VersionUtil versionUtil = this.version;
        if (versionUtil != null) {
            versionUtil.detachView();
        }

    }

    @Override
    public void processLogic() {
        String content = this.getString(R.string.register_protocol2);
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        AgreementSpan userAgreementSpan = new AgreementSpan(this, 1);
        // The offsets are fixed, with exclusive ends: characters 0 to 5 get an AgreementSpan of
        // kind 1 and characters 9 to 14 one of kind 2. If the register_protocol2 text is shorter
        // than 15 characters, setSpan throws, so any change to that string means checking these
        // ranges.
        sb.setSpan(userAgreementSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementSpan = new AgreementSpan(this, 2);
        sb.setSpan(userAgreementSpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvRegisterProtocol = (TextView)this.findViewById(R.id.tv_register_protocol);
        if (tvRegisterProtocol != null) {
            // LinkMovementMethod dispatches taps on the text to clickable spans inside it. The
            // transparent highlight keeps the tapped range from being tinted.
            tvRegisterProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            tvRegisterProtocol.setText(sb);
            tvRegisterProtocol.setHighlightColor(Color.TRANSPARENT);
        }

    }

    /**
     * Both views are cast and used without null checks, so the layout must contain iv_back and
     * tv_update; their clicks go to onClick.
     */
    @Override
    public void setListener() {
        ((ImageView)this.findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_update)).setOnClickListener(this);
    }
}
