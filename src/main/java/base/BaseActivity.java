package base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate sets the layout from loadLayout(), then runs initSetting, loadView,
 * processLogic and setListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private long lastClickTime;

    public abstract int loadLayout();

    public abstract void initSetting();

    public abstract void loadView();

    public abstract void processLogic();

    public abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loadLayout());
        initSetting();
        loadView();
        processLogic();
        setListener();
    }

    // True for a click within 500 ms of the last accepted one; only an accepted click is recorded.
    public boolean isFast500Click() {
        long curTime = System.currentTimeMillis();
        boolean fastClick = 0 < curTime - lastClickTime && curTime - lastClickTime < 500;
        if (!fastClick) {
            lastClickTime = curTime;
        }
        return fastClick;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getMobileWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
