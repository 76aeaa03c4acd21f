/*
 * Button whose background is a rounded rectangle coloured by its enabled state, built in code by
 * the two-argument constructor that is used when inflating from layouts.
 */
package com.quavefen.movecloser.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.quavefen.movecloser.R;

/**
 * A button with rounded corners: orange while enabled, dark grey while disabled.
 */
public class RoundedButton extends AppCompatButton {

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        // Converts 20 dp to pixels; at density 2 the radius is 40 px.
        background.setCornerRadius(20 * getResources().getDisplayMetrics().density);
        // The first matching state set wins: a disabled button matches the negated enabled set,
        // and every other state matches the empty set, so this order matters.
        background.setColor(new ColorStateList(
                new int[][] {new int[] {-android.R.attr.state_enabled}, new int[] {}},
                new int[] {0xFF444444, ContextCompat.getColor(context, R.color.move_orange)}));
        setBackground(background);
    }
}
