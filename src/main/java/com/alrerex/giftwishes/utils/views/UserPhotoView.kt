/*
 * Compound view that inflates its own layout and shows a user's photo, loaded from a link with
 * rounded corners of the radius_4 dimension.
 */
package com.alrerex.giftwishes.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

class UserPhotoView : FrameLayout {

    private val mImage: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.UserPhotoView, 0, 0).recycle()

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_user_photo, this, true)

        // Inflating with attachToRoot true makes the layout root child 0 of this view. If that
        // root is not a FrameLayout, the container is null and the cast below throws during
        // construction.
        val imageContainer = (getChildAt(0) as? FrameLayout)
        mImage = imageContainer?.getChildAt(0) as ImageView
    }

    fun setUserPhoto(link: String) {
        mImage.loadRoundCornersImageWithFallback(link, context.resources.getDimensionPixelSize(R.dimen.radius_4))
    }

}
