package com.alrerex.giftwishes.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * The TextInputLayout the forms use in layouts; the required/optional hint marks come from the
 * TextInputLayout extensions (markRequiredInRed, markOptional).
 */
class CollapsedHintTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr)
