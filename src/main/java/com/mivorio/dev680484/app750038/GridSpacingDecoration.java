/*
 * Converts a dp size to pixels once, at construction, and then gives every item the same inset on
 * all four sides.
 */
package com.mivorio.dev680484.app750038;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given size in dp around every grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int spacing;

    public GridSpacingDecoration(Context context, float dp)
    {
        // The cast truncates to whole pixels: 4 dp at mdpi (density 1) gives 4 px, and at hdpi
        // (1.5) gives 6.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                                  context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Each side gets half, so two neighbours together leave the full spacing between them: 4
        // px gives each cell 2. An odd spacing loses a pixel, so 5 gives 2 + 2.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
