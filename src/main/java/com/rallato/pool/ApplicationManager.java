/*
 * Sets up the process when it starts. A static block chooses feature flags from ENVIRONMENT before
 * any instance exists. onCreate then builds both service locators, enables crash reporting,
 * analytics, image loading and locale handling according to those flags, and buckets the screen
 * density into GROUP_DENSITY. applicationContext is assigned only after both service locators are
 * built. The instance also tracks the current activity and holds a settable Configuration that is
 * null until set.
 */
package com.rallato.pool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.adobe.mobile.Config;
import com.appboy.AppboyLifecycleCallbackListener;
import com.evtara.media.um.bootstrap.UmApp;
import com.evtara.media.um.bootstrap.UmBootstrapper;
import com.evtara.media.um.brand.UmBrand;
import com.evtara.media.um.common.UmAndroidBootStrap;
import com.comscore.analytics.comScore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.distribute.Distribute;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallato.pool.bootstrap.AndroidBootStrap;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.sdk.EnvironmentKey;
import com.rallato.pool.sdk.bootstrap.Bootstrap;
import com.rallato.pool.sdk.bootstrap.Bootstrapper;
import com.rallato.pool.sdk.factories.ServiceLocator;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.PhotoUtils;
import com.sm360.commons.android.library.Utils;

import java.util.Locale;

import kotlin.text.StringsKt;

public class ApplicationManager extends Application {
	public static final String TAG = ApplicationManager.class.getSimpleName();

	public enum Environment {PROD, STAGING}
	/**
	 * These dpi thresholds are used both to bucket densityDpi in onCreate and to map buckets to
	 * names in getDeviceDensityString.
	 */
	public static final int DENSITY_LOW = 120;
    public static final int DENSITY_MEDIUM = 160;
    public static final int DENSITY_HIGH = 240;
    public static final int DENSITY_XHIGH = 320;
    public static final int DENSITY_XXHIGH = 480;
    public static final float MIN_SCREEN_WIDTH_DENSITY = 340;

	/**
	 * Must stay above the static block: it reads this field, and static initializers run in text
	 * order.
	 */
	public final static Environment ENVIRONMENT = EnvironmentProvider.getEnvironment();

	/**
	 * These flags are assigned by the static block below and stay publicly mutable afterwards.
	 */
	public static boolean ENABLE_DEBUG_KRUX;
    public static boolean ENABLE_COMSCORE;
    public static String COMSCORE_C2;
    public static String COMSCORE_SECRET_CODE;
    public static boolean ENABLE_OMNITURE;
	public static boolean ENABLE_DEBUG_WEBSERVICE_DELAY;
	public static boolean ENABLE_DEBUG_IMAGE_LOADER;
	public static boolean ENABLE_DEBUG_IMAGE_URL;
	public static boolean ENABLE_DEBUG_OMNITURE;
	public static boolean ENABLE_ADZONE_TEST;
	public static String SECURITY_TOKEN_CLIENT_ID;
	public final static String KRUXTRACKER_CONFIG_ID = "YOUR_KRUX_CONFIG_ID";

	public static boolean ENABLE_CRASHLYTICS;

	public static final String CRASHLYTICS_KEY_BUILD = "AppBuild";
	public static final String CRASHLYTICS_KEY_VERSION = "AppVersion";
	public static final String CRASHLYTICS_KEY_ENVIRONMENT = "Environment";

	public static ApplicationManager applicationContext;

    private Activity mCurrentActivity = null;

	/**
	 * Stays 0 until onCreate runs, which getDeviceDensityString maps to "xhdpi".
	 */
	private static int GROUP_DENSITY;

	public static float SCREEN_DENSITY;

	private ServiceLocator serviceLocator;

    private Configuration configuration = null;

	static {
		// STAGING shares its branch with default, so any other value gets staging flags. The
		// branches differ only in ENABLE_DEBUG_KRUX, ENABLE_COMSCORE and ENABLE_CRASHLYTICS.
		switch (ENVIRONMENT) {
		case PROD:
			ENABLE_DEBUG_KRUX = false;
			ENABLE_COMSCORE = true;
			COMSCORE_C2 = "YOUR_COMSCORE_C2";
			COMSCORE_SECRET_CODE = "YOUR_COMSCORE_PUBLISHER_SECRET";
			ENABLE_OMNITURE = true;
			ENABLE_DEBUG_WEBSERVICE_DELAY = false;
			ENABLE_DEBUG_IMAGE_LOADER = false;
			ENABLE_DEBUG_IMAGE_URL = false;
			ENABLE_DEBUG_OMNITURE = false;
			ENABLE_ADZONE_TEST = false;
			SECURITY_TOKEN_CLIENT_ID = "YOUR_SECURITY_TOKEN_CLIENT_ID";
			ENABLE_CRASHLYTICS = true;
			break;

		case STAGING:
		default:
			ENABLE_DEBUG_KRUX = true;
			ENABLE_COMSCORE = false;
			COMSCORE_C2 = "YOUR_COMSCORE_C2";
			COMSCORE_SECRET_CODE = "YOUR_COMSCORE_PUBLISHER_SECRET";
			ENABLE_OMNITURE = true;
			ENABLE_DEBUG_WEBSERVICE_DELAY = false;
			ENABLE_DEBUG_IMAGE_LOADER = false;
			ENABLE_DEBUG_IMAGE_URL = false;
			ENABLE_DEBUG_OMNITURE = false;
			ENABLE_ADZONE_TEST = false;
			SECURITY_TOKEN_CLIENT_ID = "YOUR_SECURITY_TOKEN_CLIENT_ID";
			ENABLE_CRASHLYTICS = false;
			break;
		}
	}

