/*
 * Applies the bundled cairo font, bold or normal, to a text view, and leaves the current typeface
 * unchanged when the font resolves to null.
 */
package com.taltaria.wifi;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

final class AppFont {
    private AppFont() {
    }

    static void apply(Context context, TextView textView, boolean bold) {
        Typeface cairo = ResourcesCompat.getFont(context, R.font.cairo);
        if (cairo != null) {
            textView.setTypeface(cairo, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
