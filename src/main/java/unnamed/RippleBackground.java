package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

/**
 * The MaterialButton background: a ripple of its colour over the content, within the mask.
 */
class RippleBackground extends RippleDrawable {

    RippleBackground(ColorStateList color, Drawable content, Drawable mask) {
        super(color, content, mask);
    }
}
