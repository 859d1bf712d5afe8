/*
 * Draws a gift's funding progress as a horizontal bar whose length scales with the view width
 * minus a fixed right margin. setGift turns the gift's donations into rounded whole-number
 * percentages, newest first, and creates the colour helper whose paints onDraw uses, so it must
 * run before the view draws at a nonzero width. onDraw lays a grey track over the unfunded span,
 * then one coloured segment per donation ending at the funded point, each with a percentage label.
 */
package com.alrerex.giftwishes.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import com.alrerex.giftwishes.data.entity.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftSeekbarView extends View {
    /**
     * Pixels kept clear at the right end; every x position is computed against getWidth() minus
     * this value.
     */
    private static final int leftOffset = 50;
    private Gift gift;
    /**
     * Rounded donation percentages in reverse stored order; null makes onDraw draw only the empty
     * track.
     */
    private List<Integer> funds;
    private GiftColorsHelper giftColorsHelper;

    public GiftSeekbarView(Context context) {
        super(context);
    }

    public GiftSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Percentages are rounded to whole numbers, so the segments may not add up exactly to the
     * total. With null or empty donations no list is built here (a previous gift's list is
     * dropped), and onDraw falls back to the empty track. The view redraws for the new gift.
     */
    public void setGift(Gift gift) {
        this.gift = gift;
        this.funds = null;
        if (gift.getDonations() != null && this.gift.getDonations().size() != 0) {
            this.funds = new ArrayList<>();
            // Donations are stored newest last; collect them in reverse order
            for (int i = this.gift.getDonations().size() - 1; i >= 0; i--) {
                double num = this.gift.getDonations().get(i).getPercentageOf();
                this.funds.add((int) Math.round(num));
            }
        }
        create();
        invalidate();
    }

    private void create() {
        giftColorsHelper = new GiftColorsHelper(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before layout the width is zero, so every computed x would collapse to zero.
        if (getWidth() == 0) {
            return;
        }

        if (funds != null) {
            // The total is truncated, not rounded, so 79.9 becomes 79.
            int round = (int) this.gift.getTotalFundPercentage();
            // The unfunded span runs from the right end left to the funded point; the border paint
            // goes first so the grey line lands on top.
            canvas.drawLine(getWidth() - leftOffset, getHeight() - 20, ((getWidth() - leftOffset) * round / 100), getHeight() - 20, giftColorsHelper.getPaintBorder());
            canvas.drawLine(getWidth() - leftOffset, getHeight() - 20, ((getWidth() - leftOffset) * round / 100), getHeight() - 20, giftColorsHelper.getPaintGrey());
            // Draw one coloured segment per donation, walking down from the total percentage
            for (int i = 0; i < funds.size(); i++) {
                int prevRound = round;
                int thisPerc = funds.get(i);

                // Multiplying before dividing keeps integer precision. With width 550 (track 500),
                // total 80 and funds [30, 50], the first segment runs 400 to 250 and the second
                // 250 to 0.
                int prev = ((getWidth() - leftOffset) * prevRound / 100);
                round -= thisPerc;

                int current = ((getWidth() - leftOffset) * round / 100);

                // A segment reaching x 0 stops at 20 instead, the same left end the empty track
                // uses.
                if (current == 0) {
                    canvas.drawLine(prev, getHeight() - 20, current + 20, getHeight() - 20, giftColorsHelper.getPaint(i));
                } else {
                    canvas.drawLine(prev, getHeight() - 20, current, getHeight() - 20, giftColorsHelper.getPaint(i));
                }
                drawTextPercentage(canvas, prev, funds.get(i));
            }

        } else {
            // No donations: the whole track, from the right end to x 20, is drawn grey over the
            // border.
            canvas.drawLine(getWidth() - leftOffset, getHeight() - 20, 20, getHeight() - 20, giftColorsHelper.getPaintBorder());
            canvas.drawLine(getWidth() - leftOffset, getHeight() - 20, 20, getHeight() - 20, giftColorsHelper.getPaintGrey());
        }
    }

    private void drawTextPercentage(Canvas canvas, int xTarget, int percentageOf) {
        String percentage = String.valueOf(percentageOf).concat("%");
        Spannable spannable = new SpannableString(percentage);

        int numLengt = percentage.split("%")[0].length();

        spannable.setSpan(new RelativeSizeSpan(0.5f),  numLengt, percentage.length(), 0);

        // The label sits 35 px left of the segment's right end and 8 px below the track line.
        canvas.drawText(percentage, xTarget - 35, getHeight() - 20 + 8, giftColorsHelper.getPaintText());
    }
}
