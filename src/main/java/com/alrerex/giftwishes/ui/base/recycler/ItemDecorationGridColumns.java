/*
 * Sets per-item offsets for a grid of mGridSize columns, so columns are separated by about
 * mSizeGridSpacingPx and every row after the first is pushed down by the same gap. Offsets are
 * recomputed on each call from the parent's current width and the item's adapter position. The
 * column is the position modulo the grid size.
 */
package com.alrerex.giftwishes.ui.base.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationGridColumns extends RecyclerView.ItemDecoration {
    private int mSizeGridSpacingPx;
    private int mGridSize;

    private boolean mNeedLeftSpacing = false;

    public ItemDecorationGridColumns(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Difference between an even share of the width and the item width left after spacing
        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        // Worked example: width 1000, spacing 20 and 3 columns give frameWidth (1000 - 40) / 3 =
        // 320 and padding 1000 / 3 - 320 = 13. Columns then get left/right offsets of 0/13, 7/7
        // and 13/0. A grid size of zero throws ArithmeticException on this integer division.
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Only positions in the first row get no top gap.
        if (itemPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }
        // The first-column and last-column tests run before the column-1 and second-to-last tests.
        // With two columns, position 1 therefore takes the last-column branch.
        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = padding;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = padding;
        } else if (itemPosition % mGridSize == 1) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - padding;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - padding;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - padding;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        // Rows are spaced only through the top offset, so the bottom is always zero.
        outRect.bottom = 0;
    }
}
