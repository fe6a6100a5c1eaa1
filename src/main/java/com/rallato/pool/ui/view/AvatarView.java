/*
 * Shows an avatar image with an optional small icon badge over its bottom-right corner, in either
 * a circular or a square shape. init inflates the layout, reads the shape and both starting
 * drawables from XML attributes, and binds the two ImageRadiusView children. onLayout then places
 * both children by hand and sets their corner radii from the current width. Later, the avatar and
 * the icon can each be replaced from a resource id or a URL handed to DataManager, and the avatar
 * also from a bitmap; the resource and bitmap setters request a redraw.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.sm360.commons.android.library.view.ImageRadiusView;

public class AvatarView extends RelativeLayout {
    public static final String TAG = AvatarView.class.getSimpleName();

    /**
     * These are the values of the shape attribute. Only TYPE_CIRCLE gets rounded radii in
     * onLayout, and only TYPE_SQUARE gets center-crop scaling in init.
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_SQUARE = 1;

    private int width = 0;
    private int type;

    private ImageRadiusView avatarImage;
    private ImageRadiusView iconImage;

    private Drawable imageAvatar;
    private Drawable imageIcon;

    public AvatarView(Context context) {
        super(context);
        init(null, 0);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.avatar_image_view, this, true);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AvatarView, defStyle, 0);
        // Indices 0, 1 and 2 are positions in the AvatarView styleable array: two drawables and
        // the shape. The shape defaults to square when it is unset.
        type = a.getInt(2, TYPE_SQUARE);

        imageAvatar = a.getDrawable(0);
        imageIcon = a.getDrawable(1);
        // Recycle only after all three values are read, because the TypedArray can't be used
        // afterwards.
        a.recycle();

        avatarImage = (ImageRadiusView) findViewById(R.id.avatar);
        iconImage = (ImageRadiusView) findViewById(R.id.icon);

        if (type == TYPE_SQUARE)
            avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        setLayerType(LAYER_TYPE_SOFTWARE, new Paint());

        avatarImage.setImageDrawable(imageAvatar);
        // The icon is made visible only when a drawable was given; otherwise it keeps the
        // visibility set in the inflated layout.
        if (imageIcon != null) {
            iconImage.setVisibility(VISIBLE);
            iconImage.setImageDrawable(imageIcon);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // This is the area inside the padding. With width 90 and no padding, layoutWidth is 90, a
        // circle avatar gets radius 45 and the icon gets radius 90/3/2.0 = 15.
        int layoutWidth = (right - left) - paddingLeft - paddingRight;
        int layoutHeight = (bottom - top) - paddingTop - paddingBottom;

        // The first child spans the whole view and ignores padding; the avatar and icon are then
        // positioned explicitly on top of it.
        View view = getChildAt(0);
        view.layout(0, 0, right - left,
                bottom - top);

        float radiusAvatar = type == TYPE_CIRCLE ? layoutWidth / 2.0f : 0;

        avatarImage.setRadius(radiusAvatar);
        avatarImage.layout(paddingLeft, paddingTop, paddingLeft + layoutWidth, paddingTop + layoutHeight);


        float radiusIcon = type == TYPE_CIRCLE ? layoutWidth / 3 / 2.0f : 0;

        iconImage.setRadius(radiusIcon);
        // The icon fills the last third of the width, and its top is also taken from the width.
        // Integer division matters here: width 100 gives 100/3*2 = 66, so the icon is 34 px across
        // and its radius is 33/2.0 = 16.5.
        iconImage.layout(layoutWidth / 3 * 2 + paddingLeft,layoutWidth / 3 * 2 + paddingTop,
                paddingLeft + layoutWidth, paddingTop + layoutHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


//region Avatar
    public void setAvatarUrlImage(String url, boolean isEmission)
    {
        // isEmission is passed through to DataManager unchanged.
        DataManager.downloadImage(url, avatarImage, isEmission);
    }

    public void setAvatarRes(int resId) {
        try {
            // Ids that are not above zero clear the avatar. If the lookup throws, the catch logs
            // it and the previous drawable stays shown, because setImageDrawable is skipped.
            if (resId > 0) {
                Resources resources = getResources();
                imageAvatar = resources.getDrawable(resId);
            } else {
                imageAvatar = null;
            }
            avatarImage.setImageDrawable(imageAvatar);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "resource not found", e);
        }
        postInvalidate();
    }

    public void setAvatar(Bitmap bitmap) {
        avatarImage.setImageBitmap(bitmap);
        postInvalidate();
    }
//endregion

//region Icon
    public void setIconUrl(String url)
    {
        DataManager.downloadImage(url, iconImage);
    }

    /**
     * Any non-zero id is looked up. On success the icon is made visible even when it is cleared to
     * null; a failed lookup hides it with INVISIBLE, which keeps its layout space.
     */
    public void setIconRes(int resId) {
        try {
            if (resId != 0) {
                Resources resources = getResources();
                imageIcon = resources.getDrawable(resId);
            } else {
                imageIcon = null;
            }
            iconImage.setImageDrawable(imageIcon);
            iconImage.setVisibility(VISIBLE);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "resource not found", e);
            iconImage.setVisibility(INVISIBLE);
        }
        postInvalidate();
    }

//endregion
}
