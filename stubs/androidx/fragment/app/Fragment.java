// Stand-in for androidx.fragment.app.Fragment (fragment AAR): a piece of an activity with its own view and
// lifecycle (onCreateView, onStart, onResume, onPause, onDestroyView, onDestroy), driven by FragmentManager.
// Lifecycle callbacks are plain hooks: no super call is checked.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class Fragment {
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    View mView;
    int mState;
    boolean mMaxResumed = true;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return mView;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** launch(permission) asks the activity; its answer reaches callback as granted or not. */
    public final ActivityResultLauncher<String> registerForActivityResult(
            ActivityResultContracts.RequestPermission contract, ActivityResultCallback<Boolean> callback) {
        // The contract is ignored, and this stub needs an attached activity, unlike AndroidX,
        // where registering before attach, as from a field initializer, works.
        return requireActivity().registerPermissionLauncher(callback);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return requireActivity().shouldShowRequestPermissionRationale(permission);
    }

    void performCreateView(LayoutInflater inflater, ViewGroup container) {
        mView = onCreateView(inflater, container, null);
    }

    void moveToState(int hostState) {
        int target = mMaxResumed ? hostState : Math.min(hostState, STARTED);
        if (mState < STARTED && target >= STARTED) {
            mState = STARTED;
            onStart();
        }
        if (mState < RESUMED && target >= RESUMED) {
            mState = RESUMED;
            onResume();
        }
        if (mState == RESUMED && target < RESUMED) {
            mState = STARTED;
            onPause();
        }
        if (mState == STARTED && target < STARTED) {
            // No onStop runs here in this stub, unlike AndroidX, which calls onStop on leaving
            // STARTED.
            mState = CREATED;
        }
    }

    void performDestroy() {
        moveToState(CREATED);
        if (mView != null) {
            onDestroyView();
            mView = null;
        }
        onDestroy();
        mState = 0;
        mHost = null;
        mFragmentManager = null;
    }
}
