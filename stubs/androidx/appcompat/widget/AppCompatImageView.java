// Stand-in for androidx.appcompat.widget.AppCompatImageView (appcompat AAR): an ImageView; the app's
// image views extend it and use only ImageView's own members.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
