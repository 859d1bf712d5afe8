/*
 * Frame layout that, when its parent offers an at-most height such as for wrap_content, measures
 * as if that height were exact, so it fills all the height on offer like match_parent.
 */
package com.alrerex.giftwishes.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MatchParentFrameLayout extends FrameLayout {
    public MatchParentFrameLayout(Context context) {
        super(context);
    }

    public MatchParentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchParentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MatchParentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        // Only AT_MOST is changed, keeping its size; EXACTLY and UNSPECIFIED pass through
        // untouched.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
