/*
 * Applies one detected frequency to the tuner screen and is posted as a Runnable carrying that
 * value. It picks the nearest string when the user has not chosen one, moves the dashboard needle
 * by the offset from the selected string's target, shows the frequency, and labels it in tune,
 * high or low. In-tune readings are counted in the fragment's currentIndex; ten in a row mark the
 * string in stringHits and reveal its marker, and once all seven are marked, success is spoken and
 * shown as a toast. Any out-of-tune reading clears the count but keeps the marks.
 */
package app.metronome;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garletor.tuner.R;
import com.garletor.tuner.view.DashboardMenu;
import com.garletor.tuner.view.DashboardView;

import java.util.Arrays;

import app.tuner.util.CustomToast;
import app.tuner.util.SpeechManager;

public final class PitchDisplayUpdater implements Runnable {
    public final TunerFragment tuner;
    public final double frequency;

    public PitchDisplayUpdater(TunerFragment tuner, double frequency) {
        this.tuner = tuner;
        this.frequency = frequency;
    }

    @Override
    public final void run() {
        // Auto selection: below the lowest target picks the first radio button, above the highest
        // picks the seventh, and otherwise the frequency's rank among the boundaries picks the
        // button.
        if (tuner.noSelection) {
            if (frequency < tuner.frequencies[0])
                ((RadioButton) tuner.rootView.findViewById(R.id.radio1)).setChecked(true);

            else if (frequency > tuner.frequencies[6])
                ((RadioButton) tuner.rootView.findViewById(R.id.radio7)).setChecked(true);

            else {
                // The boundaries fill the first slots and the frequency goes into the last; after
                // sorting, the frequency's index is how many boundaries lie below it, e.g. above
                // exactly one boundary gives pos 1 and the second button.
                double[] tempBoundaries = new double[7];
                System.arraycopy(tuner.boundaries, 0, tempBoundaries, 0, tuner.boundaries.length);
                tempBoundaries[6] = frequency;
                Arrays.sort(tempBoundaries);

                int pos = 0;
                for (int i = 0; i < 7; ++i)
                    if (frequency == tempBoundaries[i]) {
                        pos = i;
                        break;
                    }
                ((DashboardMenu) tuner.rootView.findViewById(R.id.dashboard_menu))
                        .radioButtons.get(pos).setChecked(true);
            }
        }

        ((DashboardView) tuner.rootView.findViewById(R.id.dashboard_view))
                .setRealTimeValueWithAnimation(frequency - tuner.frequencies[tuner.selectedString]);//指针

        ((TextView) tuner.rootView.findViewById(R.id.tv_frequency_current))
                .setText(String.format("%.2f", frequency) + " Hz");

        // Within half a hertz counts as in tune, e.g. 440.3 against 440.
        if (Math.abs(frequency - tuner.frequencies[tuner.selectedString]) < 0.5) {
            ((TextView) tuner.rootView.findViewById(R.id.tv_tip_current)).setText("当前标准");
            ((TextView) tuner.rootView.findViewById(R.id.tv_tip_current)).setTextColor(tuner.getResources().getColor(R.color.common_color, null));

            // 如果当前弦已经达标，不再记录 stringHits 状态，也不再判断整体调音情况
            final int selectedString = tuner.selectedString;

            // Holds only while the selected string, among indices 0 to 6, is not yet marked in
            // stringHits; a marked string skips counting and the all-done check.
            if (!((selectedString == 0 && tuner.stringHits[selectedString] == 1) ||
                    (selectedString == 1 && tuner.stringHits[selectedString] == 1) ||
                    (selectedString == 2 && tuner.stringHits[selectedString] == 1) ||
                    (selectedString == 3 && tuner.stringHits[selectedString] == 1) ||
                    (selectedString == 4 && tuner.stringHits[selectedString] == 1) ||
                    (selectedString == 5 && tuner.stringHits[selectedString] == 1) ||
                    (selectedString == 6 && tuner.stringHits[selectedString] == 1))) {
                // Counting happens only while holding or under auto selection; a manual selection
                // without holding leaves currentIndex as it is.
                if (!tuner.holding && !tuner.noSelection) {
                    // 此时不记录 stringHits 状态
                } else {
                    // The tenth consecutive in-tune update marks the string, shows its marker
                    // view, and restarts the count at zero for the next string.
                    tuner.currentIndex++;
                    if (tuner.currentIndex >= 10) {
                        tuner.stringHits[selectedString] = 1;
                        switch (selectedString) {
                            case 0:
                                tuner.rootView.findViewById(R.id.cmv_view1).setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tuner.rootView.findViewById(R.id.cmv_view2).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tuner.rootView.findViewById(R.id.cmv_view3).setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                tuner.rootView.findViewById(R.id.cmv_view4).setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                tuner.rootView.findViewById(R.id.cmv_view5).setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                tuner.rootView.findViewById(R.id.cmv_view6).setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                tuner.rootView.findViewById(R.id.cmv_view7).setVisibility(View.VISIBLE);
                                break;
                        }
                        tuner.currentIndex = 0;
                    }

                    // 检查是否所有弦都已达标
                    boolean allDone = Arrays.stream(tuner.stringHits).allMatch(OneMatcher.instance);
                    if (allDone) {
                        SpeechManager speechManager = SpeechManager.getInstance(tuner.getContext());
                        String message = tuner.getString(R.string.tuning_success);
                        TextToSpeech textToSpeech = speechManager.tts;
                        // Speech is skipped when the engine is not available; QUEUE_FLUSH drops
                        // anything already queued, so the message plays at once.
                        if (textToSpeech != null) {
                            textToSpeech.setSpeechRate(1.2F);
                            speechManager.tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, "voice_count");
                        }
                        CustomToast.showToast(tuner.getActivity(), tuner.getString(R.string.tuning_success));
                    }
                }
            }
        } else {
            // 当前弦未达标，重置 currentIndex，但不清除已记录的 stringHits
            if (frequency > tuner.frequencies[tuner.selectedString]) {
                ((TextView) tuner.rootView.findViewById(R.id.tv_tip_current)).setText("当前较高");
                ((TextView) tuner.rootView.findViewById(R.id.tv_tip_current)).setTextColor(tuner.getResources().getColor(R.color.common_color2, null));
            } else {
                ((TextView) tuner.rootView.findViewById(R.id.tv_tip_current)).setText("当前较低");
                ((TextView) tuner.rootView.findViewById(R.id.tv_tip_current)).setTextColor(tuner.getResources().getColor(R.color.string_color_low, null));
            }
            // Resetting here makes the ten in-tune readings consecutive; stringHits already
            // recorded are left untouched.
            tuner.currentIndex = 0;
        }
    }
}
