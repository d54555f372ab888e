// Stand-in for androidx.appcompat.app.AppCompatActivity (appcompat AAR): the app's activities extend it;
// the fragment hosting lives in FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
