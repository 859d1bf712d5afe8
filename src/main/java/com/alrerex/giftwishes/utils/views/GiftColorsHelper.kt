/*
 * Builds a fixed set of Paint objects from the app's color resources, all configured once in init
 * when the helper is constructed. The context is read only inside init to resolve colors and is
 * not stored. Every paint is a public mutable property, so a caller that changes one changes it
 * for all other users of the same helper instance. getPaint maps a numeric index to one of
 * paint0..paint8, so a given index always gets the same color.
 */
package com.alrerex.giftwishes.utils.views

import android.content.Context
import android.graphics.Paint

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.utils.extensions.getCompatColor

class GiftColorsHelper(context: Context) {

    /**
     * Text paint: white fill at size 22 in raw pixels, because Paint.textSize is not scaled for
     * screen density here.
     */
    var paintText: Paint = Paint()
    var paintGrey: Paint = Paint()
    var paintBorder: Paint = Paint()
    var paint0: Paint = Paint()
    var paint1: Paint = Paint()
    var paint2: Paint = Paint()
    var paint3: Paint = Paint()
    var paint4: Paint = Paint()
    var paint5: Paint = Paint()
    var paint6: Paint = Paint()
    var paint7: Paint = Paint()
    var paint8: Paint = Paint()
    var paint9: Paint = Paint()
    var paint10: Paint = Paint()
    var paint11: Paint = Paint()

    init {

        paintText.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorWhite)
            textSize = 22f
        }

        paintGrey.run {
            // White fill with a round cap at width 24, two less than the colored paints: a 24-wide
            // line on the same path as a 26-wide one leaves 1 pixel of the wider line showing on
            // each side.
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorWhite)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 24f
        }

        paintBorder.run {
            // The only STROKE paint, so shapes drawn with it are outlined, not filled; its width
            // of 26 matches the colored paints.
            style = Paint.Style.STROKE
            color = context.getCompatColor(R.color.colorBorder)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        // Default color paint, which getPaint returns for any index it doesn't list, including 0
        // and negative values.
        paint0.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorPrimary)
            // Round caps extend each line end by half the stroke width, here 13 pixels at width
            // 26.
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint1.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorGreen)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint2.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorBlue)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint3.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorPurple)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint4.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorOrange)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint5.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorMagenta)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint6.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorAmazon)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint7.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorAmber)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint8.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorAbsoluteZero)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        // paint9, paint10 and paint11 are set up like the others, but getPaint never returns them,
        // so callers must read them directly.
        paint9.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorAfricanViolet)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint10.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorAfricanViolet2)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }

        paint11.run {
            style = Paint.Style.FILL
            color = context.getCompatColor(R.color.colorAfricanViolet2)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 26f
        }
    }

    // Cycles through paint1..paint8 for indices 1..24, anything else gets paint0
    fun getPaint(letterIndex: Int) = when (letterIndex) {
        // An index i in 1..24 maps to paint((i - 1) % 8 + 1). For example, 9 and 17 both give
        // paint1 and 24 gives paint8, while 25 or 0 falls through to paint0.
        1, 9, 17 -> paint1
        2, 10, 18 -> paint2
        3, 11, 19 -> paint3
        4, 12, 20 -> paint4
        5, 13, 21 -> paint5
        6, 14, 22 -> paint6
        7, 15, 23 -> paint7
        8, 16, 24 -> paint8
        else -> paint0
    }
}
