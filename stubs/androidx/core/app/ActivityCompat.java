// Stand-in for androidx.core.app.ActivityCompat (core AAR): asks the user for runtime permissions; the
// answer comes back to the activity's onRequestPermissionsResult with requestCode.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
