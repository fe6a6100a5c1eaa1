// Stand-in for the one member of the old Android support library (android.support.v4) that the
// ShowcaseView AAR calls; that library is not in this build (the app uses AndroidX). It does what
// the support library did, through AndroidX.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
