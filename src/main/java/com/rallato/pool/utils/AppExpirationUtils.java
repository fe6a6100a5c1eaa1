/*
 * Shows an update or expiration warning dialog and remembers, in private shared preferences, which
 * app version the user dismissed it for. The entry method sets the static isExpired flag and shows
 * ExpirationAlertDialogFragment. That flag later decides what the dialog's cancel button does. The
 * OK button opens a Play Store page. The cancel button is added only when cancel is enabled and
 * the static expirationAlertInterface has been set. When the app is not expired, cancel stores the
 * current version code through saveWarningReadInSharedPreference, which checkIfWarningHaveBeenRead
 * compares against later.
 */
package com.rallato.pool.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AppExpirationUtils {

    /**
     * Name of the preferences file that both the save and check methods open, so they read and
     * write the same stored value.
     */
    private static String SHARE_EXPIRATION_PREFENCE = "SHARE_EXPIRATION_PREFENCE";
    /**
     * Global flag read by the dialog's cancel handler: true finishes the activity, false records
     * the warning as read and continues startup.
     */
    public static boolean isExpired;

    /**
     * Sets isExpired to true, shows a dialog titled "Attention !" with warningToUpdateMessage and
     * cancel disabled, and returns true.
     */
    public static boolean checkAppIsExpiredOrANewVersionIsAvailable(Context context, FragmentManager fragmentManager, int thresholdVersionForExpiration,
                                                                    String expirationTitleDialog, int latestVersionNotifiedForUpdate, String warningToUpdateMessage, String urlPlayStore) {
        getAppVersionCode(context);
        isExpired = true;
        AppExpirationUtils.ExpirationAlertDialogFragment dialog = ExpirationAlertDialogFragment.newInstance(
                "Attention !",
                warningToUpdateMessage,
                false, urlPlayStore);
        // The tag "expiredTag" identifies this dialog in the FragmentManager.
        dialog.show(fragmentManager, "expiredTag");

        return true;
    }

    /**
     * commit() writes synchronously, so a checkIfWarningHaveBeenRead call made right after sees
     * the new value.
     */
    public static void saveWarningReadInSharedPreference(Context context, int versionCodeAppToMemorize) {
        SharedPreferences settings = context.getSharedPreferences(SHARE_EXPIRATION_PREFENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("LastReadWarningAppVersionCode", versionCodeAppToMemorize);
        editor.commit();
    }

    /**
     * Returns true only on an exact match with the stored code. With stored 12, passing 12 gives
     * true and 13 gives false. If nothing was ever saved, the default 0 is compared, so passing 0
     * also gives true.
     */
    public static boolean checkIfWarningHaveBeenRead(Context context, int lastReadAppVersion) {
        SharedPreferences settings = context.getSharedPreferences(SHARE_EXPIRATION_PREFENCE, Context.MODE_PRIVATE);
        int savedVersionCode = settings.getInt("LastReadWarningAppVersionCode", 0);
        if (lastReadAppVersion == savedVersionCode) return true;
        else return false;
    }

    /**
     * Reads the versionCode of this app's own package. A NameNotFoundException is rethrown
     * unchecked, so callers need no try block.
     */
    public static int getAppVersionCode(Context context) {
        // Get package info
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should't happen
            throw new RuntimeException("Could not get package name: " + e);
        }

    }

    public static class ExpirationAlertDialogFragment extends DialogFragment {
        private static final String TAG = ExpirationAlertDialogFragment.class.getName();

        /**
         * Values go into the arguments Bundle rather than fields, so they are available again when
         * the system recreates the fragment.
         */
        public static ExpirationAlertDialogFragment newInstance(String title, String message, boolean enableCancel, String playStoreUrl) {
            ExpirationAlertDialogFragment frag = new ExpirationAlertDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putBoolean("enableCancel", enableCancel);
            args.putString("message", message);
            args.putString("playStoreUrl", playStoreUrl);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Any exception from the superclass call is only logged at debug level, so it never
            // propagates to the caller.
            try {
                super.onActivityCreated(savedInstanceState);
            } catch (Exception e) {
                Log.d(TAG, "onActivityCreated error: " + e.getLocalizedMessage());
            }
        }


        public interface ExpirationAlertInterface {
            public void continueStartApplication();
        }

        /**
         * Static, so one listener is shared by every instance of this dialog. It must be assigned
         * before onCreateDialog runs, or the cancel button is left out.
         */
        public static ExpirationAlertInterface expirationAlertInterface = null;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String title = getArguments().getString("title");
            String message = getArguments().getString("message");
            final String playStoreUrl = getArguments().getString("playStoreUrl");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(title)
                            .setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (playStoreUrl != null) {
                                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(playStoreUrl)));
                                    } else {
                                        // you did not pass the url, so we sort try to catch the right one base on the app package
                                        final String appPackageName = getActivity().getPackageName();
                                        try {
                                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                }
                    });

            // on ne mais pas le mode cancel que si l'applications n'est pas expired
            if (this.getArguments().getBoolean("enableCancel")) {
                // With cancel requested but no listener set, only a warning is logged and the
                // dialog keeps just the OK button.
                if (expirationAlertInterface == null && this.getArguments().getBoolean("enableCancel")) {
                    Log.w(TAG, "You should implement expirationAlertInterface to enableCancel");
                } else {

                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                                // The isExpired value is read when the button is tapped, not when
                                // the dialog is built.
                                if (!isExpired) {
                                    // here we store the app version code to stop de dialog display
                                    int appVersionCode = getAppVersionCode(getActivity());
                                    saveWarningReadInSharedPreference(getActivity(), appVersionCode);
                                    expirationAlertInterface.continueStartApplication();
                                } else {
                                    // terminated of application
                                    getActivity().finish();
                                }
                            });
                }
            }

            AlertDialog alert = alertDialogBuilder.create();

            // If no dialog object was produced, setShowsDialog(false) stops the fragment from
            // trying to display one.
            if (alert == null) {
                // could not build dialog
                setShowsDialog(false);
            }

            return alert;
        }
    }
}
