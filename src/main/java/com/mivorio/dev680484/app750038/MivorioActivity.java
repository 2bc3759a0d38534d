/*
 * Subclasses supply the title, the layout and the theme through hooks. onCreate applies the theme
 * before the superclass sets up the window. setupActivity, called directly or through
 * setupToolbar, runs the title-bar, content and title hooks in that fixed order. The nested
 * helpers answer title-bar and feature questions from plain strings.
 */
package com.mivorio.dev680484.app750038;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the app's screens. onCreate sets the theme from getThemeResId() and closes a screen
 * whose checkFeature() answers locked; setupActivity() then sets the title bar, the content and
 * the title through the hooks below, and onResume refreshes the ads.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    /**
     * Sets an activity's title bar by type: "none" hides it, and any other type keeps the
     * theme's action bar.
     */
    public static class TitleBarHelper
    {
        public boolean apply(MivorioActivity activity, String type)
        {
            if ("none".equals(type))
            {
                // A window feature can only be requested before content is added, so this has to
                // run before any layout is set. It returns what supportRequestWindowFeature
                // reports.
                return activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            return false;
        }
    }

    /**
     * Answers whether a screen's feature is open: "none", a screen that needs no feature, is;
     * any other feature answers locked.
     */
    public static class FeatureChecker
    {
        public boolean isEnabled(Activity activity, String feature)
        {
            // The comparison starts from the constant, so a null feature answers false instead of
            // throwing.
            return "none".equals(feature);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme must come before super.onCreate so that AppCompat builds its window decor with
        // this theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // checkFeature returns true here, so only a subclass that overrides it closes the screen.
        // finish does not stop onCreate, so a subclass's own code after super.onCreate still runs
        // unless it checks isFinishing.
        if (!checkFeature())
        {
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs every time the screen returns to the foreground, after the framework's own resume.
        refreshAds();
    }

    protected boolean isRootActivity()
    {
        return false;
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    public abstract String[] getActivityClasses();

    protected String getActivityType()
    {
        return "";
    }

    protected String getActivityTypeName()
    {
        return "";
    }

    protected abstract String getActivityTitle();

    /**
     * Returns true when it changed the title bar; the default keeps the theme's action bar.
     */
    protected boolean initTitleBar()
    {
        return false;
    }

    protected abstract void setContentLayout();

    protected boolean checkFeature()
    {
        return true;
    }

    /**
     * Public, as the framework's ContextThemeWrapper declares it.
     */
    public int getThemeResId()
    {
        // onCreate calls this before anything else, so isDetailActivity must answer without
        // relying on views or state built later in onCreate.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    public void refreshAds()
    {
        // Delegating lets a subclass override reloadAds alone; the default reload does nothing.
        reloadAds();
    }

    public void reloadAds()
    {
    }

    protected void setupToolbar()
    {
        setupActivity();
    }

    protected void setupActivity()
    {
        // The title-bar request must come before setContentLayout puts a layout in the window, and
        // the title is set last. The result of initTitleBar is not used.
        initTitleBar();
        setContentLayout();
        setTitle(getActivityTitle());
    }
}
