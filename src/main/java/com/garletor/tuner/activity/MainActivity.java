/*
 * Hosts the tuner and metronome pages in a pager with swiping turned off, switched only by two
 * buttons, and runs the trial gate. In loadView the is_buy and install_date preferences decide
 * between two paths: start a CountdownManager timer for the rest of the trial with this activity
 * as listener, or show the purchase dialog at once. When the countdown ends, onFinish shows the
 * dialog. A purchase arrives through onPurchased, which unlocks the tuner page, stores is_buy and
 * stops the timer. Back must be pressed twice within two seconds to exit, and a menu popup opens
 * the about page or the purchase dialog.
 */
package com.garletor.tuner.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.s_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.garletor.tuner.R;
import com.garletor.tuner.base.BaseApp;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

import app.dialog.PayDialogFragment;
import app.metronome.MetronomeFragment;
import app.metronome.TunerFragment;
import app.tuner.ui.AudioPlayCallback;
import app.tuner.util.ApkFileFilter;
import app.tuner.util.CountdownManager;
import app.tuner.util.CountdownTicker;
import app.tuner.util.CrashLogFilter;
import app.tuner.util.CustomToast;
import app.tuner.util.CrashLogger;
import app.tuner.util.PrefsStore;
import app.tuner.util.SpeechManager;
import base.BaseActivity;
import presenter.MainPresenter;

public class MainActivity extends BaseActivity implements CountdownManager.CountdownListener {
    private ViewPager2 viewPager;
    private boolean doubleBackToExitPressedOnce = false;
    private PopupWindow popupWindow;
    private PrefsStore prefs;
    private MainPresenter mainPresenter;

