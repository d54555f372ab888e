package app.tuner.ui;

import android.widget.EditText;

/**
 * A text field whose clear action empties editText, then calls onInputCleared.
 */
public class SearchInputHolder {
    public EditText editText;

    public void onInputCleared() {
    }
}
