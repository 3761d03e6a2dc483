package unnamed;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.ripple.RippleUtils;

/**
 * A utility class to help {@link MaterialButton}s draw their specialized backgrounds in order to
 * achieve the desired visual button affects.
 */
class MaterialButtonHelper {

  /** Whether running on Lollipop or later. */
  private static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  /**
   * The view whose background, padding and redraws this helper drives; every drawable built here
   * is installed on it.
   */
  private final MaterialButton button;

  /**
   * Used by drawStroke; setStrokeWidth and setStrokeColor keep its width and color in step with
   * the fields.
   */
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /** Shape Drawable for the fill color of the button when running on Lollipop or later */
  private GradientDrawable fillShape;
  /** Shape Drawable for the stroke of the button when running on Lollipop or later */
  private GradientDrawable strokeShape;
  /** Mask shape of the ripple when running on Lollipop or later */
  private GradientDrawable innerShape;
  /** Shape Drawable for the fill color of the button below Lollipop */
  private GradientDrawable legacyFillDrawable;
  /** A Drawable to tint for setting the background color */
  private Drawable legacyTintedDrawable;
  /** Shape Drawable below Lollipop that is tinted with the ripple color */
  private GradientDrawable legacyStrokeShape;
  /**
   * Ripple-color layer below Lollipop. It is null until createLegacyBackground has run, so
   * setRippleColor checks it first.
   */
  private Drawable legacyRippleTintDrawable;
  /**
   * Insets in pixels. They shrink the background in wrapInset, the ripple mask in updateBounds and
   * the stroke rect in drawStroke, and are added to the padding, so all four uses must agree.
   */
  private int insetLeft;
  private int insetRight;
  private int insetTop;
  private int insetBottom;
  /**
   * Every shape receives this radius plus 1.0E-5F, so a radius of 0 is always passed on as a small
   * positive value.
   */
  private int cornerRadius;
  private int strokeWidth;
  @Nullable
  private PorterDuff.Mode backgroundTintMode;
  @Nullable private ColorStateList backgroundTint;
  @Nullable private ColorStateList strokeColor;
  @Nullable private ColorStateList rippleColor;
  /**
   * Set only by applySupportBackgroundTint; nothing here clears it.
   */
  private boolean backgroundTintApplied = false;
  /**
   * Scratch rects reused by drawStroke so drawing allocates nothing.
   */
  private final Rect tmpRect = new Rect();
  private final RectF tmpRectF = new RectF();

  public MaterialButtonHelper(MaterialButton button) {
    this.button = button;
  }