    @Override
    public int loadLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initSetting() {
        // Both the trial check in loadView and applyPurchase read and write this app_info store.
        prefs = new PrefsStore(this, "app_info");
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_color)
                .statusBarDarkFont(true)
                .init();
        (mainPresenter = new MainPresenter()).attach(this);
        CrashLogger fileCleaner = CrashLogger.getInstance();
        // Removes files from the external cache directory through a CrashLogFilter built with 7,
        // then from its apk subfolder through ApkFileFilter. Each filter decides which files are
        // selected.
        fileCleaner.clean(getExternalCacheDir().getAbsolutePath(), new CrashLogFilter(fileCleaner, 7));
        fileCleaner.clean(getExternalCacheDir().getAbsolutePath() + "/apk", ApkFileFilter.INSTANCE);
    }

    @Override
    public void loadView() {
        viewPager = findViewById(R.id.view_pager);
        // With swiping off, pages change only through rb_btn_1 and rb_btn_2 in onClick.
        viewPager.setUserInputEnabled(false);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        tunerFragment = new TunerFragment();
                        return tunerFragment;
                    case 1:
                        metronomeFragment = new MetronomeFragment();
                        return metronomeFragment;
                }
                return null;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The toolbar title follows the selected page: position 0 shows the tuning title
                // and 1 the metronome title.
                switch (position) {
                    case 0:
                        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.app_tuning));
                        break;
                    case 1:
                        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.app_metronome));
                        break;
                }
                super.onPageSelected(position);
            }
        });
        // Unpaid users get one day from the install date before the buy dialog shows
        s_2.l = (Boolean) prefs.getValue("is_buy", Boolean.FALSE);
        if (!s_2.l) {
            s_2.k = (Long) prefs.getValue("install_date", 0L);
            // Times are kept in whole seconds, so install_date, elapsed and the 86400 limit all
            // compare in seconds.
            long current = System.currentTimeMillis() / 1000;
            // A stored 0 means no install date has been saved yet. The current time is saved and
            // committed so later launches measure from this first one, and elapsed becomes 0.
            if (s_2.k == 0) {
                s_2.k = current;
                prefs.putValue("install_date", current);
                prefs.editor.commit();
            }
            long installDate = s_2.k;
            long elapsed = current - installDate;
            // This passes when elapsed is 0 or more. A negative elapsed, where the clock reads
            // earlier than the stored date, falls to the else branch and shows the purchase
            // dialog.
            if (current == installDate || elapsed > 0) {
                if (elapsed < (24 * 60 * 60)) {
                    CountdownManager manager = CountdownManager.getInstance();
                    manager.listeners.add(this);
                    // Remaining trial seconds: installed 3600 seconds ago gives 86400 - 3600 =
                    // 82800, so the timer runs 82,800,000 ms with 1000 ms ticks. The largest
                    // possible value, 86,400,000 ms, still fits in an int.
                    int interval = (int) ((24 * 60 * 60) - elapsed);
                    // Any running timer is cancelled before the new one is stored, so only one
                    // countdown drives the listeners.
                    manager.cancelTimer();
                    manager.timer = new CountdownTicker(manager, interval * 1000, 1000).start();
                } else {
                    // The trial is over once 86400 or more seconds have passed, so the dialog
                    // shows right away.
                    showBuyDialog();
                }
            } else {
                showBuyDialog();
            }
        }
        findViewById(R.id.rb_btn_1).setOnClickListener(this);
        findViewById(R.id.rb_btn_2).setOnClickListener(this);
        findViewById(R.id.ib_point).setOnClickListener(this);
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set shuts down the shared text-to-speech engine
        // before the app exits.
        if (doubleBackToExitPressedOnce) {
            SpeechManager speechManager = SpeechManager.getInstance(this);
            TextToSpeech textToSpeech = speechManager.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
                speechManager.tts.shutdown();
                speechManager.tts = null;
            }
            SpeechManager.instance = null; // the process outlives exit(): the next start makes a new engine
            BaseApp.instance.exit();
            return;
        }
        // The first press only sets the flag and shows a hint. ActivityTaskRunnable kind 0 clears
        // the flag after 2000 ms, so both presses must come within two seconds.
        this.doubleBackToExitPressedOnce = true;
        CustomToast.showToast(this, getString(R.string.app_click_double_tip));
        viewPager.postDelayed(new ActivityTaskRunnable(this, 0), 2000);
    }

    public static void resetBackPressed(MainActivity activity) {
        activity.resetDoubleBackFlag();
    }

    private void resetDoubleBackFlag() {
        doubleBackToExitPressedOnce = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_btn_1:
                if (viewPager.getCurrentItem() != 0) {
                    // Returning to the tuner sets firstLaunch and refreshes its UI before the
                    // switch. The null check covers a fragment the pager has not created yet.
                    if (tunerFragment != null) {
                        tunerFragment.firstLaunch = true;
                        tunerFragment.refreshUi();
                    }
                    // Passing false switches pages without the smooth scroll.
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.rb_btn_2:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.ib_point:
                // ib_point toggles the menu: an open popup is closed and the field cleared, and
                // otherwise a new popup is shown.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    showPopup();
                }
                break;
            default:
                break;
        }
    }

    private void showPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_drop, null);
        // The final true makes the popup focusable, so it takes touches and back presses while
        // open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The field is cleared on every dismissal, including outside taps, so the next ib_point
        // tap builds a fresh popup instead of trying to close one that is gone.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        popupView.findViewById(R.id.tv_about).setOnClickListener(v -> {
            // Both items are disabled on the first tap, so a second tap cannot start another
            // action during the 200 ms before the popup closes.
            v.setEnabled(false);
            popupView.findViewById(R.id.tv_buy).setEnabled(false);
            startActivity(AboutUsActivity.class);
            popupView.findViewById(R.id.tv_about).postDelayed(() -> popupWindow.dismiss(), 200);
        });
        // The buy item is enabled only while s_2.l, loaded from is_buy, is false.
        popupView.findViewById(R.id.tv_buy).setEnabled(!s_2.l);
        popupView.findViewById(R.id.tv_buy).setOnClickListener(v -> {
            v.setEnabled(false);
            popupView.findViewById(R.id.tv_about).setEnabled(false);
            showBuyDialog();
            v.postDelayed(() -> popupWindow.dismiss(), 200);
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        int[] location = new int[2];
        findViewById(R.id.ib_point).getLocationOnScreen(location);
        int top = location[1];
        int height = findViewById(R.id.ib_point).getHeight();
        // Measuring with UNSPECIFIED specs gives the content's natural width before it is shown,
        // which the x position below needs.
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Right-aligns the popup 12 pixels in from the width returned by getMobileWidth, just
        // under ib_point. With a width of 1080 and a 300-wide popup, x = 1080 - 300 - 12 = 768,
        // and y is the button's top plus its height.
        int x = getMobileWidth() - popupWindow.getContentView().getMeasuredWidth() - 12;
        popupWindow.showAtLocation((View) findViewById(R.id.ib_point), Gravity.NO_GRAVITY, x, top + height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's weak reference to this activity is cleared and dropped, so it no longer
        // points at a destroyed activity.
        if (mainPresenter != null) {
            WeakReference viewRef = mainPresenter.viewRef;
            if (viewRef != null) {
                viewRef.clear();
                mainPresenter.viewRef = null;
            }
            mainPresenter = null;
        }
        // Unregistering and cancelling here keeps the countdown from reaching onFinish, and so
        // showBuyDialog, after this activity is destroyed.
        CountdownManager.getInstance().listeners.remove(this);
        CountdownManager.getInstance().cancelTimer();
    }

    private MetronomeFragment metronomeFragment;
    private TunerFragment tunerFragment;
    private PayDialogFragment buyDialog;

    public void showBuyDialog() {
        // Any earlier dialog is dismissed first, so this activity keeps at most one purchase
        // dialog open.
        if (buyDialog != null) {
            buyDialog.dismiss();
            buyDialog = null;
        }
        buyDialog = new PayDialogFragment(this, new AudioPlayCallback(this));
        buyDialog.show(getSupportFragmentManager(), "MainActivity");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!s_2.l) {
            showBuyDialog();
        }
    }

    public void onFail(String message, int code) {
    }

    public static void onPurchased(MainActivity activity) {
        activity.applyPurchase();
    }

    /**
     * Reached through the static onPurchased. It unlocks the tuner page by hiding its free-time
     * view, showing the unlocked view and disabling the free-trial area, then saves is_buy and
     * stops the countdown.
     */
    private void applyPurchase() {
        if (tunerFragment != null) {
            tunerFragment.trialValid = true;
            // The tuner fragment is removed from the countdown listeners, so the countdown no
            // longer notifies it.
            CountdownManager.getInstance().listeners.remove(tunerFragment);
            tunerFragment.rootView.findViewById(R.id.tv_free_time_right).setVisibility(View.GONE);
            tunerFragment.rootView.findViewById(R.id.tv_unlocked).setVisibility(View.VISIBLE);
            tunerFragment.rootView.findViewById(R.id.fl_free_trial).setEnabled(false);
        }
        // buyDialog is dismissed without a null check, so this relies on showBuyDialog having run
        // before a purchase arrives.
        buyDialog.dismiss();
        // Committed at once so the next launch reads is_buy as true and skips the trial check.
        prefs.putValue("is_buy", Boolean.TRUE);
        prefs.editor.commit();
        CountdownManager.getInstance().listeners.remove(this);
        CountdownManager.getInstance().cancelTimer();
    }
}
