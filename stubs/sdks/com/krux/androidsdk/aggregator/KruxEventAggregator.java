// Stand-in for the Krux (Salesforce) SDK (not served by any registry): no network, so the user has
// no segments; page views are counted in memory.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

public class KruxEventAggregator {
    private static int pageViews;

    public static void initialize(Context context, String configId, KruxSegments segments, boolean debug) {
        segments.getSegments("");
    }

    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        pageViews++;
    }
}
