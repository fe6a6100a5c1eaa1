// Stand-in for the AdWords conversion tracking SDK (never on a registry): no network, reports are
// dropped.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
    }
}
