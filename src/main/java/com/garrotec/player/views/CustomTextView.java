/*
 * Makes a TextView whose three constructors all load a font file from fonts/ in the app's assets
 * and apply it, whether the view is built in code or inflated from XML.
 */
package com.garrotec.player.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        applyTypeface(context);
    }
    private void applyTypeface(Context context) {
        // Reads assets through the view's own context, so the context argument is not used.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Black.ttf");
        setTypeface(typeface);
    }
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTypeface(context);

    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyTypeface(context);
    }
}
