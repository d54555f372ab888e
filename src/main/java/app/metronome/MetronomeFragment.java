/*
 * Drives the metronome screen. initView finds the vertical seek bar, and onViewCreated wires the
 * tempo and metre buttons to small listener classes that call back into nudgeProgress,
 * adjustBeatsPerBar and adjustBeatUnit. The play button starts or stops the seek bar's swing
 * animation. Tempo, beats per bar and beat unit live in fields shared with those listeners. The
 * adjust methods stop playback whenever they apply a change, and the beat interval is recomputed
 * on the next play press. The SoundPool and the seek bar's thumb bitmap are released in onDestroy.
 */
package app.metronome;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;

import app.dialog.ForwardingCallback;
import app.tuner.ui.AudioPlayCallback;

import com.garletor.tuner.R;
import com.garletor.tuner.view.LightingImageView;
import com.garletor.tuner.view.VerticalSeekBar;

import java.io.File;

public class MetronomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Milliseconds per beat, computed only when play is pressed; one swing cycle of the seek bar
     * lasts twice this value.
     */
    public int beatIntervalMs; // 节拍间隔时间

    /**
     * Id returned by SoundPool.load for the tick sound; it only has meaning while soundPool is
     * alive.
     */
    public int tickSoundId;

    /**
     * Built in initData with at most two simultaneous streams; it is released and set to null in
     * onDestroy.
     */
    public SoundPool soundPool;

    public VerticalSeekBar seekBar; // 自定义的垂直SeekBar

    public static final int DEFAULT_ARG = 0;

    public int bpm = 60;         // 每分钟节拍数（BPM）默认：60

    public int beatsPerBar = 4;  // 每小节的拍子数默认 4

    public int beatUnit = 4;     // 时值单位（4分音符）默认

    @Override
    public int getLayoutId() { return R.layout.fragment_metronome; }

    @Override
    public void onViewCreated() {
        // Requires initView to have set seekBar already, because the last two lines call into it.
        // Each button is mapped to a listener kind; for example, tv_pbm_subtract_5 uses
        // JumpClickListener kind 0, which calls nudgeProgress(-5).
        rootView.findViewById(R.id.tv_init).setOnClickListener(this);
        rootView.findViewById(R.id.iv_play).setOnClickListener(this);

        rootView.findViewById(R.id.tv_pbm_subtract_5).setOnClickListener(new JumpClickListener(this, 0));
        rootView.findViewById(R.id.tv_pbm_subtract_1).setOnClickListener(new AdjustClickListener(this, 0));
        rootView.findViewById(R.id.tv_pbm_add_1).setOnClickListener(new StepClickListener(this, 0));
        rootView.findViewById(R.id.tv_pbm_add_5).setOnClickListener(new JumpClickListener(this, 1));
        rootView.findViewById(R.id.tv_pbc1_subtract_1).setOnClickListener(new AdjustClickListener(this, 1));
        rootView.findViewById(R.id.tv_pbc1_add_1).setOnClickListener(new StepClickListener(this, 1));
        rootView.findViewById(R.id.tv_pbc2_subtract_1).setOnClickListener(new JumpClickListener(this, 2));
        rootView.findViewById(R.id.tv_pbc2_add_1).setOnClickListener(new AdjustClickListener(this, 2));
        seekBar.setOnProgressChangeListener(new ForwardingCallback(this));
        seekBar.setOnPlayAudioListener(new AudioPlayCallback(this));
    }

    @Override
    public void initData() {
        // 初始化 SoundPool
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(2)
                .build();
        // SoundPool.load works asynchronously with priority 1, so the returned id can only be
        // played once loading has finished.
        tickSoundId = soundPool.load(getActivity(), R.raw.tick_1, 1); // 加载短音效
    }

    @Override
    public void initView() {
        seekBar = (VerticalSeekBar) rootView.findViewById(R.id.vsb_view);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_play) {
            // Play acts as a toggle: pressing it while the bar swings stops the swing, restores
            // the play icon and returns.
            if (seekBar.swinging) {
                stopPlayback();
                return;
            }
            ((LightingImageView) rootView.findViewById(R.id.iv_play)).setImageResource(R.mipmap.icon_pause);
            ((LightingImageView) rootView.findViewById(R.id.iv_play)).stopAnimation();
            // BPM转换为每拍间隔时间
            beatIntervalMs = (int) (240000 / bpm / beatUnit);
            // Any running swing is reset first, and the guard below then starts a new one with the
            // fresh duration only when the swinging flag is clear.
            seekBar.stopSwing();
            if (!seekBar.swinging) {
                seekBar.swinging = true;
                // The interval uses integer division. For example, bpm 60 and beatUnit 4 give
                // 240000/60 = 4000, then 4000/4 = 1000 ms, so the swing lasts 2000 ms; bpm 120
                // with unit 8 gives 250 ms.
                seekBar.swingAnimation.setDuration(beatIntervalMs * 2);
                seekBar.startAnimation(seekBar.swingAnimation);
            }
        } else if (viewId == R.id.tv_init) {
            // Reset stops a running swing before any values change.
            if (seekBar.swinging) {
                stopPlayback();
            }
            // Reset sets the seek bar to 60 and the metre to 2/4, with its buttons and label.
            seekBar.setProgress(60);
            beatsPerBar = 2;
            beatUnit = 4;
            // Direction 0 matches neither case, so the call only clamps beatsPerBar, refreshes
            // both metre button pairs and the label, and stops playback.
            adjustBeatUnit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LightingImageView v = (LightingImageView) rootView.findViewById(R.id.iv_play);
        v.shouldAnimate = true;
        // The sweep restarts only when it is not already running.
        if (!v.animating) {
            // sweepAnimator can be null, so the sweep is started only when it exists.
            ValueAnimator sweep = v.sweepAnimator;
            if (sweep != null) {
                sweep.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops both the swing and the button lighting, so neither keeps running while the
        // fragment is not visible.
        stopPlayback();
        ((LightingImageView) rootView.findViewById(R.id.iv_play)).stopAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LightingImageView v = rootView.findViewById(R.id.iv_play);
        v.removeCallbacks(null);
        v.stopAnimation();
        v.sweepAnimator.removeAllUpdateListeners();
        v.sweepAnimator = null;
        if (seekBar != null) {
            // The isRecycled check and the nulling keep the thumb bitmap from being recycled
            // twice.
            if (seekBar.thumbBitmap != null && !seekBar.thumbBitmap.isRecycled()) {
                seekBar.thumbBitmap.recycle();
                seekBar.thumbBitmap = null;
            }
            seekBar.stopSwing();
            seekBar = null;
        }
        // Releasing the pool frees its loaded sound, so tickSoundId no longer refers to anything.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onStart() {
        ((TextView) rootView.findViewById(R.id.tv_pbm)).setText(String.valueOf(bpm));
        ((TextView) rootView.findViewById(R.id.tv_bpc)).setText(beatsPerBar + File.separator + beatUnit);
        // The label reads beatsPerBar/beatUnit; File.separator is a slash on Android, so 4 and 4
        // give "4/4". The add-beat button is disabled once beatsPerBar reaches beatUnit.
        rootView.findViewById(R.id.tv_pbc1_add_1).setEnabled(beatsPerBar < beatUnit);
    }

    public void stopPlayback() {
        // seekBar is null after onDestroy; in that case only the icon is reset.
        if (seekBar != null) {
            seekBar.stopSwing();
        }
        ((LightingImageView) rootView.findViewById(R.id.iv_play)).setImageResource(R.mipmap.icon_play);
    }

    /**
     * 每分钟节拍（BPM）加减按钮的处理
     *
     * @param direction 增减量
     */
    public final void nudgeProgress(int direction) {
        // Playback stops before the seek bar moves, so the next play press picks up the new tempo.
        stopPlayback();
        // For example, progress 60 with direction -5 asks the seek bar for 55.
        seekBar.setProgress(seekBar.getProgress() + direction);
    }

    /**
     * 控制拍子数量加减1的按钮的监听器
     *
     * @param direction 1 减，2 加
     */
    public final void adjustBeatsPerBar(int direction) {
        // Direction 1 removes a beat and 2 adds one. The early returns keep beatsPerBar between 1
        // and beatUnit and leave buttons and playback untouched at a limit; for example, 4/4 with
        // direction 2 returns at once because 4 >= 4.
        switch (direction) {
            case 1:
                if (beatsPerBar <= 1) return;
                beatsPerBar--;
                break;
            case 2:
                if (beatsPerBar >= beatUnit) return;
                beatsPerBar++;
                break;
        }

        //设置按钮状态
        rootView.findViewById(R.id.tv_pbc1_subtract_1).setEnabled(beatsPerBar > 1);
        // Both button states mirror the same bounds, so a disabled button marks the limit in that
        // direction.
        rootView.findViewById(R.id.tv_pbc1_add_1).setEnabled(beatsPerBar < beatUnit);
        stopPlayback();
        ((TextView) rootView.findViewById(R.id.tv_bpc)).setText(beatsPerBar + File.separator + beatUnit);
    }

    /**
     * 控制节拍细分加减1的按钮的监听器，范围为 1, 2, 4, 8
     *
     * @param direction 1 减，2 加
     */
    @SuppressLint("SetTextI18n")
    public final void adjustBeatUnit(int direction) {
        // The steps walk the set 1, 2, 4, 8: down 8 to 4, 4 to 2, 2 to 1; up 1 to 2, 2 to 4, 4 to
        // 8. Any other direction changes nothing but still runs the clamp and refresh below.
        switch (direction) {
            case 1:
                if (beatUnit <= 1) return;
                beatUnit = beatUnit == 4 ? beatUnit - 2 : beatUnit == 8 ? beatUnit - 4 : beatUnit - 1;
                break;
            case 2:
                if (beatUnit >= 8) return;
                beatUnit = beatUnit == 2 ? beatUnit + 2 : beatUnit == 4 ? beatUnit + 4 : beatUnit + 1;
                break;
        }

        // 自动调整 beatsPerBar，避免非法时值
        if (beatsPerBar > beatUnit) {
            // For example, stepping 4/4 down gives a unit of 2, so beatsPerBar is clamped from 4
            // to 2.
            beatsPerBar = beatUnit;
        }

        //设置按钮状态，避免用户选择非法组合
        if (beatUnit < 8) {
            rootView.findViewById(R.id.tv_pbc2_add_1).setEnabled(true);
            rootView.findViewById(R.id.tv_pbc2_subtract_1).setEnabled(beatUnit > 1);
        } else {
            rootView.findViewById(R.id.tv_pbc2_add_1).setEnabled(false);
            rootView.findViewById(R.id.tv_pbc2_subtract_1).setEnabled(true);
        }
        rootView.findViewById(R.id.tv_pbc1_subtract_1).setEnabled(beatsPerBar > 1);
        rootView.findViewById(R.id.tv_pbc1_add_1).setEnabled(beatsPerBar < beatUnit);

        stopPlayback();
        ((TextView) rootView.findViewById(R.id.tv_bpc)).setText(beatsPerBar + File.separator + beatUnit);
    }
}
