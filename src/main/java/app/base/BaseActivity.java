/*
 * Runs each screen's onCreate in a fixed order: first the window features and flags from the
 * overridable switches, then the layout from getLayoutId, then the action bar's up arrow, and last
 * initView. A subclass overrides only the switches whose defaults it wants changed.
 */
package app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: applies the window switches a screen overrides, sets the content view
 * from getLayoutId() and then calls the screen's set-up hook.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default false, every screen drops its title bar unless it overrides
        // isToolbarVisible; the feature request has to come before setContentView.
        if (!isToolbarVisible()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Window window = getWindow();
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Translucent status wins over the light one: when both are true, the white colour is
        // never set.
        if (isTranslucentStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (isLightStatusBar()) {
            window.setStatusBarColor(Color.WHITE);
        }
        if (isDarkStatusBarText()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isNavigationVisible());
        }
        // initView runs last, after the content view is set, so a subclass can look up its views
        // here; the base version does nothing.
        initView(savedInstanceState);
    }

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public boolean isToolbarVisible() {
        return false;
    }

    public boolean isNavigationVisible() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public boolean isTranslucentStatusBar() {
        return false;
    }

    public boolean isDarkStatusBarText() {
        return true;
    }
}
