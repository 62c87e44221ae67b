/*
 * Sizes an ImageView so its drawable keeps its own aspect ratio. The fit mode, an optional
 * ancestor id and width/height fractions are read once from XML attributes in the constructor.
 * During measuring, the available content size is taken from the measure spec minus padding. It
 * may then be capped by a fraction of that ancestor's size, and one or both dimensions are forced
 * to EXACTLY values derived from the drawable's proportions. Without a drawable, a fit mode or a
 * positive intrinsic size, plain ImageView measuring is used.
 */
package com.mivorio.dev678369.app870489;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean matchWidth;
    private final boolean matchHeight;

    private final int parentId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Retrieve the aspect ratio attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        int type = a.getInt(R.styleable.AspectRatioImageView_fitType, 0);
        // The fitType attribute is read as bit flags: 1 sets matchWidth, 2 sets matchHeight and 3
        // sets both. The default 0 sets neither, so onMeasure falls through to the standard
        // ImageView measuring.
        matchWidth = (type & 1) == 1;
        matchHeight = (type & 2) == 2;

        // View.NO_ID, the default, turns off the ancestor search in onMeasure.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
        // Both ratios default to 1.0, and the ancestor cap is only applied when at least one of
        // them differs from 1.0.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // This is the content size available after padding; it starts from the measure spec and
        // may only be lowered by the ancestor cap below.
        double preferredWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double preferredHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        // If we have a parent ID and we are not using the full width/height data
        if (parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parentObj = getParent();
            // Walks up the parent chain and stops at the first view whose id equals parentId; if
            // none matches, the preferred sizes stay as they are.
            while (parentObj != null) {
                View parent = (View)parentObj;
                if (parent.getId() == parentId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        double allowedWidth;
                        // Only a fixed positive layout size is used directly; MATCH_PARENT (-1)
                        // and WRAP_CONTENT (-2) fall back to the ancestor's last measured size.
                        // Example: measured width 1000, widthRatio 0.5 and padding 20 give
                        // allowedWidth 480.
                        if (layoutParams.width > 0) {
                            allowedWidth = (layoutParams.width * widthRatio) - paddingWidth;
                        }
                        else {
                            allowedWidth = (parent.getMeasuredWidth() * widthRatio) - paddingWidth;
                        }

                        double allowedHeight;
                        if (layoutParams.height > 0) {
                            allowedHeight = (layoutParams.height * heightRatio) - paddingHeight;
                        }
                        else {
                            allowedHeight = (parent.getMeasuredHeight() * heightRatio) - paddingHeight;
                        }

                        // The cap can only shrink the preferred size, and a non-positive allowance
                        // is ignored.
                        if (allowedWidth > 0 && preferredWidth > allowedWidth) {
                            preferredWidth = allowedWidth;
                        }

                        if (allowedHeight > 0 && preferredHeight > allowedHeight) {
                            preferredHeight = allowedHeight;
                        }
                    }
                    break;
                }
                parentObj = parent.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (matchWidth && matchHeight) {
                double dw = drawable.getIntrinsicWidth();
                double dh = drawable.getIntrinsicHeight();

                if (dw > 0 && dh > 0) {
                    // The smaller scale lets the drawable fit inside both limits. Example:
                    // preferred 400x300 and a 200x100 drawable give factors 2 and 3; 2 is chosen,
                    // so the content is 400x200, to which padding is added. Adding 0.5 before the
                    // cast rounds to the nearest pixel.
                    double factor = Math.min(Math.abs(preferredWidth / dw), Math.abs(preferredHeight / dh));

                    int measureWidth = (int) ((dw * factor) + 0.5) + paddingWidth;
                    int measureHeight = (int) ((dh * factor) + 0.5) + paddingHeight;

                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (matchWidth) {
                double dw = drawable.getIntrinsicWidth();
                if (dw > 0) {
                    double dh = drawable.getIntrinsicHeight();

                    // Height follows the width in the drawable's proportions, while the incoming
                    // width spec is passed on unchanged. Example: preferredWidth 300 and a 200x100
                    // drawable give 150 plus padding.
                    int height = (int) ((preferredWidth * dh / dw) + 0.5) + paddingHeight;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (matchHeight) {
                double dh = drawable.getIntrinsicHeight();
                if (dh > 0) {
                    double dw = drawable.getIntrinsicWidth();

                    // Width follows the height in the drawable's proportions, while the incoming
                    // height spec is kept.
                    int width = (int) ((preferredHeight * dw / dh) + 0.5) + paddingWidth;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
            }
        }

        // Reached with no drawable, no fit flags, or a non-positive intrinsic size for the matched
        // dimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
