/*
 * Checks that the R classes the build compiles against point at the resources actually built. A
 * string read through the app's id and through a library's id must match, and ids from two other
 * libraries' R classes must resolve to entries of the same names in the app's resource table.
 */
package com.rallato.pool;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void checkedInRClassesReachTheResourcesAaptBuilt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.expiration_dialog_title),
                context.getString(com.sm360.commons.android.library.R.string.expiration_dialog_title));
        assertEquals("navigation_bar_height_fallback",
                context.getResources().getResourceEntryName(com.dralanor.coffeeshop.util.R.dimen.navigation_bar_height_fallback));
        assertEquals("view_tree_lifecycle_owner",
                context.getResources().getResourceEntryName(com.dralanor.trikot.streams.android.R.id.view_tree_lifecycle_owner));
    }
}
