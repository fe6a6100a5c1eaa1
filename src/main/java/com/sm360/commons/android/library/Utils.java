/*
 * Static helpers that share no state: the app's own version read through PackageManager, recursive
 * deletion of files and of the cache folder, switching the default and resource locale, hiding the
 * soft keyboard, null-tolerant TextView updates, building and loading Google Mobile Ads banner and
 * interstitial views, screen width in dp, name and URL formatting, an MD5 hex digest, and the
 * packages whose activities resolve an intent. The nested TextWatcher strips emoji-like characters
 * from an EditText as they are typed.
 */
package com.sm360.commons.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

public class Utils {

    /**
     * Null when the app's own package is not found, which the two callers turn into an empty
     * string or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static void deleteCache(Context context) {
        deleteFile(context.getCacheDir());
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. listFiles
        // gives null for a plain file or an unreadable folder, which skips the loop. Failed
        // deletes are ignored, and deleteCache removes the cache folder itself too.
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean isFrenchLocale() {
        // Compares the language only, so fr-CA and fr-FR both count as French.
        return Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static void changeLocale(Context context, Locale locale) {
        // Both the JVM default locale and this Resources' configuration are changed; resources
        // looked up after the call use the new locale.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the text of a view that may be absent; a null text empties it.
     */
    public static void updateTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text != null ? text : "");
        }
    }

    public static void updateTextView(TextView textView, int value) {
        // Converting to a String first means the number is shown, rather than taken by
        // TextView.setText(int) as a string resource id.
        updateTextView(textView, String.valueOf(value));
    }

    public static void loadAdView(AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showInsterstitialAd(Activity activity, String adUnitId, AdRequest.Builder builder) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        // The ad is shown from the listener as soon as it has loaded; if loading fails, nothing is
        // shown. The caller's builder is built here, so it can carry targeting added beforehand.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(builder.build());
    }

    public static AdView getAdView(Activity activity, String adUnitId, AdSize adSize, boolean load) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        // With load false, no request is sent until loadAdView is called on the returned view.
        if (load) {
            loadAdView(adView);
        }
        return adView;
    }

    /**
     * Width of the screen in dp.
     */
    public static float getWidthScreenDPI(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 2.625 gives about 411.4 dp.
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    /**
     * "John Smith" gives "John S.".
     */
    public static String formatFullName(String firstName, String lastName) {
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        if (last.isEmpty()) {
            return first;
        }
        // Example: " john " and "smith" give "john S.". With an empty first name, "Smith" gives "
        // S.", which the final trim turns into "S.".
        return (first + " " + last.substring(0, 1).toUpperCase() + ".").trim();
    }

    /**
     * Drops the white space (line breaks, indentation) an URL picks up in an XML text node.
     */
    public static String cleanUrl(String url) {
        // \s is a regex class, so every space, tab and line break is removed, inside the URL as
        // well as at its ends; a null url throws NullPointerException.
        return url.replaceAll("\\s", "");
    }

    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps the leading zero and reads each byte as unsigned, so -1 gives ff and 10
            // gives 0a; the 16-byte digest becomes 32 lowercase hex characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static ArrayList<String> listPackageNameAvailableForIntent(Context context, Intent intent) {
        ArrayList<String> packageNames = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // One entry per resolved activity, so a package with several matching activities
            // appears more than once.
            packageNames.add(info.activityInfo.packageName);
        }
        return packageNames;
    }

    /**
     * Removes the emoji typed into an EditText and tells the user with a toast.
     */
    public static class DisableTextEmojiWatcher implements TextWatcher {
        private final Context context;
        private final String toastMessage;

        public DisableTextEmojiWatcher(Context context, EditText editText, String toastMessage) {
            this.context = context;
            this.toastMessage = toastMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean removed = false;
            // Walking backwards keeps the indexes still to visit unchanged when a character is
            // deleted. s.delete fires this watcher again, and that nested call can shorten the
            // text further, so Math.min clamps i to the new length before stepping back.
            for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
                int type = Character.getType(s.charAt(i));
                // A character outside the BMP is two surrogate chars, and each is removed on its
                // own pass; symbols in the BMP such as U+263A, or ©, are OTHER_SYMBOL and are
                // removed as well.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    s.delete(i, i + 1);
                    removed = true;
                }
            }
            // Shown only when this call removed at least one character.
            if (removed) {
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
