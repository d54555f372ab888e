// Stand-in for androidx.fragment.app.FragmentActivity (fragment AAR): hosts fragments through its
// FragmentManager, hands its start/resume/pause/stop/destroy on to them and routes a permission result to
// the fragment launcher that asked for it.
package androidx.fragment.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

/**
 * Extends Activity directly, whereas the library's FragmentActivity extends ComponentActivity, so
 * this stub offers no registerForActivityResult or ActivityResultRegistry.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<ActivityResultCallback<Boolean>> mPermissionCallbacks = new SparseArray<>();
    private int mNextRequestCode = 0x10000;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }

    /**
     * The library has no such method; here a fragment's permission launcher gets a sequential
     * request code and is answered through onRequestPermissionsResult.
     */
    ActivityResultLauncher<String> registerPermissionLauncher(ActivityResultCallback<Boolean> callback) {
        final int requestCode = mNextRequestCode++;
        mPermissionCallbacks.put(requestCode, callback);
        return new ActivityResultLauncher<String>() {
            @Override
            public void launch(String permission) {
                requestPermissions(new String[]{permission}, requestCode);
            }

            @Override
            public void unregister() {
                mPermissionCallbacks.remove(requestCode);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultCallback<Boolean> callback = mPermissionCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
