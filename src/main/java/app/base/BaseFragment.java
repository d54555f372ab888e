package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages: onCreateView inflates getLayoutId() into rootView, then runs initView,
 * initData, onViewCreated and initEvents; onShow runs each time the page is resumed.
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;
    protected long lastClickTime;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void onViewCreated();

    public void initView() {
    }

    public void initEvents() {
    }

    public void onShow() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        onViewCreated();
        initEvents();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }
}
