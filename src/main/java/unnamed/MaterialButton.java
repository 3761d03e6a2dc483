package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.R;

/**
 * A button whose background, insets and stroke MaterialButtonHelper builds from its
 * MaterialButton attributes.
 */
public class MaterialButton extends AppCompatButton {

    private final MaterialButtonHelper helper;

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new MaterialButtonHelper(this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton);
        helper.loadFromAttributes(attributes);
        attributes.recycle();
    }

    void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.drawStroke(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.updateBounds(h, w);
    }
}
