package com.garletor.tuner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.tuner.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The host's part, as a launcher and the system do it for the app under Robolectric: starts SplashActivity, starts
 * every activity the app asks for, destroys finished ones, runs the main looper in step with real time with a display's
 * frames, feeds the microphone with a sine tone, tells MediaPlayer each raw tone's length and, with {@link Speaker},
 * hears what the app plays. Used by the README start and the tests.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (settings, installer, ...), in the order the app sent them. */
    public final List<Intent> outside = new ArrayList<>();
    /** Frequency fed to the microphone in Hz; 0 = silence. */
    public volatile double toneHz;
    public volatile double toneAmplitude = 8000;

    public AppHost() {
        // A display: a frame every 15 ms of the clock draws the windows, which steps their view animations.
        ShadowChoreographer.setPaused(true);
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(true);
        }
        Speaker.pools.clear();
        for (Field f : R.raw.class.getFields()) {
            try {
                int id = f.getInt(null);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo(wavMillis(id), 0));
            } catch (IllegalAccessException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            final int rate = record.getSampleRate();
            double phase;

            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    audioData[offset + i] = (short) (toneHz > 0 ? toneAmplitude * Math.sin(phase) : 0);
                    phase += 2 * Math.PI * toneHz / rate;
                }
                try {
                    Thread.sleep(size * 1000L / rate); // a microphone delivers one buffer per buffer-length of time
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    private int wavMillis(int rawId) throws IOException {
        try (InputStream in = app.getResources().openRawResource(rawId)) {
            byte[] b = in.readAllBytes();
            int rate = (b[24] & 0xff) | (b[25] & 0xff) << 8 | (b[26] & 0xff) << 16;
            int frame = ((b[22] & 0xff) * (b[34] & 0xff)) / 8;
            return (int) ((b.length - 44) * 1000L / ((long) rate * frame));
        }
    }

    public AppHost launch() {
        return start(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
    }

    @SuppressWarnings("unchecked")
    public AppHost start(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Runs the app for {@code millis} of real and looper time, as the system would, one display frame a step. */
    public AppHost idle(long millis) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis(), start = System.currentTimeMillis();
        for (long t = 0; t <= millis; t += frame) {
            settle(); // an activity that was just asked for gets its frames in this step
            shadowOf(Looper.getMainLooper()).idleFor(frame, TimeUnit.MILLISECONDS);
            settle();
            try {
                Thread.sleep(Math.max(0, start + Math.min(t + frame, millis) - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /** Starts the activities the app asked for and destroys the finished ones. */
    public void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else {
                outside.add(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean top = i == stack.size() - 1;
                if (top) {
                    c.pause();
                }
                c.stop().destroy();
                stack.remove(i);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialogs that show, oldest first. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing()) {
                showing.add(d);
            }
        }
        return showing;
    }

    public Dialog dialog() {
        List<Dialog> showing = dialogs();
        return showing.isEmpty() ? null : showing.get(showing.size() - 1);
    }

    public PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The root views of the top window and what shows on it: the activity, then a showing popup and the dialogs. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        if (popup() != null) {
            roots.add(popup().getContentView().getRootView());
        }
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The view with this id that the user sees, from the newest window down; else the first hidden one. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = windows();
        for (boolean shown : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), id, shown);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View find(View v, int id, boolean shown) {
        if (v.getId() == id && (v.isShown() || !shown)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view as a finger does: down and up at its centre. */
    public AppHost click(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on the screen");
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        }
        idle(0);
        return this;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** The texts that show on the top window, one a line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            collect(root, sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** What a speaker let the user hear: each raw sound played with its count, then the last text spoken. */
    public String heard() {
        StringBuilder sb = new StringBuilder();
        for (Field f : R.raw.class.getFields()) {
            int count = 0;
            for (ShadowSoundPool pool : Speaker.pools) {
                count += pool.getResourcePlaybacks(app.getResources().getIdentifier(f.getName(), "raw", app.getPackageName())).size();
            }
            if (count > 0) {
                sb.append(f.getName()).append(" x").append(count).append('\n');
            }
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && shadowOf(tts).getLastSpokenText() != null) {
            sb.append("spoken: ").append(shadowOf(tts).getLastSpokenText()).append('\n');
        }
        return sb.toString();
    }

    /** The speaker: SoundPool as Robolectric shadows it, keeping each pool that loads a sound for {@link #heard()}. */
    @Implements(SoundPool.class)
    public static class Speaker extends ShadowSoundPool {
        static final Set<ShadowSoundPool> pools = new LinkedHashSet<>();

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            pools.add(this);
            return super.load(context, resId, priority);
        }
    }

    /** Draws the top window and what shows on it into a PNG file, each window where the window manager puts it. */
    public void screenshot(String path) throws IOException {
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    lp.x, lp.y, frame, View.LAYOUT_DIRECTION_LTR);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(lp.dimAmount, 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
