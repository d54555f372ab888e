// Stand-in for androidx.fragment.app.FragmentManager (fragment AAR): keeps an activity's fragments and
// moves them through the lifecycle with it. add/setMaxResumed are this stand-in's own plumbing for the
// ViewPager2 stand-in (the real library does it with fragment transactions).
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mHost;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private int mState = Fragment.CREATED;
    private boolean mDestroyed;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    /** Attaches the fragment, makes its view (added to container if given) and brings it to the host's state. */
    public void add(ViewGroup container, Fragment fragment, String tag) {
        if (mDestroyed) {
            return;
        }
        fragment.mHost = mHost;
        fragment.mFragmentManager = this;
        fragment.mState = Fragment.CREATED;
        mAdded.add(fragment);
        fragment.performCreateView(LayoutInflater.from(mHost), container);
        if (container != null && fragment.mView != null) {
            container.addView(fragment.mView);
        }
        fragment.moveToState(mState);
    }

    /** A fragment that may not resume stays at most started (paused), as a page that is not shown. */
    public void setMaxResumed(Fragment fragment, boolean resumed) {
        fragment.mMaxResumed = resumed;
        fragment.moveToState(mState);
    }

    void remove(Fragment fragment) {
        if (mAdded.remove(fragment)) {
            fragment.performDestroy();
        }
    }

    void dispatchState(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.moveToState(state);
        }
    }

    void dispatchDestroy() {
        mDestroyed = true;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            remove(fragment);
        }
    }
}
