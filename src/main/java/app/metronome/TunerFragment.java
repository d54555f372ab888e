/*
 * Drives a string-tuner screen. It reads the tuning, base pitch and sensitivity from preferences,
 * derives a target frequency for each of seven strings, and shows them on a dashboard with a radio
 * menu. Each resume checks the record permission and, once it is granted, startRecording fills the
 * static fields of AudioRecorder and starts a reader thread; each pause stops and releases the
 * recorder and joins that thread. Touching a string button plays a preloaded reference tone and
 * posts stopToneRunnable to end it after the tone's length. Settings dialogs write into the shared
 * fields and preferences and then call refreshUi to recompute and redraw.
 */
package app.metronome;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.navigation.s_2;

import app.base.BaseFragment;

import app.payment.ActionClickListener;

import app.data.SongList;

import app.dialog.ConfirmDialog;
import app.dialog.DialogHolder;
import app.dialog.ForwardingCallback;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialogHolder;
import app.dialog.WheelDialog;

import app.format.TimeFormat;

import app.listener.RecordCallback;

import app.pitch.PitchDetector;

import app.tuner.ui.AudioPlayCallback;
import app.tuner.ui.ConfirmClickListener;
import app.tuner.ui.ModelNameClickListener;

import app.tuner.util.AudioPermissionHelper;
import app.tuner.util.CountdownManager;
import app.tuner.util.PrefsStore;
import app.tuner.util.SpeechManager;

import com.garletor.tuner.R;
import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.activity.TuningMethodActivity;
import com.garletor.tuner.audio.AudioRecorder;
import com.garletor.tuner.base.BaseApp;
import com.garletor.tuner.bean.SongBean;
import com.garletor.tuner.view.DashboardMenu;
import com.garletor.tuner.view.DashboardView;

import java.math.BigDecimal;