	public static int getDeviceDensity() {
		return GROUP_DENSITY;
	}

	/**
	 * Return the density in String version. Returns by default 'xhdpi'
	 * @return  String of density.
	 */
	public static String getDeviceDensityString() {
		// Any unmatched value, including 0 before onCreate, keeps this default. LOW and MEDIUM
		// both yield "mdpi", so 120 gives "mdpi".
		String density = "xhdpi";
		switch (GROUP_DENSITY) {
		case ApplicationManager.DENSITY_LOW: // 120dpi
		case ApplicationManager.DENSITY_MEDIUM: // 160dpi
			density = "mdpi";
			break;
		case ApplicationManager.DENSITY_HIGH: // 240dpi
			density = "hdpi";
			break;
		case ApplicationManager.DENSITY_XHIGH:
		case ApplicationManager.DENSITY_XXHIGH:
			density = "xhdpi";
			break;
		}

		return density;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Bootstrap
		Bootstrap bootstrap = new AndroidBootStrap(this, EnvironmentProvider.isProdBuild());
		// The Um locator's environment comes from the bootstrap's environment repository, so
		// bootstrap has to be built first.
		UmApp.Companion.initialize(UmBootstrapper.INSTANCE.createUmServiceLocator(
				new UmAndroidBootStrap(this, UmBrand.GRAND_POOL, EnvironmentProvider.getUmEnvironment(bootstrap.getEnvironmentRepository()), new AnalyticsTracker()),
				new AndroidColorResourceProvider(this))
		);
		// Kept in a field because the end of onCreate runs its post-initialization use case.
		serviceLocator = Bootstrapper.INSTANCE.createServiceLocator(bootstrap);


		applicationContext = this;

		// True only in the PROD branch of the static block, so AppCenter and Crashlytics stay off
		// for staging.
		if (ENABLE_CRASHLYTICS) {
			configureAppCenter();
			FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
			LogU.i(TAG, "Crashlytics: " + "enabled");

			FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_BUILD, 2695000);
			FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_VERSION, "1.10.4");
			FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_ENVIRONMENT, ENVIRONMENT.toString());

			// Each message reaching this listener is logged twice, first as "tag message" and then
			// with a level prefix. For example, level 6, tag "X" and message "m" give "X m" and
			// then "6/X: X m". ERROR also records an exception, using a new Throwable when none is
			// passed.
			LogU.registerLogListener((level, tag, message, throwable) -> {
				final String crashlyticsMessage = tag + " " + message;
				FirebaseCrashlytics.getInstance().log(crashlyticsMessage);
				if(level == Log.ERROR) {
					FirebaseCrashlytics.getInstance().recordException(throwable != null ? throwable : new Throwable(crashlyticsMessage));
				}

				FirebaseCrashlytics.getInstance().log(level + "/" + tag + ": " + crashlyticsMessage);
			});
		}

		// Some backward compatibility...
		LogU.d(TAG, "Upgrading to " + Utils.getAppVersionName(applicationContext) + " version, deleting version " + DataManager.readApplicationVersionNameFromPreferences() + " preferences");
		// Old preferences are deleted only when moving to a version name containing "1.6.0" from a
		// stored name without "1.6.".
		if (Utils.getAppVersionName(applicationContext).contains("1.6.0") && !DataManager.readApplicationVersionNameFromPreferences().contains("1.6.")) {
			DataManager.deletePreferences();
			LogU.d(TAG, "Upgrading to 1.6.0 version, deleting old preferences");
		}

		final int currentApplicationVersion = Utils.getAppVersionCode(applicationContext);
		// Uses != rather than >, so a downgrade also clears the cache and stores the new code.
		if (currentApplicationVersion != DataManager.readApplicationVersionFromPreferences()) {
			Log.i(TAG, "NEW VERSION DETECTED of the application: " + currentApplicationVersion);

			Utils.deleteCache(applicationContext);

			// save new version
			DataManager.saveApplicationVersionInPreferences();
		}

		if (ENABLE_OMNITURE) {
			Config.setContext(this.getApplicationContext());
			Config.setDebugLogging(ENABLE_DEBUG_OMNITURE);
		}

		// get display of metrics
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        SCREEN_DENSITY = displayMetrics.density;
        Log.v(TAG, "screen density="+SCREEN_DENSITY);
        Log.v(TAG, "screen dpi = "+ViewUtils.getWidthScreenDPI(getApplicationContext()));

		// Group the screen dpi into a density bucket
		if (displayMetrics.densityDpi >= ApplicationManager.DENSITY_XXHIGH) {
			GROUP_DENSITY = ApplicationManager.DENSITY_XXHIGH;
		}
		else if (displayMetrics.densityDpi >= ApplicationManager.DENSITY_XHIGH) {
			GROUP_DENSITY = ApplicationManager.DENSITY_XHIGH;
		}
		else if (displayMetrics.densityDpi >= ApplicationManager.DENSITY_HIGH) {
			GROUP_DENSITY = ApplicationManager.DENSITY_HIGH;
		}
		else if (displayMetrics.densityDpi >= ApplicationManager.DENSITY_MEDIUM) {
			GROUP_DENSITY = ApplicationManager.DENSITY_MEDIUM;
		}
		else if (displayMetrics.densityDpi >= ApplicationManager.DENSITY_LOW) {
			GROUP_DENSITY = ApplicationManager.DENSITY_LOW;
		} else {
			GROUP_DENSITY = ApplicationManager.DENSITY_MEDIUM;
		}

		if (ENVIRONMENT == Environment.PROD) {
			LogU.setLogLevel(4);
		} else {
			LogU.setLogLevel(0);
		}

		PhotoUtils.setFileProviderAuthority("com.rallato.pool.fileprovider");
		// Every image loads with memory and disk caching enabled and honours EXIF orientation
		// unless a call overrides these options.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration.Builder imageLoaderConfigurationBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
		imageLoaderConfigurationBuilder.defaultDisplayImageOptions(displayImageOptions);
		if (ApplicationManager.ENABLE_DEBUG_IMAGE_LOADER) {
			imageLoaderConfigurationBuilder.writeDebugLogs();
		}

		ImageLoaderConfiguration config = imageLoaderConfigurationBuilder.build();
		// ImageLoader is a process-wide singleton; this check leaves any existing setup in place
		// instead of initializing it again.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(config);
		}

		// When Utils reports a non-French locale, the app is switched to Canadian French.
		if (!Utils.isFrenchLocale()) {
			Utils.changeLocale(this.getApplicationContext(), Locale.CANADA_FRENCH);
		}

        // Runs in PROD only, because staging sets ENABLE_COMSCORE to false.
        if (ApplicationManager.ENABLE_COMSCORE) {
            // set Comscore values/config
            comScore.setAppContext(this.getApplicationContext());
            comScore.setCustomerC2(ApplicationManager.COMSCORE_C2);
            comScore.setPublisherSecret(ApplicationManager.COMSCORE_SECRET_CODE);
        }

        // Keyed on BuildConfig.ENVIRONMENT_KEY rather than ENVIRONMENT, so WebView debugging
        // follows the build's environment key.
        if (BuildConfig.ENVIRONMENT_KEY != EnvironmentKey.PRODUCTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

		registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());

		// Runs last, after logging, caching, locale and analytics have been configured.
		serviceLocator.getPostInitializationUseCase().postInitialization();

		// Forces the non-night theme for the whole app regardless of the system setting.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}

	private void configureAppCenter() {
		// AppCenter, with the Distribute module, starts only when the secret string resource is
		// non-blank.
		if (!StringsKt.isBlank(getString(R.string.appcenter_app_secret))) {
			AppCenter.start(this, getString(R.string.appcenter_app_secret), Distribute.class);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		// Relies on applicationContext having been assigned in onCreate.
		Utils.deleteCache(applicationContext);

		super.onLowMemory();
	}

	public Activity getCurrentActivity() {
		return this.mCurrentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		LogU.d(TAG, "CURRENT ACTIVITY: " + (currentActivity != null ? currentActivity.getClass().getSimpleName() : "null"));
		this.mCurrentActivity = currentActivity;
	}

	public void resetCurrentActivity(Activity currentActivity) {
		// Clears the field only when the caller is still the current activity, so a call from an
		// activity that is no longer current leaves the newer one in place.
		if (mCurrentActivity != null && mCurrentActivity.equals(currentActivity)) {
			this.mCurrentActivity = null;
			LogU.d(TAG, "CURRENT ACTIVITY: null");
		}
	}

	public ServiceLocator getServiceLocator() {
		return serviceLocator;
	}

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
