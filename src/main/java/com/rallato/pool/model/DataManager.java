/*
 * A process-wide singleton that holds the app's user session and cached state, and helpers for
 * loading images and checking phone numbers. Persistent values go to one private SharedPreferences
 * file. Most keyed values are read on each call, while the pooler id, the roster selection and the
 * message-read dates are loaded once into fields and then written back on every change. The
 * configuration, image URL templates, current pool and current pooler live only in memory and must
 * be set by callers before the getters that use them, since getMenu dereferences the configuration
 * and getImageUrl returns empty until setImgUrls has run. Images are shown through Universal Image
 * Loader, with optional cache purging per URL.
 */
package com.rallato.pool.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.object.MenuItem;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.sdk.model.configuration.ApplicationSettings;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.rallato.pool.sdk.model.configuration.DataSource;
import com.rallato.pool.ui.activity.SplashActivity;
import com.sm360.commons.android.library.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance state is reached through getInstance; the static helpers only need
 * ApplicationManager.applicationContext to be set.
 */
public class DataManager {

    public static final String TAG = "DataManager";

    /**
     * Created on the first getInstance call and kept for the life of the process; no method here
     * resets it.
     */
    private static DataManager instance = null;

    /**
     * Maps a group id to the last message date the user has read. It stays null until first use,
     * then is filled once from PREFS_LAST_DATE_MESSAGE_READ and updated in place by
     * saveDateReadMessage.
     */
    private HashMap<Integer, Long> messageGroupDateRead = null;

    public static final String PREFS_LAST_DATE_MESSAGE_READ = "last_date_message_read";
    public static final String PREFS_USER_UM_ID = "user_um_id";

    // Menus ********************
    private List<MenuItem> menuItemList;

    // Configuration *********************
    public static final String DATASOURCE_TOKENS = "oauth";
    public static final String DATASOURCE_POOL = "pool";
    public static final String DATASOURCE_POOLER = "pooler";
    public static final String DATASOURCE_POOLER_CREATION = "pooler-creation";
    public static final String DATASOURCE_POOLER_FIND = "pooler-search";
    public static final String DATASOURCE_POOLER_SELECTED_PERFOMER_BY = "pooler-selected-performer-by";
    public static final String DATASOURCE_POOLER_WITH_UID = "pooler-with-uid";
    public static final String DATASOURCE_POOLER_STANDING_TV_TEAM = "pooler-standing-expert";
    public static final String DATASOURCE_POOLER_STANDING_ALL = "pooler-standing-all";
    public static final String DATASOURCE_POOLER_SELECTED_PERFOMER_BY_GROUP = "pooler-selected-performer-by-group";
    public static final String DATASOURCE_POOLER_ROSTER_UPDATE = "pooler-roster-update";
    public static final String DATASOURCE_GROUP = "group";
    public static final String DATASOURCE_GROUP_FIND = "group-find";
    public static final String DATASOURCE_GROUP_DELETE = "group-delete";
    public static final String DATASOURCE_GROUP_MESSAGES = "group-messages";
    public static final String DATASOURCE_GROUP_MESSAGES_ADD = "group-messages-add";
    public static final String DATASOURCE_GROUP_CREATE = "group-create";
    public static final String DATASOURCE_GROUP_INVITE_POOLER = "group-invite-pooler";
    public static final String DATASOURCE_GROUP_INVITE_ADMIN = "group-invite-admin";
    public static final String DATASOURCE_GROUP_DELETE_POOLER = "group-delete-pooler";
    public static final String DATASOURCE_GROUP_INVITE_DEMAND = "group-invite-demand";
    public static final String DATASOURCE_GROUP_INVITE_RESPONSE = "group-invite-response";
    public static final String DATASOURCE_GROUP_ADD_IMAGE = "group-add-image";
    public static final String DATASOURCE_POOLER_GROUP = "pooler-group";
    public static final String DATASOURCE_INJURY = "injury";
    public static final String DATASOURCE_STATUS = "status";

