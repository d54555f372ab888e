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
        // On failure tts is set to null, so callers must check it before speaking.
        if (status == 0) {
            TextToSpeech languageEngine = manager.tts;
            Locale locale = Locale.CHINA;
            languageEngine.setLanguage(locale);
            TextToSpeech pitchEngine = manager.tts;
            // Pitch and rate above 1.0 are higher and faster than normal.
            pitchEngine.setPitch(1.2F);
            TextToSpeech rateEngine = manager.tts;
            rateEngine.setSpeechRate(1.4F);
        } else {
            manager.tts = null;
        }

    }
}
