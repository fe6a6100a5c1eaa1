/*
 * Robolectric shadow of Instrumentation whose callApplicationOnCreate first brings up each content
 * provider the package declares, by acquiring and releasing a client for it, and only then runs
 * the real method.
 */
package com.rallato.pool;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Starts the manifest's content providers before Application.onCreate, as Android does (Robolectric
 * creates them on first use only). Firebase, for one, is started by its provider. Set for every
 * test in robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ProvidersBeforeApplication extends ShadowInstrumentation {

    @RealObject private Instrumentation instrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application application) throws PackageManager.NameNotFoundException {
        // GET_PROVIDERS is what fills the providers array; it stays null when the manifest
        // declares none, hence the check.
        ProviderInfo[] providers = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                ContentProviderClient client = application.getContentResolver()
                        .acquireContentProviderClient(provider.authority.split(";")[0]);
                if (client != null) client.close();
            }
        }
        // @Direct runs Instrumentation's own method, bypassing this shadow; an ordinary call on
        // instrumentation would land back here and recurse.
        reflector(InstrumentationReflector.class, instrumentation).callApplicationOnCreate(application);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
