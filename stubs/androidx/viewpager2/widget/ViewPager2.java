// Stand-in for androidx.viewpager2.widget.ViewPager2 (viewpager2 AAR): shows one page of a
// FragmentStateAdapter at a time. Each page's fragment is made once, the first time it is shown, and its
// view stays inside the pager; only the current page is visible and resumed. onPageSelected is sent for
// every change of page, the first page included (once the pager's looper runs after setAdapter).
package androidx.viewpager2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public static final int ORIENTATION_HORIZONTAL = 0;

    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private FragmentStateAdapter mAdapter;
    private int mCurrentItem;
    private int mShownItem = -1;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has no swiping: pages change only through setCurrentItem. */
    public void setUserInputEnabled(boolean enabled) {
    }

    /** Pages are shown one at a time in place, so the orientation changes nothing. */
    public void setOrientation(int orientation) {
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        mAdapter = adapter;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdapter == adapter && mShownItem < 0) {
                showPage(mCurrentItem);
            }
        });
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getItemCount() - 1));
        if (item == mCurrentItem && mShownItem == item) {
            return;
        }
        mCurrentItem = item;
        if (mShownItem >= 0) {
            showPage(item);
        }
    }

    private void showPage(int item) {
        if (item >= mAdapter.getItemCount()) {
            return;
        }
        if (mShownItem >= 0 && mShownItem != item) {
            mAdapter.bindPage(this, mShownItem, false);
        }
        mShownItem = item;
        mAdapter.bindPage(this, item, true);
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageSelected(item);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
