/*
 * An auto-complete text field that offers suggestions without waiting for typed characters.
 * Gaining focus starts filtering on the current text, and the threshold check always passes.
 */
package com.alrerex.giftwishes.ui.main.profile;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs only on gaining focus, not on losing it.
        if (focused) {
            // getFilter() gives null when no adapter is set. The check skips filtering in that
            // case, so focus never triggers a filter call without a source.
            if (getFilter() != null) {
                // Filters on whatever text is present, even an empty string. The zero key code
                // marks that no key started the request.
                performFiltering(getText(), 0);
            }
        }
    }

    /**
     * Always true, so any text length, including zero, is enough to start filtering.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
