/*
 * Converts dips to pixels at the screen density; the int cast truncates, so 10 dp at 1.75 gives
 * 17.
 */
package com.rallato.pool.utils;

import android.content.Context;
import android.util.TypedValue;

public class GPUtils {

    public static int dipToPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