public class TunerFragment extends BaseFragment implements
        View.OnClickListener, View.OnTouchListener,
        CountdownManager.CountdownListener {

    /**
     * Serves as the default tuning, as the value stored for it, and as the index of the default
     * song in SongList.getSongs().
     */
    public static final int NO_MODE = 0;

    // 权限相关
    public AudioPermissionHelper permissionHelper;
    /**
     * Registered in initData during setup, since an activity-result launcher has to exist before
     * the fragment is started; onDestroyView unregisters it.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * Lets only the first onResume take the direct permission path, with no rationale dialogs.
     */
    public boolean firstLaunch = true;

    // 核心服务
    public PrefsStore prefs;
    /**
     * Built in initData with at most one stream, so starting a tone ends whichever one is still
     * sounding.
     */
    public SoundPool soundPool;
    /**
     * Runs AudioReadLoop.instance after startRecording; onPause joins it once the recorder has
     * been stopped.
     */
    public Thread audioThread;

    // 数据资源
    public int[] soundIds = new int[7];
    /**
     * Lengths in milliseconds read through MediaPlayer; each one becomes the postDelayed delay
     * that ends the matching tone.
     */
    public int[] soundDurations = new int[7];

    /**
     * Seven tones in string order, so index c here is the same c used by soundIds, soundDurations,
     * frequencies and the radio buttons' tags.
     */
    public int[] toneResIds = {
            R.raw.normal_tone1c, R.raw.normal_tone2d, R.raw.normal_tone3f, R.raw.normal_tone4g,
            R.raw.normal_tone5a, R.raw.normal_tone6c, R.raw.normal_tone7d
    };

    // 状态变量
    public int selectedString = 0;
    public int currentIndex = 0;
    /**
     * Stays true until a string button is first released; while it is true, refreshUi clears the
     * menu instead of selecting the first string.
     */
    public boolean noSelection = true;

    /**
     * Chosen from SongList by the audioMode index; its list supplies the base, power and name for
     * each of the seven strings.
     */
    public SongBean currentSong;
    // 频率数据
    public double[] frequencies = new double[7];
    /**
     * Every entry is set back to zero on each refreshUi.
     */
    public int[] stringHits = new int[7];

    /**
     * Cleared when the countdown finishes, or in onViewCreated when a full day has already passed.
     */
    public boolean trialValid = true;
    /**
     * Index into SongList.getSongs(); onTouch plays reference tones only while this is not 1.
     */
    public int audioMode = NO_MODE;
    public int basePitch;      // 基础音高 (440Hz)
    public int sensitivity;    // 灵敏度

    // 弹窗
    public Dialog settingDialog;

    // 播放状态
    public int playingString;
    public int toneStreamId; // the stream that SoundPool.play returned for playingString's tone
    public boolean holding = false;

    // 统一的停止播放任务
    public Runnable stopToneRunnable = () -> {
        // Posted on ll_main with the tone's duration as its delay; while holding is set, it leaves
        // the tone playing.
        if (holding) return;

        if (playingString >= 0) {
            soundPool.stop(toneStreamId);
        }

        // -1 marks that no tone is playing, so later runs and onTouch skip the stop call.
        playingString = -1;
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tone_tuning;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 1. 停止动画
        DashboardView dashboard =  rootView.findViewById(R.id.dashboard_view);
        // The animator is cancelled and its listeners are removed so that no further updates reach
        // a dashboard whose view is gone.
        ValueAnimator anim = dashboard.valueAnimator;
        if (anim != null) {
            anim.cancel();
            anim.removeAllUpdateListeners();
            anim.removeAllListeners();
        }

        // 2. 停止音频录音线程 (Audio Thread)
        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }

        // 3. 释放 SoundPool (播放音源的资源)
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // 4. 清空数组引用 (辅助 GC 回收)
        soundIds = null;
        soundDurations = null;
        toneResIds = null;
        boundaries = null;
        frequencies = null;
        stringHits = null;

        // 1. 清理权限启动器
        if (permissionLauncher != null) {
            permissionLauncher.unregister();
            permissionLauncher = null;
        }

        // 2. 移除停止播放的回调
        if (stopToneRunnable != null) {
            // The pending stop is removed before the field is nulled; otherwise ll_main could
            // still run it after teardown.
            rootView.findViewById(R.id.ll_main).removeCallbacks(stopToneRunnable);
            stopToneRunnable = null;
        }

        // Unregistering stops onTick from writing into tv_free_time of a destroyed view.
        CountdownManager.getInstance().listeners.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Raised before the record is stopped and released; startRecording clears it again only
        // after it has built a new AudioRecord.
        AudioRecorder.stopped = true;
        if(AudioRecorder.audioRecord !=null)
            {
                AudioRecorder.audioRecord.stop();
                AudioRecorder.audioRecord.release();
                AudioRecorder.audioRecord = null;
        }

        try {
            // join blocks the calling thread until the reader thread has returned.
            if(audioThread!=null)
                audioThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }


        // Any speech still in progress is cut off when the screen leaves the foreground.
        SpeechManager sm = SpeechManager.getInstance(getContext());
        if (sm.tts != null && sm.tts.isSpeaking()) {
            sm.tts.stop();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        boolean granted;
        // On the first resume the helper is called with true, and the method simply returns if the
        // permission is missing; later resumes query with false.
        if (firstLaunch) {
            firstLaunch = false;
            if (!(granted = permissionHelper.checkRecordPermission(getActivity(), true)))
                return;
        }
        else {
            granted = permissionHelper.checkRecordPermission(getActivity(), false);
            if (!granted) {
                // When the system says a rationale should be shown, a full-screen explanation
                // dialog with its own cancel and confirm handlers is built; otherwise
                // PermissionDialog takes over.
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    // 说明录音权限用途的弹窗
                    PermissionDialogHolder pdh = new PermissionDialogHolder();
                    pdh.activity = getActivity();
                    pdh.listener = new TuningCallback(this, Manifest.permission.RECORD_AUDIO);
                    pdh.title = "录音权限说明";
                    pdh.content = "当您在使用APP时，会在调音时获取您的录音权限，请确定授权，否则无法使用调音功能。";
                    pdh.dialog = new Dialog(pdh.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    pdh.dialog.setContentView(R.layout.dialog_permission);
                    ((TextView) pdh.dialog.findViewById(R.id.tv_title)).setText(pdh.title);
                    ((TextView) pdh.dialog.findViewById(R.id.tv_content)).setText(pdh.content);
                    pdh.dialog.findViewById(R.id.tv_cancel).setOnClickListener(new ActionClickListener(pdh, 3));
                    pdh.dialog.findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmClickListener(pdh, 2));
                    pdh.dialog.show();
                }
                else {
                    // 处理权限的逻辑
                    PermissionDialog pd = new PermissionDialog();
                    pd.showPermissionDialog(getActivity(), Manifest.permission.RECORD_AUDIO);
                }
                return;
            }
        }

        // Reached only with the permission granted; because onPause releases the recorder, every
        // resume builds a fresh one.
        startRecording();
    }


    @Override
    public void onShow() {
        // Redraws from the current settings, resets the dashboard needle size, and sets the shared
        // recorder mode to 1.
        refreshUi();
        DashboardView dashboard = rootView.findViewById(R.id.dashboard_view);
        dashboard.setStandardSize(0);
        AudioRecorder.mode = 1;
    }

    /**
     * 所有点击事件集中处理
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v)
    {
        // 防抖处理
        long curTime = System.currentTimeMillis();
        // A click within 500 ms of the last accepted click is dropped without moving
        // lastClickTime; for example, with a last click at 1000 and a new one at 1300 the click is
        // ignored, and one at 1600 goes through.
        boolean fastClick = ((0 < (curTime - lastClickTime)) && ((curTime - lastClickTime) < 500));
        if (!fastClick) {
            lastClickTime = curTime;
        }

        if (fastClick) {
            return;
        }


        boolean resetAndRefresh;
        switch (v.getId()) {
            case R.id.fl_layout_model:
                showSettingDialog(1);
                break;
            case R.id.fl_layout_base:
                showSettingDialog(2);
                break;
            case R.id.fl_layout_sensitivity:
                showSettingDialog(3);
                break;
            case R.id.tv_init:
                resetAndRefresh = false;
                // Each setting is reset and stored only if it differs from its default, and
                // resetAndRefresh records whether anything changed.
                if(audioMode != NO_MODE) {
                    audioMode = NO_MODE;
                    currentSong = (SongBean) new SongList().getSongs().get(audioMode);
                    resetAndRefresh = true;
                    prefs.putValue("audio_mode_default", audioMode);

                }
                if (basePitch != 440) {
                    basePitch = 440;
                    resetAndRefresh = true;
                    prefs.putValue("audio_base_pitch", 440);
                }
                if (sensitivity != 40) {
                    sensitivity = 40;
                    resetAndRefresh = true;
                    prefs.putValue("audio_sensitivity", 40);
                }
                    ((Switch) rootView.findViewById(R.id.switch_model)).setChecked(true);
                    refreshUi();

                if(resetAndRefresh)
                {
                    // Commit runs only when at least one stored value was changed above.
                    prefs.editor.commit();
                }


                break;
            case R.id.fl_tuning_method:
                Intent intent = new Intent(getContext(), TuningMethodActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.fl_free_trial:
                MainActivity m = ((MainActivity) getActivity());
                // The cast assumes the host activity is MainActivity.
                m.showBuyDialog();
                break;


        }
    }




    @Override
    public void onTick(long millisUntilFinished) {
        TextView tv_free_time = rootView.findViewById(R.id.tv_free_time);

        // The remaining time arrives in milliseconds and is shown as text from TimeFormat.
        String timeText = TimeFormat.formatTime(millisUntilFinished);
        tv_free_time.setText(timeText);
    }



    @Override
    public void onFinish() {
        // The trial is marked over only when s_2.l is false.
        if (!s_2.l)
            trialValid = false;
    }

    /**
     * 相邻两弦频率的中点
     */
    public double[] boundaries = new double[6];

    /**
     * 通用频率计算
     */
    public final void refreshUi() {
        // Selection, index, hold flag and hit counts all start over whenever the tuning or a
        // setting changes.
        selectedString = 0;
        currentIndex = 0;
        holding = false;
        for (int c = 0; c < stringHits.length; c++) {
            stringHits[c] = 0;
            // Target frequency = basePitch / base × 1.059463^power, rounded half-up to two
            // decimals; for example, base pitch 440, base 2 and power 7 give 220 × 1.4983 =
            // 329.63.
            double temp = (double) basePitch / (currentSong.getList().get(c).getBase());
            frequencies[c] = BigDecimal.valueOf(temp * Math.pow(1.059463, currentSong.getList().get(c).getPower()))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();

            if (c > 0) {
                // Midpoint between string c-1 and c, e.g. 110 and 146.83 give 128.42. It is set once
                // both frequencies are computed, so only 6 boundaries
                // exist.
                boundaries[c - 1] = (frequencies[c] - frequencies[c - 1]) / 2.0 + frequencies[c - 1];
            }
            // Radio button c shows the string number c+1 in Chinese on the first line and the note
            // name from the song on the second.
            RadioButton radioBtn = ((DashboardMenu)rootView.findViewById(R.id.dashboard_menu)). radioButtons.get(c);
            radioBtn.setText((c==1?"二弦\n":c==5?"六弦\n":c==6?"七弦\n":c==3?"四弦\n":c==2?"三弦\n":c==4?"五弦\n":"一弦\n")+ currentSong.getList().get(c).getName());
        }

        // All seven cmv views are hidden on every redraw.
        rootView.findViewById(R.id.cmv_view1).setVisibility(View.GONE);
        rootView.findViewById(R.id.cmv_view2).setVisibility(View.GONE);
        rootView.findViewById(R.id.cmv_view3).setVisibility(View.GONE);
        rootView.findViewById(R.id.cmv_view4).setVisibility(View.GONE);
        rootView.findViewById(R.id.cmv_view5).setVisibility(View.GONE);
        rootView.findViewById(R.id.cmv_view6).setVisibility(View.GONE);
        rootView.findViewById(R.id.cmv_view7).setVisibility(View.GONE);

        ((DashboardView)rootView.findViewById(R.id.dashboard_view)) .setStandardSize(0);
        // Nothing is selected until the first string tap, so an existing check is cleared with
        // select(-1) and the initial frequency text is shown.
        if (noSelection) {
            if(((DashboardMenu) rootView.findViewById(R.id.dashboard_menu)).getCheckedRadioButtonId() != -1)
                ((DashboardMenu)rootView.findViewById(R.id.dashboard_menu)).select(-1);

            ((TextView)rootView.findViewById(R.id.tv_frequency_base)) .setText(getString(R.string.frequency_init));

        } else {
            ((DashboardMenu) rootView.findViewById(R.id.dashboard_menu)).select(R.id.radio1);
            ((TextView)rootView.findViewById(R.id.tv_frequency_base)) .setText(String.format("%.2f", frequencies[selectedString]) + " Hz");
        }

        ((TextView)rootView.findViewById(R.id.tv_tip_current)) .setText(getString(R.string.tuning_start));
        ((TextView)rootView.findViewById(R.id.tv_tip_current)) .setTextColor(getResources().getColor(R.color.common_color,null));
        ((TextView)rootView.findViewById(R.id.tv_mode)) .setText(currentSong.getTune()+currentSong.getVote());
        ((TextView)rootView.findViewById(R.id.tv_base)) .setText(basePitch + "Hz");
        ((TextView)rootView.findViewById(R.id.tv_sensitivity)) .setText(sensitivity + "%");
        ((TextView)rootView.findViewById(R.id.tv_frequency_current)) .setText(getString(R.string.frequency_init));


    }

    /**
     * 路由到具体对话框
     */
    public final void showSettingDialog(int index) {
        // A non-null settingDialog means a dialog is already open, so a second one is never
        // created; every confirm and cancel handler below sets it back to null.
        if (settingDialog != null) {
            return;
        }
        switch (index) {
            case 1: {
                // Case 1 chooses the tuning, case 2 the base pitch through a wheel, and case 3 the
                // sensitivity.
                DialogHolder d = new DialogHolder(getActivity(), audioMode);
                d.songSelectListener = new SongSelectListener() {
                    @Override
                    public void onConfirm(int index) {
                        settingDialog = null;
                        audioMode = index;

                        // Choosing mode 0 also puts sensitivity back to 40 and base pitch back to
                        // 440, and stores both.
                        if (audioMode == 0) {
                            sensitivity = 40;
                            basePitch = 440;
                            prefs.putValue("audio_sensitivity", 40);
                            prefs.putValue("audio_base_pitch", 440);
                        }
                        prefs.putValue("audio_mode_default", audioMode);
                        prefs.editor.commit();
                        // The song is looked up again by the new index before the redraw, so the
                        // frequencies follow the chosen tuning.
                        currentSong = (SongBean) new SongList().getSongs().get(audioMode);
                        refreshUi();

                    }

                    @Override
                    public void onCancel() {
                        settingDialog = null;
                    }
                };
                settingDialog = d.dialog;
                break;
            }
            case 2: {
                WheelDialog d = new WheelDialog(getActivity(), basePitch);
                d.listener = new PitchSelectListener() {
                    @Override
                    public void onConfirm(int result) {
                        settingDialog = null;
                        // The pitch is stored with putValue only; this path makes no commit call.
                        basePitch = result;
                        prefs.putValue("audio_base_pitch", basePitch);
                        refreshUi();
                    }

                    @Override
                    public void onCancel() {
                        settingDialog = null;
                    }
                };
                settingDialog = d.dialog;
                break;
            }
            case 3: {
                ConfirmDialog d = new ConfirmDialog(getActivity(), sensitivity);
                d.listener = new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(int index) {
                        settingDialog = null;

                        sensitivity = index;
                        prefs.putValue("audio_sensitivity", sensitivity);
                        prefs.editor.commit();
                        refreshUi();
                    }

                    @Override
                    public void onCancel() {
                        settingDialog = null;
                    }
                };
                settingDialog = d.dialog;
            }
        }
    }


    /**
     * 开始录音并启动音频读取线程
     */
    public final void startRecording() {
        // The callback is bound to this fragment and placed in the static AudioRecorder.callback,
        // which is where detection results are delivered.
        RecordCallback callbacks = new RecordCallback(this);
        // The sensitivity percentage is passed through unchanged as the recorder's decibel
        // threshold.
        AudioRecorder.decibelThreshold = sensitivity;

        // 取可用的最高采样率
        int[] sampleRates = new int[]{8000, 11025, 16000, 22050};
        int sampleRate = 0;
        // The loop keeps the last rate that has a positive minimum buffer, so in this ascending
        // list it ends on the highest supported rate; if none is supported, the rate stays 0.
        for (int i = 0; i < sampleRates.length; i++) {
            int rate = sampleRates[i];
            if (AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0) {
                sampleRate = rate;
            }
        }
        AudioRecorder.sampleRate = sampleRate;
        // The detector's window of 1024 matches the length of the audioData buffer allocated
        // below.
        AudioRecorder.pitchDetector = new PitchDetector(sampleRate, 1024, 0.93);
        int minBufferSize = AudioRecord.getMinBufferSize(AudioRecorder.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecorder.audioData = new short[1024];
        AudioRecorder.callback = callbacks;
        // The permission is checked again here, and only with it granted is the AudioRecord
        // created, unstopped and started.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            AudioRecorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioRecorder.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 10);
            AudioRecorder.stopped = false;
            AudioRecorder.audioRecord.startRecording();
        }

        // The reader thread is started whether or not a record was created above.
        audioThread = new Thread(AudioReadLoop.instance);
        audioThread.start();
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch does anything; down and move events fall through to return
        // false.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // Any stop still pending from an earlier tone is cancelled so that it cannot cut off
            // the new one.
            rootView.findViewById(R.id.ll_main).removeCallbacks(stopToneRunnable);
            holding = false;

            // Reference tones play only when audioMode is not 1 and the base pitch is exactly 440.
            if (audioMode != 1 && basePitch == 440) {
                // The first release clears noSelection and unchecks the switch to match.
                if (noSelection) {
                    noSelection = false;
                    ((Switch) rootView.findViewById(R.id.switch_model)).setChecked(noSelection);
                }

                // 停止上一个音
                if (playingString >= 0) {
                    soundPool.stop(toneStreamId);
                }

                // The view's tag holds the string index as text; an empty tag plays nothing.
                String str = v.getTag().toString();
                if (!TextUtils.isEmpty(str)) {
                    playingString = Integer.parseInt(str);
                    // The tone plays at full left and right volume with priority 1, no loop and
                    // rate 1, and the returned stream id is kept for stopping it later.
                    toneStreamId = soundPool.play(soundIds[playingString], 1, 1, 1, 0, 1);
                    // 播放时长结束后自动停止
                    rootView.findViewById(R.id.ll_main).postDelayed(stopToneRunnable, soundDurations[playingString]);
                }
            }



        }
        // Returning false lets the radio button still handle the touch, so its checked state
        // changes as usual.
        return false;
    }

    @Override
    public void initData() {

        permissionHelper = new AudioPermissionHelper();
        // All three settings are kept under the "tuning_info" name.
        prefs = new PrefsStore(BaseApp.instance, "tuning_info");

        // The defaults are the same values that the tv_init reset writes: mode 0, 440 Hz and 40%.
        audioMode = (int) prefs.getValue("audio_mode_default", NO_MODE);
        basePitch = (int) prefs.getValue("audio_base_pitch", 440);
        sensitivity = (int) prefs.getValue("audio_sensitivity", 40);

        currentSong = (SongBean) new SongList().getSongs().get(audioMode);


        { // init sound
            // 音频属性配置 (替代 Stream Type)
            AudioAttributes musicAttrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // 构建 SoundPool
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(musicAttrs)
                    .setMaxStreams(1) // 最多同时播放1个音源
                    .build();

            // 预加载音频和获取时长
            for (int i = 0; i < toneResIds.length; i++) {
                // SoundPool returns a sample id for each tone, in the same order as toneResIds.
                soundIds[i] = soundPool.load(getActivity(), toneResIds[i], 1);

                // A throwaway MediaPlayer is used only to read the tone's length and is released
                // right away.
                MediaPlayer mp = MediaPlayer.create(getActivity(), toneResIds[i]);
                soundDurations[i] = mp.getDuration();
                mp.release();
            }
        }


        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ForwardingCallback(this));

    }

    @Override
    public void onViewCreated() {
        // 统一开关监听
        ((Switch) rootView.findViewById(R.id.switch_model)).setOnCheckedChangeListener(new ModelSwitchListener(this));

        DashboardMenu dashboard_menu = (DashboardMenu) rootView.findViewById(R.id.dashboard_menu);
        // Checked changes on the string menu go to AudioPlayCallback, while releases on its
        // buttons go to onTouch.
        dashboard_menu.setOnCheckedChangeListener(new AudioPlayCallback(this));

        // When s_2.l is true, the free-time label is hidden, the unlocked label is shown, and the
        // trial button is disabled.
        if(s_2.l)
        {
            rootView.findViewById(R.id.tv_free_time_right).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_unlocked).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fl_free_trial).setEnabled(false);
        }
        else {
            // Time is in seconds here, so 86400 is one day measured from s_2.k.
            long curTime = System.currentTimeMillis()/1000L;
            if ((curTime - s_2.k) >= 86400) {
                trialValid = false;
            }
            else {
                // Only when time remains does the fragment join the countdown, which then drives
                // onTick and onFinish.
                CountdownManager.getInstance().listeners.add(this);
            }
        }

        {
            // All seven string buttons share this fragment as their touch listener; onTouch
            // identifies the string by each button's tag.
            rootView.findViewById(R.id.radio1).setOnTouchListener(this);
            rootView.findViewById(R.id.radio2).setOnTouchListener(this);
            rootView.findViewById(R.id.radio3).setOnTouchListener(this);
            rootView.findViewById(R.id.radio4).setOnTouchListener(this);
            rootView.findViewById(R.id.radio5).setOnTouchListener(this);
            rootView.findViewById(R.id.radio6).setOnTouchListener(this);
            rootView.findViewById(R.id.radio7).setOnTouchListener(this);

        }

        rootView.findViewById(R.id.tv_init).setOnClickListener(this);
        rootView.findViewById(R.id.fl_layout_model).setOnClickListener(this);
        rootView.findViewById(R.id.fl_layout_base).setOnClickListener(this);
        rootView.findViewById(R.id.fl_layout_sensitivity).setOnClickListener(this);
        rootView.findViewById(R.id.fl_tuning_method).setOnClickListener(this);
        rootView.findViewById(R.id.fl_free_trial).setOnClickListener(this);
        rootView.findViewById(R.id.tv_model_name).setOnClickListener(new ModelNameClickListener(this, 6));
    }

    @Override
    public void initEvents() {
    }

    /** Base-pitch wheel listener: ActionClickListener applies the choice, WheelDismissListener ends it. */
    public abstract class PitchSelectListener implements WheelDialog.WheelListener {
        /**
         * Holds the enclosing fragment so that subclasses can reach it.
         */
        public final TunerFragment fragment = TunerFragment.this;

        public abstract void onConfirm(int result);

        public abstract void onCancel();
    }

    /**
     * Subclassed anonymously in showSettingDialog case 1, where it supplies onConfirm(int) and
     * onCancel for the tuning dialog.
     */
    public abstract class SongSelectListener implements DialogHolder.Callback {
        public final TunerFragment fragment = TunerFragment.this;
    }
}
