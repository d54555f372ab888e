/*
 * Keeps one process-wide TextToSpeech engine built on the application context. Setup finishes
 * later in TtsInitListener, which configures the engine or sets tts to null if it fails.
 */
package app.tuner.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechManager{

    public static SpeechManager instance;
    /**
     * May be null once setup has failed, and is not ready before onInit runs.
     */
    public TextToSpeech tts;

    public SpeechManager(Context context){
        Context appContext = context.getApplicationContext();
        this.tts = new TextToSpeech(appContext,new TtsInitListener(this));
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized SpeechManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager(context);
                }
            }
        }
        return instance;
    }


}
