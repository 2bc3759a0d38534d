/*
 * A ViewPager subclass that adds only a public field e. Both constructors pass straight through,
 * and the two-argument one is the one used when the pager is inflated from XML.
 */
package com.mivorio.dev680484.app750038;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager
{
    /**
     * Cleared by the viewer whenever a page is selected.
     */
    public Object e;

    public PhotoViewPager(Context context)
    {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
