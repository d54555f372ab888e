/*
 * Finishes SpeechManager's setup when the engine reports its status: on success it sets language,
 * pitch and rate, and on failure it sets the engine to null.
 */
package app.tuner.util;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeechManager owner;
    public TtsInitListener(SpeechManager owner) {
        this.owner = owner;
    }
    @Override
    public final void onInit(int status) {
        SpeechManager manager = this.owner;
        if (status == TextToSpeech.SUCCESS) {
            manager.tts.setLanguage(Locale.CHINA);
            // 1.0 is the normal value for both, so speech here is higher and faster than the
            // default.
            manager.tts.setPitch(1.2F);
            manager.tts.setSpeechRate(1.4F);
        } else {
            // Any later use of tts must check for null.
            manager.tts = null;
        }

    }
}