    // Instance variables ********************
    private Configuration configuration;
    /**
     * Zero until first read, because Java initialises int fields to 0; any value of 0 or less
     * makes getAuthenticatedPoolerId reload it from preferences.
     */
    private int authenticatedPoolerId;
    /**
     * Maps a roster category to the chosen performer index. Null means "not loaded", so the next
     * access rebuilds it from PREFS_USER_ROSTER_SELECTION; clearUserNewRosterSelection sets it
     * back to null.
     */
    private HashMap<Integer, Integer> userRosterCreationSelection = null;
    private Pooler currentPooler;
    private Pool currentPool;
    /**
     * URL templates per image type, in memory only; getImageUrl returns an empty string while this
     * is null.
     */
    private List<Pool.ImgURL> imgUrls;
    /**
     * Read flags for server messages, kept only in memory and never written to preferences, so
     * they are lost when the process ends or the user logs out.
     */
    private SparseBooleanArray serverMessagesRead = null;

    // Private constructor to avoid instantiation of the class
    private DataManager() {}

    /**
     * The instance is created lazily on first call and the same object is returned afterwards.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    //------------------------------------------------------------------------------------
    // Methods for saving data
    //------------------------------------------------------------------------------------

    public static final String PREFS_APPLICATION_VERSION = "application_version";
    public static final String PREFS_APPLICATION_VERSION_NAME = "application_version_name";
    public static final String PREFS_USER_TOKEN = "user_token";
    public static final String PREFS_USER_TOKEN_TYPE = "user_token_type";
    public static final String PREFS_USER_REFRESH_TOKEN = "user_refresh_token";
    public static final String PREFS_APPLICATION_NOTIFICATION_DEVICE_ID = "application_notification_device_id";
    public static final String PREFS_GIGYA_USER_PROVIDER = "gigya_user_provider";
    public static final String PREFS_USER_ROSTER_SELECTION = "user_roster_selection";
    public static final String PREFS_TUTORIALS_SEEN = "user_tutorials_seen";
    public static final String PREFS_USER_POOLER_ID = "user_pooler_id";

    /**
     * Records the installed version code and name, so a later launch can compare them with
     * readApplicationVersionFromPreferences to detect an upgrade.
     */
    public static void saveApplicationVersionInPreferences() {

        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();

        int appVersion = Utils.getAppVersionCode(context);
        editor.putInt(PREFS_APPLICATION_VERSION, appVersion);

        String appVersionName = Utils.getAppVersionName(context);
        editor.putString(PREFS_APPLICATION_VERSION_NAME, appVersionName);

        // Both values go into one commit, so they are stored together and the write finishes
        // before the method returns.
        editor.commit();
    }

    /**
     * Removes every key in the shared file, including tokens, pooler id, roster selection and read
     * dates. In-memory caches such as authenticatedPoolerId, userRosterCreationSelection and
     * messageGroupDateRead are not reset, so they keep their values until the process restarts or
     * they are cleared another way.
     */
    public static void deletePreferences() {
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns 0 when no version has been saved yet, for example on a first install.
     */
    public static int readApplicationVersionFromPreferences() {
        return getPreferences(ApplicationManager.applicationContext).getInt(PREFS_APPLICATION_VERSION, 0);
    }

    public static String readApplicationVersionNameFromPreferences() {
        return getPreferences(ApplicationManager.applicationContext).getString(PREFS_APPLICATION_VERSION_NAME, "");
    }

    /**
     * Every key of this class lives in this one private file named after the class, which is why
     * deletePreferences can wipe them all at once.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DataManager", Context.MODE_PRIVATE);
    }

    //------------------------------------------------------------------------------------
    // Methods for Images
    //------------------------------------------------------------------------------------

    public enum ImageType {
        /**
         * Compared by identity with each ImgURL type in getImageUrl to choose which URL template
         * to fill.
         */
        performer,
        team,
        pooler,
        group,
    }
    public enum ImageFormat {
        /**
         * The constant's name is written into the URL for %format%, so renaming a constant changes
         * the URL requested from the server.
         */
        team_cut,
        team_full,
        group,
        performer_details,
        draft_listing
    }

    /**
     * Uses placeholder resource 0 and purges the cache, so the image is always fetched again.
     */
    public static void downloadImage(final String imageUrl, final ImageView imageView) {
        downloadImage(imageUrl, imageView, 0, false);
    }

    public static void downloadImage(final String imageUrl, final ImageView imageView, final boolean keepCache) {
        downloadImage(imageUrl, imageView, 0, keepCache);
    }

    public static void downloadImage(final String imageUrl, final ImageView imageView, final int placeHolderRes) {
        downloadImage(imageUrl, imageView, placeHolderRes, false);
    }

