// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (viewpager2 AAR): gives the pages of a
// ViewPager2 as fragments of one activity. bindPage is this stand-in's plumbing for the ViewPager2 stand-in.
package androidx.viewpager2.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentStateAdapter {
    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public abstract int getItemCount();

    public abstract Fragment createFragment(int position);

    /** Hosts the page's fragment (made once, its view in the pager); the shown page is visible and may resume. */
    public void bindPage(ViewGroup pager, int position, boolean shown) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            mFragments.put(position, fragment);
            mFragmentManager.add(pager, fragment, "f" + position);
        }
        View view = fragment.getView();
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        mFragmentManager.setMaxResumed(fragment, shown);
    }
}
