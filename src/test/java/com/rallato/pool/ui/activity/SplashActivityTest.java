/*
 * Checks the start flow of SplashActivity under Robolectric. The first test confirms the launcher
 * intent resolves to it, and that with the staging configuration it halts at a dialog showing that
 * file's expiry warning. The others check which screen nextStartingFlowScreen opens for a
 * signed-in user, with and without a registered pooler. Those routing tests set static state on
 * DataManager and SplashActivity directly, and read the started intent from a plain activity.
 */
package com.rallato.pool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterPerformer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStopsAtTheExpiryDialogWithTheConfigurationsWarning() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // Resolving the launcher activity from the package makes the test fail if another activity
        // becomes the entry point.
        launch.setClassName(application, application.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog dialog = null;
        // The loop polls up to 40 times, each round advancing the main looper 500 ms and sleeping
        // 50 ms of real time, so work off the main thread can post the dialog.
        for (int i = 0; i < 40 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }

        assertNotNull("no dialog shown", dialog);
        String warning;
        // The expected text comes from the same asset, so the test follows changes to the warning
        // message.
        try (InputStream in = application.getAssets().open("config-staging.json")) {
            warning = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("settings").getJSONObject("expirations").getString("warningMessage");
        }
        assertEquals(warning, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No started activity means the splash stopped at the dialog.
        assertNull("the start went on past the expiry check", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signedInUserWithoutPoolerIsSentToRegistration() {
        DataManager.getInstance().setUserSecurityToken("token");
        // A null start pooler means a signed-in account with no pooler yet.
        SplashActivity.startPooler = null;

        assertEquals(PoolerRegistrationActivity.class.getName(), nextScreen());
    }

    @Test
    public void registeredPoolerWhoSawTheTutorialReachesTheMainScreen() {
        DataManager.getInstance().setUserSecurityToken("token");
        // With the tutorial flag set, the routing test expects the main screen rather than any
        // tutorial.
        DataManager.getInstance().setUserSeeTutorials(true);
        Pooler pooler = new Pooler();
        pooler.setId(7);
        pooler.setRoster(new ArrayList<>(Collections.singletonList(new RosterPerformer(1, 11))));
        SplashActivity.startPooler = pooler;

        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    private static String nextScreen() {
        // Any activity serves as the caller; its shadow records the intent started from it, so the
        // target class can be compared.
        Activity previous = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.nextStartingFlowScreen(previous);
        return shadowOf(previous).getNextStartedActivity().getComponent().getClassName();
    }
}
