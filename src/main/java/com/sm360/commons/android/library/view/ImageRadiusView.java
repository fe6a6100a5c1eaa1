package com.sm360.commons.android.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sm360.commons.android.library.R;

/**
 * Description:
 * Provides a view class for setting the image as radius shape.
 */
public class ImageRadiusView extends ImageView {

    /**
     * Corner radius used to clip the image.
     */
    private float radius = 0;

    /**
     * Sets the radius value of the image.
     * @param radius value.
     */
    public void setRadius(float radius) {
        // postInvalidate may be called from any thread; the next draw clips with the new radius.
        this.radius = radius;
        postInvalidate();
    }

    /**
     * Constructor for view
     * @param context for view.
     */
    public ImageRadiusView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Constructor for view
     * @param context  for view.
     * @param attrs for view.
     */
    public ImageRadiusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Constructor for view.
     * @param context for the view.
     * @param attrs for the view.
     * @param defStyle for the view.
     */
    public ImageRadiusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Method to initialize view.
     * @param attrs for the view.
     * @param defStyle for the view.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ImageRadiusView, defStyle, 0);

        // A float attribute, defaulting to 0. A radius of 0 clips to the plain view rectangle, so
        // the corners stay square.
        radius = a.getFloat(R.styleable.ImageRadiusView_IRV_radius
                , radius);

        // Recycled right after reading, since the TypedArray must not be used after this.
        a.recycle();

        // hardware acceleration turned off here
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows the current size and radius.
        Path path = new Path();

        // The clip covers the full view bounds, padding included.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside the rounded shape.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