  /**
   * Reads the style attributes, builds the background for the running platform, then widens the
   * padding by the insets. Call once the button's own padding is final.
   */
  public void loadFromAttributes(TypedArray attributes) {
    insetLeft =
            attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetLeft, 0);
    insetRight =
            attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetRight, 0);
    insetTop =
            attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetTop, 0);
    insetBottom =
            attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetBottom, 0);
    cornerRadius =
            attributes.getDimensionPixelSize(R.styleable.MaterialButton_cornerRadius, 0);
    strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialButton_strokeWidth, 0);
    // An unset attribute reads as -1, which parseTintMode maps to the SRC_IN fallback.
    backgroundTintMode =
            ViewUtils.parseTintMode(attributes.getInt(R.styleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
    backgroundTint =
            MaterialResources.getColorStateList(
                    button.getContext(), attributes, R.styleable.MaterialButton_backgroundTint);
    strokeColor =
            MaterialResources.getColorStateList(
                    button.getContext(), attributes, R.styleable.MaterialButton_strokeColor);
    rippleColor =
            MaterialResources.getColorStateList(
                    button.getContext(), attributes, R.styleable.MaterialButton_rippleColor);
    // Paint used by drawStroke()
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    // Only the color for the current drawable state is taken. A null color list gives 0, which is
    // fully transparent.
    strokePaint.setColor(strokeColor != null ? strokeColor.getColorForState(button.getDrawableState(), 0) : 0);
    // Padding is read before the background is set because installing a background can replace
    // view padding with the drawable's padding. It is restored with the insets added: start
    // padding 16 plus inset 6 gives 22.
    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(button);
    int paddingBottom = button.getPaddingBottom();
    button.setInternalBackground(lollipopOrLater ? createLollipopBackground() : createLegacyBackground());
    ViewCompat.setPaddingRelative(
            button,
            paddingStart + insetLeft,
            paddingTop + insetTop,
            paddingEnd + insetRight,
            paddingBottom + insetBottom);
  }

  @Nullable
  ColorStateList getRippleColor() {
    return rippleColor;
  }

  /**
   * Compared by reference, so a new but equal list is still reapplied. Below Lollipop the tint
   * reaches only the wrapped fill, and only once the legacy background exists.
   */
  void setBackgroundTint(@Nullable ColorStateList tint) {
    if (backgroundTint != tint) {
      backgroundTint = tint;
      if (lollipopOrLater) {
        applyBackgroundTint();
      } else if (legacyTintedDrawable != null) {
        DrawableCompat.setTintList(legacyTintedDrawable, backgroundTint);
      }
    }
  }

  int getStrokeWidth() {
    return strokeWidth;
  }

  @Nullable
  ColorStateList getBackgroundTint() {
    return backgroundTint;
  }

  @Nullable
  PorterDuff.Mode getBackgroundTintMode() {
    return backgroundTintMode;
  }

  boolean isBackgroundTintApplied() {
    return backgroundTintApplied;
  }

  /** Updates the background tint list and mode pair and tells MaterialButton to apply it. */
  void applySupportBackgroundTint() {
    // After this call isBackgroundTintApplied stays true.
    backgroundTintApplied = true;
    button.setSupportBackgroundTintList(backgroundTint);
    button.setSupportBackgroundTintMode(backgroundTintMode);
  }

  void setStrokeColor(@Nullable ColorStateList strokeColor) {
    if (this.strokeColor != strokeColor) {
      this.strokeColor = strokeColor;
      strokePaint.setColor(strokeColor != null ? strokeColor.getColorForState(button.getDrawableState(), 0) : 0);
      refreshBackground();
    }
  }

  @Nullable
  ColorStateList getStrokeColor() {
    return strokeColor;
  }

  /**
   * Updates the shapes already built without recreating the background. The Lollipop branch needs
   * all three shapes, which exist only after createLollipopBackground.
   */
  void setCornerRadius2(int cornerRadius) {
    if (this.cornerRadius != cornerRadius) {
      this.cornerRadius = cornerRadius;
      if (lollipopOrLater && fillShape != null && strokeShape != null && innerShape != null) {
        // On API 21 exactly, the fill and stroke reached through the current ripple background are
        // updated too; this expects that background to still be the one built here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
          GradientDrawable rippleFillDrawable = getRippleFillDrawable();
          rippleFillDrawable.setCornerRadius(cornerRadius + 1.0E-5F);
          getRippleStrokeDrawable().setCornerRadius(cornerRadius + 1.0E-5F);
        }
        fillShape.setCornerRadius(cornerRadius + 1.0E-5F);
        strokeShape.setCornerRadius(cornerRadius + 1.0E-5F);
        innerShape.setCornerRadius(cornerRadius + 1.0E-5F);
      } else if (!lollipopOrLater && legacyFillDrawable != null && legacyStrokeShape != null) {
        legacyFillDrawable.setCornerRadius(cornerRadius + 1.0E-5F);
        legacyStrokeShape.setCornerRadius(cornerRadius + 1.0E-5F);
        button.invalidate();
      }
    }
  }

  int getCornerRadius() {
    return cornerRadius;
  }

  void setStrokeWidth(int strokeWidth) {
    if (this.strokeWidth != strokeWidth) {
      this.strokeWidth = strokeWidth;
      strokePaint.setStrokeWidth(strokeWidth);
      refreshBackground();
    }
  }

  /**
   * Draws the stroke centered on the inset bounds shrunk by half the stroke width, so its outer
   * edge meets the inset edge. With stroke 4 and insetLeft 6 the line sits at x 8 and its outer
   * edge at 6; radius 10 becomes 8, so the outer curve keeps radius 10. Returns early for a null
   * canvas, null color or non-positive width, and needs the button to have a background.
   */
  void drawStroke(Canvas canvas) {
    if (canvas == null || strokeColor == null || strokeWidth <= 0) {
      return;
    }
    tmpRect.set(button.getBackground().getBounds());
    tmpRectF.set(
            tmpRect.left + (strokeWidth / 2.0f) + insetLeft,
            tmpRect.top + (strokeWidth / 2.0f) + insetTop,
            tmpRect.right - (strokeWidth / 2.0f) - insetRight,
            tmpRect.bottom - (strokeWidth / 2.0f) - insetBottom);

    float cornerAdjustment = cornerRadius - (strokeWidth / 2f);
    canvas.drawRoundRect(tmpRectF, cornerAdjustment, cornerAdjustment, strokePaint);
  }

  /**
   * Below Lollipop a null mode leaves the wrapped fill's mode unchanged.
   */
  void setBackgroundTintMode(@NonNull PorterDuff.Mode tintMode) {
    if (backgroundTintMode != tintMode) {
      backgroundTintMode = tintMode;
      if (lollipopOrLater) {
        applyBackgroundTint();
      } else if (legacyTintedDrawable != null && backgroundTintMode != null) {
        DrawableCompat.setTintMode(legacyTintedDrawable, backgroundTintMode);
      }
    }
  }

  /**
   * Height comes first. The ripple mask gets the same insets as the drawn layers: width 200 with
   * insets of 4 gives a right edge of 196. Before the Lollipop background exists this does
   * nothing.
   */
  void updateBounds(int newHeight, int newWidth) {
    if (innerShape != null) {
      innerShape.setBounds(insetLeft, insetTop, newWidth - insetRight, newHeight - insetBottom);
    }
  }

  /**
   * Sets the base color only; any tint on the shape still applies over it.
   */
  void setFillColor(@ColorInt int fillColor) {
    if (lollipopOrLater && fillShape != null) {
      fillShape.setColor(fillColor);
    } else if (!lollipopOrLater && legacyFillDrawable != null) {
      legacyFillDrawable.setColor(fillColor);
    }
  }

  /**
   * The stored color changes even when no drawable is updated, so a later rebuild picks it up.
   */
  void setRippleColor(@NonNull ColorStateList rippleColor) {
    if (this.rippleColor != rippleColor) {
      this.rippleColor = rippleColor;
      if (lollipopOrLater && (button.getBackground() instanceof RippleDrawable)) {
        ((RippleDrawable) button.getBackground()).setColor(rippleColor);
      } else if (!lollipopOrLater && legacyRippleTintDrawable != null) {
        DrawableCompat.setTintList(legacyRippleTintDrawable, rippleColor);
      }
    }
  }

  /** Returns the fill shape inside the button's ripple background. */
  private GradientDrawable getRippleFillDrawable() {
    // Relies on the layout built by createLollipopBackground: ripple layer 0 is the inset, whose
    // LayerDrawable holds the fill at 0 and the stroke at 1. A background of any other type makes
    // the casts throw ClassCastException.
    if (!lollipopOrLater || button.getBackground() == null) {
      return null;
    }
    RippleDrawable rippleDrawable = (RippleDrawable) button.getBackground();
    InsetDrawable insetDrawable = (InsetDrawable) rippleDrawable.getDrawable(0);
    LayerDrawable rippleLayers = (LayerDrawable) insetDrawable.getDrawable();
    return (GradientDrawable) rippleLayers.getDrawable(0);
  }

  /** Returns the stroke shape inside the button's ripple background. */
  private GradientDrawable getRippleStrokeDrawable() {
    if (!lollipopOrLater || button.getBackground() == null) {
      return null;
    }
    RippleDrawable rippleDrawable = (RippleDrawable) button.getBackground();
    InsetDrawable insetDrawable = (InsetDrawable) rippleDrawable.getDrawable(0);
    LayerDrawable rippleLayers = (LayerDrawable) insetDrawable.getDrawable();
    return (GradientDrawable) rippleLayers.getDrawable(1);
  }

  /**
   * Recreates the background on Lollipop or later once it exists; below Lollipop the button is
   * invalidated.
   */
  private void refreshBackground() {
    // strokeShape is non-null only after a Lollipop background was built, so nothing is created
    // early. Rebuilding replaces fillShape, strokeShape and innerShape. The legacy background has
    // no stroke layer, so a redraw picks up the updated strokePaint.
    if (lollipopOrLater && strokeShape != null) {
      button.setInternalBackground(createLollipopBackground());
    } else if (!lollipopOrLater) {
      button.invalidate();
    }
  }

  /**
   * Creates the ripple background for Lollipop or higher: the fill and stroke shapes are layered,
   * inset by the button's insets and masked by innerShape.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private Drawable createLollipopBackground() {
    // A white base lets the tint list decide the fill color. applyBackgroundTint must follow this
    // assignment because it acts on fillShape.
    fillShape = new GradientDrawable();
    fillShape.setCornerRadius(cornerRadius + 1.0E-5F);
    fillShape.setColor(Color.WHITE);
    applyBackgroundTint();

    strokeShape = new GradientDrawable();
    strokeShape.setCornerRadius(cornerRadius + 1.0E-5F);
    // Transparent inside, so only the outline draws over the fill.
    strokeShape.setColor(Color.TRANSPARENT);
    strokeShape.setStroke(strokeWidth, strokeColor);

    InsetDrawable insetDrawable = wrapInset(new LayerDrawable(new Drawable[] {fillShape, strokeShape}));
    // Ripple mask; it gets no bounds here, updateBounds sizes it.
    innerShape = new GradientDrawable();
    innerShape.setCornerRadius(cornerRadius + 1.0E-5F);
    innerShape.setColor(Color.WHITE);
    return new RippleBackground(RippleUtils.convertToRippleDrawableColor(rippleColor), insetDrawable, innerShape);
  }

  /**
   * Both layers are tinted through the results of DrawableCompat.wrap, which is why the legacy
   * setters tint legacyTintedDrawable and legacyRippleTintDrawable rather than the shapes.
   */
  private Drawable createLegacyBackground() {
    // The fill is tinted with the background tint and tint mode.
    legacyFillDrawable = new GradientDrawable();
    legacyFillDrawable.setCornerRadius(cornerRadius + 1.0E-5F);
    legacyFillDrawable.setColor(Color.WHITE);
    legacyTintedDrawable = DrawableCompat.wrap(legacyFillDrawable);
    DrawableCompat.setTintList(legacyTintedDrawable, backgroundTint);
    if (backgroundTintMode != null) {
      DrawableCompat.setTintMode(legacyTintedDrawable, backgroundTintMode);
    }

    // The second layer is tinted with the ripple color.
    legacyStrokeShape = new GradientDrawable();
    legacyStrokeShape.setCornerRadius(cornerRadius + 1.0E-5F);
    legacyStrokeShape.setColor(Color.WHITE);

    legacyRippleTintDrawable = DrawableCompat.wrap(legacyStrokeShape);
    DrawableCompat.setTintList(legacyRippleTintDrawable, rippleColor);
    return wrapInset(new LayerDrawable(new Drawable[] {legacyTintedDrawable, legacyRippleTintDrawable}));
  }

  /** Applies current background tint color and tint mode to the fillShape if it is valid. */
  private void applyBackgroundTint() {
    // A null mode leaves the shape's current tint mode as it was.
    if (fillShape != null) {
      DrawableCompat.setTintList(fillShape, backgroundTint);
      if (backgroundTintMode != null) {
        DrawableCompat.setTintMode(fillShape, backgroundTintMode);
      }
    }
  }

  /**
   * Wraps the passed in Drawable to be inset using the MaterialButton's inset left/right/top/bottom
   * attributes.
   *
   * @param layerDrawable LayerDrawable to wrap
   * @return InsetDrawable that wraps the passed in LayerDrawable
   */
  private InsetDrawable wrapInset(Drawable layerDrawable) {
    return new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
  }
}
