/*
 * Stores strings and booleans in encrypted shared preferences. If the encrypted file cannot be
 * created, it falls back to a plain private preferences file. Every read and write catches
 * SecurityException and reports it to Crashlytics. Reads then return null or the caller's default
 * instead of throwing. Writes use apply, so they return before the change reaches disk.
 */
package com.evtara.media.um.crypto

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.evtara.media.um.services.SecureStorage
import com.google.firebase.crashlytics.FirebaseCrashlytics

/*
 * [SecureStorage] Android implementation using the Jetpack Security library
 */
internal class AndroidSecureStorage(context: Context) : SecureStorage {

    /**
     * This is chosen once per instance. With the fallback, data goes to a separate file, so values
     * written earlier to the encrypted file are not visible here.
     */
    private val sharedPreferences: SharedPreferences = try {
        EncryptedSharedPreferences.create(
            SHARED_PREF_NAME,
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (exception: Exception) {
        // Any Exception during creation triggers the fallback, not only SecurityException.
        FirebaseCrashlytics.getInstance().recordException(exception)
        context.getSharedPreferences(SHARED_PREF_FALLBACK_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Takes the value before the key, the reverse of SharedPreferences.Editor.putString.
     */
    override fun putString(value: String, key: String) {
        try {
            sharedPreferences.edit().putString(key, value).apply()
        } catch (exception: SecurityException) {
            FirebaseCrashlytics.getInstance().apply {
                recordException(exception)
            }
        }
    }

    /**
     * Returns null both for a missing key and when the read throws SecurityException.
     */
    override fun getString(key: String): String? = try {
        sharedPreferences.getString(key, null)
    } catch (exception: SecurityException) {
        FirebaseCrashlytics.getInstance().apply {
            recordException(exception)
        }
        null
    }

    override fun putBool(value: Boolean, key: String) {
        try {
            sharedPreferences.edit().putBoolean(key, value).apply()
        } catch (exception: SecurityException) {
            FirebaseCrashlytics.getInstance().apply {
                recordException(exception)
            }
        }
    }

    /**
     * Returns defaultValue both for a missing key and when the read throws SecurityException.
     */
    override fun getBool(key: String, defaultValue: Boolean): Boolean = try {
        sharedPreferences.getBoolean(key, defaultValue)
    } catch (exception: SecurityException) {
        FirebaseCrashlytics.getInstance().apply {
            recordException(exception)
        }
        defaultValue
    }

    override fun delete(key: String) {
        try {
            sharedPreferences.edit().remove(key).apply()
        } catch (exception: SecurityException) {
            FirebaseCrashlytics.getInstance().apply {
                recordException(exception)
            }
        }
    }

    /**
     * Removes every key from whichever file is in use, either the encrypted file or the fallback.
     */
    override fun clear() {
        try {
            sharedPreferences.edit().clear().apply()
        } catch (exception: SecurityException) {
            FirebaseCrashlytics.getInstance().apply {
                recordException(exception)
            }
        }
    }

    companion object {
        private const val SHARED_PREF_FALLBACK_NAME = "StorageV2"
        private const val SHARED_PREF_NAME = "SecureStorageV2"
    }
}