    /**
     * A null or empty URL skips loading and shows the placeholder at once; otherwise the loader
     * fills the view asynchronously and the listener falls back to the placeholder on failure.
     */
    public static void downloadImage(final String imageUrl, final ImageView imageView, final int placeHolderRes, final boolean keepCache) {
        if (imageUrl != null && imageUrl.length() > 0) {
            if (ApplicationManager.ENABLE_DEBUG_IMAGE_URL) {
                LogU.d(TAG, "DOWNLOAD IMAGE:" + imageUrl);
            }
            // Unless keepCache is true, the disk and memory copies of this URL are dropped first,
            // so the loader has to fetch a fresh image instead of showing a stale one.
            if (!keepCache) {
                DataManager.clearCacheUrl(imageUrl);
            }
            ImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (ApplicationManager.ENABLE_DEBUG_IMAGE_URL) {
                        LogU.d(TAG, "onLoadingCancelled:" +  imageUri  + " imageViewId=" + imageView.getId());
                    }
                    super.onLoadingCancelled(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (ApplicationManager.ENABLE_DEBUG_IMAGE_URL) {
                        Log.e(TAG, "loadingFailed, imageUri=" + imageUri + " fail reason=" + failReason);
                    }
                    // On a failed load the view gets the caller's placeholder resource, so it does
                    // not keep whatever image it showed before.
                    imageView.setImageResource(placeHolderRes);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (ApplicationManager.ENABLE_DEBUG_IMAGE_URL) {
                        LogU.d(TAG, "setImage:" + imageUri  + " imageViewId=" + imageView.getId());
                    }
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        } else {
            imageView.setImageResource(placeHolderRes);
        }
    }

    /**
     * Deletes the disk-cached file for the URI if there is one, then removes the URI's entries
     * from the memory cache, so both cache levels miss on the next display.
     */
    public static void clearCacheUrl(String imageUri) {
        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if(file != null && file.exists())
            file.delete();

        MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
    }

    //------------------------------------------------------------------------------------
    // Phone number check
    //------------------------------------------------------------------------------------

    public enum PhoneNumberError {
        FIELD_EMPTY, TOO_SHORT, NONE
    }

    /**
     * The phone must not be null, because trim is called on it directly. Only the character count
     * after trimming is checked, not whether the characters are digits.
     */
    public static PhoneNumberError isPhoneNumberValid(String phone) {
        PhoneNumberError result = PhoneNumberError.NONE;

        if (phone.trim().isEmpty()) {
            result = PhoneNumberError.FIELD_EMPTY;
        } else if (phone.trim().length() < 10) {
            result = PhoneNumberError.TOO_SHORT;
        }

        return result;
    }

    //------------------------------------------------------------------------------------
    // Menu data
    //------------------------------------------------------------------------------------

    public List<MenuItem> getMenu() {

        // The menu is built once and cached, so a later change to the configuration or the app
        // language does not rebuild it.
        if (menuItemList == null) {

            menuItemList = new ArrayList<>();

            menuItemList.add(new MenuItem(R.drawable.ic_menu_home, ApplicationManager.applicationContext.getString(R.string.menu_home)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_roster, ApplicationManager.applicationContext.getString(R.string.menu_roster)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_groups, ApplicationManager.applicationContext.getString(R.string.menu_group)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_standing, ApplicationManager.applicationContext.getString(R.string.menu_standing)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_exchange, ApplicationManager.applicationContext.getString(R.string.menu_exchange), true));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_injured, ApplicationManager.applicationContext.getString(R.string.menu_injured)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_prize, ApplicationManager.applicationContext.getString(R.string.menu_prize)));
            // Needs setConfiguration to have run before the first getMenu call. With promotions
            // enabled the list has 11 entries; otherwise it has 10.
            if (configuration.getApplicationSettings().getEnablePromotions()) {
                menuItemList.add(new MenuItem(R.drawable.ic_menu_promo, ApplicationManager.applicationContext.getString(R.string.menu_promotions)));
            }
            menuItemList.add(new MenuItem(R.drawable.ic_menu_information, ApplicationManager.applicationContext.getString(R.string.menu_information)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_profile, ApplicationManager.applicationContext.getString(R.string.menu_profile)));
            menuItemList.add(new MenuItem(R.drawable.ic_menu_rds, ApplicationManager.applicationContext.getString(R.string.menu_rds_application), true));
        }
        return menuItemList;
    }

    //------------------------------------------------------------------------------------
    // Configuration data
    //------------------------------------------------------------------------------------

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Linear scan that returns the first data source whose id equals the argument. It returns null
     * when the id or the configuration is null, or when nothing matches.
     */
    public DataSource getDataSourceById(String id) {
        if (id != null && configuration != null) {
            for (DataSource ds : configuration.getDataSources()) {
                if (ds.getId().equals(id)) {
                    return ds;
                }
            }
        }
        return null;
    }

    public ApplicationSettings getApplicationSettings() {
        return configuration != null ? configuration.getApplicationSettings() : null;
    }

    public String getImageUrl(ImageType type, ImageFormat format) {
        return getImageUrl(type, format, ApplicationManager.getDeviceDensityString());
    }

    /**
     * Picks the first template whose type equals the one asked for, then replaces its
     * placeholders. If no type matches, url stays empty and the result is empty. Example: template
     * "logo-%dpi%-%format%" with density "xhdpi" and format team_full becomes
     * "logo-xhdpi-team_full".
     */
    public String getImageUrl(ImageType type, ImageFormat format, String density) {

        if (imgUrls == null) {
            return "";
        }

        String url = "";
        for (Pool.ImgURL img : imgUrls) {
            if (img.getType() == type) {
                url = img.getUrl();
                break;
            }
        }
        // Fill the URL template placeholders
        url = url.replaceAll("%dpi%", density);
        // format + "" gives the enum constant's name. replaceAll reads its first argument as a
        // regular expression, and these placeholders hold no special characters.
        url = url.replaceAll("%format%", format + "");

        return url;
    }
    public List<Pool.ImgURL> getImgUrls() {
        return imgUrls;
    }
    /**
     * Replaces the list reference; later getImageUrl calls read from whichever list was set last.
     */
    public void setImgUrls(List<Pool.ImgURL> imgUrls) {
        LogU.d(TAG, "Save server img URLS settings");
        this.imgUrls = imgUrls;
    }

    //------------------------------------------------------------------------------------
    // User Security data for all data sources
    //------------------------------------------------------------------------------------

    /**
     * Initialize the app as a new user. Keep notification token if it exists.
     */
    public void userLogout(boolean restartApp) {
        LogU.d(TAG, "User logout...");
        // An id of -1 makes the setter remove the stored pooler id, so getAuthenticatedPoolerId
        // will return -1 until a new login sets a positive id.
        setAuthenticatedPoolerId(-1);
        // Putting a null string removes the key, so the token getters then return their null
        // default.
        setUserSecurityToken(null);
        setUserSecurityTokenType(null);
        setUserSecurityRefreshToken(null);
        setUserUmId(null);
        // Clears both the stored roster selection and its in-memory map, so the next user starts
        // with an empty selection.
        clearUserNewRosterSelection();

        // Dropping the map forgets every server-message read flag; isServerMessageRead then
        // reports false for all ids. The message-read dates, notification device id, tutorial flag
        // and Gigya provider are not cleared here.
        serverMessagesRead = null;

        ApplicationManager.applicationContext.getServiceLocator().getAuthenticationUseCase().logout();

        if (restartApp) {
            // Wait a second before restarting the app.
            try {
                // The sleep runs on the calling thread, so the caller is blocked for that time
                // before the restart is posted.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogU.d(TAG, "Cannot finish timer sleep before restarting the app.");
            }
            // The restart is posted to the main looper because activities may only be started and
            // finished from the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    Activity activity = ApplicationManager.applicationContext.getCurrentActivity();
                    if (activity != null) {
                        Intent i = new Intent(activity, SplashActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK removes
                        // the existing back stack, so the splash screen starts in a fresh task. If
                        // there is no current activity, nothing is restarted.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    }
                }
            });
        }
    }
    public int getAuthenticatedPoolerId() {
        // Any value of 0 or less counts as "unknown" and is read again from preferences, which
        // return -1 when no id is stored. After logout each call therefore reads the preferences
        // again.
        if (authenticatedPoolerId <= 0) {
            Context context = ApplicationManager.applicationContext;
            SharedPreferences wmbPreference = getPreferences(context);
            authenticatedPoolerId = wmbPreference.getInt(PREFS_USER_POOLER_ID, -1);
        }
        return authenticatedPoolerId;
    }
    public void setAuthenticatedPoolerId(int authenticatedPoolerId) {
        LogU.i(TAG, "Set pooler id: " + authenticatedPoolerId);
        this.authenticatedPoolerId = authenticatedPoolerId;

        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        // Ids of 0 or less are removed instead of stored, which keeps the saved value either
        // absent or positive.
        if (authenticatedPoolerId <= 0) {
            editor.remove(PREFS_USER_POOLER_ID);
        } else {
            editor.putInt(PREFS_USER_POOLER_ID, authenticatedPoolerId);
        }
        editor.commit();
    }
    public String getUserSecurityToken() {
        Context context = ApplicationManager.applicationContext;
        return getPreferences(context).getString(PREFS_USER_TOKEN, null);
    }
    public void setUserSecurityToken(String userToken) {
        LogU.d(TAG, "Save User security token");
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        editor.putString(PREFS_USER_TOKEN, userToken);
        editor.commit();
    }

    public String getUserSecurityTokenType() {
        Context context = ApplicationManager.applicationContext;
        return getPreferences(context).getString(PREFS_USER_TOKEN_TYPE, null);
    }
    public void setUserSecurityTokenType(String tokenType) {
        LogU.d(TAG, "Save User security tokenType: " + tokenType);
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        editor.putString(PREFS_USER_TOKEN_TYPE, tokenType);
        editor.commit();
    }

    public String getUserSecurityRefreshToken() {
        Context context = ApplicationManager.applicationContext;
        return getPreferences(context).getString(PREFS_USER_REFRESH_TOKEN, null);
    }
    public void setUserSecurityRefreshToken(String refreshToken) {
        LogU.d(TAG, "Save User security refresh token");
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        editor.putString(PREFS_USER_REFRESH_TOKEN, refreshToken);
        editor.commit();
    }

    public String getUserUmId() {
        Context context = ApplicationManager.applicationContext;
        return getPreferences(context).getString(PREFS_USER_UM_ID, null);
    }
    public void setUserUmId(String userUmId) {
        LogU.d(TAG, "Save User UM id: " + userUmId);
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        editor.putString(PREFS_USER_UM_ID, userUmId);
        // Unlike the other setters this one uses apply, so the disk write happens in the
        // background while the in-memory preferences update at once.
        editor.apply();
    }
    /**
     * The id the back-end gave this device for push notifications; 0 before any registration.
     */
    public int getApplicationNotificationDeviceId() {
        Context context = ApplicationManager.applicationContext;
        return getPreferences(context).getInt(PREFS_APPLICATION_NOTIFICATION_DEVICE_ID, 0);
    }
    public void setApplicationNotificationDeviceId(int deviceId) {
        Context context = ApplicationManager.applicationContext;
        getPreferences(context).edit().putInt(PREFS_APPLICATION_NOTIFICATION_DEVICE_ID, deviceId).commit();
    }

    /**
     * Keeps the providers ("facebook,twitter") of the Gigya user; false if it has none.
     */
    public boolean saveGigyaUserInfo(GSObject socialUser) {
        // If the object has no "providers" key, nothing is written and any earlier saved value
        // stays as it was.
        try {
            String providers = socialUser.getString("providers");
            Context context = ApplicationManager.applicationContext;
            getPreferences(context).edit().putString(PREFS_GIGYA_USER_PROVIDER, providers).commit();
            return true;
        } catch (GSKeyNotFoundException e) {
            return false;
        }
    }
    /**
     * The providers of the Gigya user, "" if none was saved.
     */
    public String getGigyaUserProvider() {
        Context context = ApplicationManager.applicationContext;
        return getPreferences(context).getString(PREFS_GIGYA_USER_PROVIDER, "");
    }

    //------------------------------------------------------------------------------------
    // User New Roster selection data
    //------------------------------------------------------------------------------------

    public HashMap<Integer, Integer> getUserRosterCreationSelection() {
        if (userRosterCreationSelection == null) {
            readUserRosterCreationSelection();
        }
        return userRosterCreationSelection;
    }

    /**
     * Makes one RosterPerformer per selected category, built from the category and its performer
     * index, in the map's iteration order, which HashMap does not define. With no selection the
     * list is empty.
     */
    public ArrayList<RosterPerformer> getUserRosterCreationSelectionForSaving() {

        Map<Integer, Integer> map = DataManager.getInstance().getUserRosterCreationSelection();
        ArrayList<RosterPerformer> rosterObjectList = new ArrayList<RosterPerformer>();


        // The key is turned into a string and parsed back, and map.get returns this entry's own
        // value, so each RosterPerformer receives the entry's key and value unchanged.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            rosterObjectList.add(new RosterPerformer(
                    Integer.parseInt(entry.getKey().toString()),
                    map.get(entry.getKey())
            ));
        }
        return rosterObjectList;
    }

    /**
     * Returns -1 when nothing is selected for the category, so callers can use a plain comparison
     * instead of a null check.
     */
    public Integer getUserRosterSelectionIndexByCategory(int category) {

        if (userRosterCreationSelection == null) {
            readUserRosterCreationSelection();
        }

        return userRosterCreationSelection.containsKey(category) ?
                userRosterCreationSelection.get(category) : -1 ;
    }

    /**
     * Writes through: the map is updated and the whole selection is saved again at once. A second
     * call for the same category replaces the earlier index.
     */
    public void setUserNewRosterSelection(int category, int performerIndex) {
        if (userRosterCreationSelection == null) {
            readUserRosterCreationSelection();
        }
        userRosterCreationSelection.put(category, performerIndex);
        saveUserNewRosterSelection();
    }

    /**
     * Removing a category that has no selection leaves the map unchanged, but the set is still
     * written back.
     */
    public void removeUserNewRosterSelection(int category) {
        if (userRosterCreationSelection == null) {
            readUserRosterCreationSelection();
        }
        userRosterCreationSelection.remove(category);
        saveUserNewRosterSelection();
    }

    /**
     * Always replaces the field with a new map, even when nothing is stored, so callers never see
     * null afterwards.
     */
    private void readUserRosterCreationSelection() {
        userRosterCreationSelection = new HashMap<Integer, Integer>();
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        Set<String> selectionPreferences = wmbPreference.getStringSet(PREFS_USER_ROSTER_SELECTION, null);
        String msg = null;
        if (selectionPreferences != null) {
            msg = new String();
            for (String aStr : selectionPreferences) {
                msg += aStr + ", ";
            }
        }
        Log.d(TAG, "PREFERENCES: READ user roster selection: " + msg);


        // Entries are stored as "category_performerIndex"
        if (selectionPreferences != null) {
            // Each entry is split on "_", and its two parts become the key and the value. If an
            // entry cannot be parsed, the loop stops there and keeps only the entries read before
            // it. Because a string set has no defined order, which entries survive is not fixed.
            try {
                for (String aStr : selectionPreferences) {
                    String foo[] = aStr.split("_");
                    userRosterCreationSelection.put(Integer.valueOf(foo[0]), Integer.valueOf(foo[1]));
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot read user roster selection preferences.");
            }
        }
    }

    /**
     * The whole map is written as a fresh string set; for example category 3 with index 7 is
     * stored as "3_7".
     */
    private void saveUserNewRosterSelection() {
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();

        Map<Integer,Integer> map = getUserRosterCreationSelection();
        Set<String> strSet = new HashSet<String>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet())
        {
            Integer key = entry.getKey();
            Integer value = entry.getValue();
            strSet.add(key + "_" + value);
        }

        editor.putStringSet(PREFS_USER_ROSTER_SELECTION, strSet);
        editor.commit();
    }

    private void clearUserNewRosterSelection() {
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        editor.remove(PREFS_USER_ROSTER_SELECTION);
        editor.commit();
        // Setting the field to null instead of clearing the map makes the next access go back to
        // preferences, which are now empty.
        userRosterCreationSelection = null; // force reading again
    }

    //------------------------------------------------------------------------------------
    // User messages read
    //------------------------------------------------------------------------------------

    public Long getLastReadeMessageDate(int groupId) {

        // Called only for its side effect of loading messageGroupDateRead on first use.
        getDateGroupReadMessages();

        // Returns null both when nothing has been read for any group and when this group has no
        // entry, since HashMap.get returns null for a missing key.
        if (messageGroupDateRead == null || messageGroupDateRead.size() <= 0) {
            return null;
        } else {
            return messageGroupDateRead.get(groupId);
        }
    }

    public Map<Integer, Long> getDateGroupReadMessages() {
        if (messageGroupDateRead == null) {
            readMessageOneTime();
        }
        return messageGroupDateRead;
    }

    /**
     * Same "key_value" decoding as the roster selection, but the value is a Long. On a parse error
     * the map keeps only the entries read before the bad one.
     */
    private void readMessageOneTime() {

        messageGroupDateRead = new HashMap<Integer, Long>();

        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        Set<String> selectionPreferences = wmbPreference.getStringSet(PREFS_LAST_DATE_MESSAGE_READ, null);
        String msg = null;
        if (selectionPreferences != null) {
            msg = new String();
            for (String aStr: selectionPreferences) {
                msg += aStr + ", ";
            }
        }
        Log.d(TAG, "PREFERENCES: READ MessageGroupReadDate: " + msg);

        // Entries are stored as "groupId_date"
        if (selectionPreferences != null) {
            try {
                for (String aStr: selectionPreferences) {
                    String foo[] =  aStr.split("_");
                    messageGroupDateRead.put(Integer.valueOf(foo[0]), Long.valueOf(foo[1]));
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot read groupMessage preferences.");
            }
        }
    }

    /**
     * Updates the cached map first, then rewrites every group's entry into the set. Saving the
     * same group twice replaces the earlier date, for example group 5 with date 1200 is stored as
     * "5_1200".
     */
    public void saveDateReadMessage(int groupId, Long dateRead) {

        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();

        Map<Integer,Long> msgMap = getDateGroupReadMessages();
        msgMap.put(groupId, dateRead);

        Set<String> strSet = new HashSet<String>();
        for (Map.Entry<Integer, Long> entry : msgMap.entrySet()) {
            Integer key = entry.getKey();
            Long value = entry.getValue();
            strSet.add(key + "_" + value);
        }
        editor.putStringSet(PREFS_LAST_DATE_MESSAGE_READ, strSet);
        editor.commit();
    }

    //------------------------------------------------------------------------------------
    // Server messages read
    //------------------------------------------------------------------------------------

    public boolean isServerMessageRead(int id) {
        // The first call creates the empty array and answers false. Afterwards,
        // SparseBooleanArray.get also returns false for any id that was never set.
        if (serverMessagesRead == null) {
            serverMessagesRead = new SparseBooleanArray();
            return false;
        } else {
            return serverMessagesRead.get(id);
        }
    }

    /**
     * Flags are only kept in memory; the last value put for an id wins.
     */
    public void setServerMessagesRead(int id, boolean read) {
        if (serverMessagesRead == null) {
            serverMessagesRead = new SparseBooleanArray();
        }
        serverMessagesRead.put(id, read);
    }

    //------------------------------------------------------------------------------------
    // Tutorial has been seen once
    //------------------------------------------------------------------------------------
    public enum TutorialId {
        PERFORMER_DETAILS,
        COMPARE_PERFORMERS,
        SUMMARY_PAGE,
        ROSTER_DETAILS,
        ADMIN_GROUP,
        FIND_GROUP,
        CHANGE_PICTURE
    };

    /**
     * A single boolean covers every tutorial; TutorialId values play no part in this check. It is
     * false until setUserSeeTutorials(true) has run.
     */
    public boolean isUserSeeTutorials() {
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        return wmbPreference.getBoolean(PREFS_TUTORIALS_SEEN, false);
    }
    public void setUserSeeTutorials(boolean value) {
        LogU.d(TAG, "Save User see tutorials: " + (value ? "yes" : "no"));
        Context context = ApplicationManager.applicationContext;
        SharedPreferences wmbPreference = getPreferences(context);
        SharedPreferences.Editor editor = wmbPreference.edit();
        // Saving false removes the key instead of storing false; the getter's default gives the
        // same result.
        if (value) {
            editor.putBoolean(PREFS_TUTORIALS_SEEN, true);
        } else {
            editor.remove(PREFS_TUTORIALS_SEEN);
        }
        editor.commit();
    }


    //------------------------------------------------------------------------------------
    // Current Pooler
    //------------------------------------------------------------------------------------

    public Pooler getCurrentPooler() {
        // Kept only in memory: it is not persisted and userLogout does not clear it, so it stays
        // set until replaced.
        return currentPooler;
    }
    public void setCurrentPooler(Pooler currentPooler) {
        this.currentPooler = currentPooler;
    }

    //------------------------------------------------------------------------------------
    // Current Pool
    //------------------------------------------------------------------------------------
    public Pool getCurrentPool() {
        return currentPool;
    }
    /**
     * Like currentPooler, this is in memory only and survives userLogout until a caller replaces
     * it.
     */
    public void setCurrentPool(Pool currentPool) {
        this.currentPool = currentPool;
    }

}
