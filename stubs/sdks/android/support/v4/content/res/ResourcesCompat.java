// Stand-in for the one member of the pre-AndroidX support library (android.support.v4, not served by
// Maven Central) that ShowcaseView 5.4.3 calls; there is no Jetifier here, so it hands over to
// AndroidX's ResourcesCompat, as the jetified library would call it.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
