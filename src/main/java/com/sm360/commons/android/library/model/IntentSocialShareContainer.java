/*
 * Holds one share target (the intent to launch, its package name, display name, icon resource id
 * and icon drawable) and moves it across a Parcel. writeToParcel and readFromParcel must keep the
 * same field order: package name, app name, icon resource id, icon bitmap, intent. Both the
 * protected Parcel constructor and CREATOR go through readFromParcel, so a restored object's icon
 * is always a new BitmapDrawable built from the parceled bitmap.
 */
package com.sm360.commons.android.library.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class IntentSocialShareContainer implements Parcelable {
    // Serialisable part
    private Drawable icons;
    private Intent intent;
    private CharSequence appName;
    private String packageName;
    /**
     * Kept alongside the drawable and parceled as a plain int, so it survives even though the
     * drawable is rebuilt on read.
     */
    private int iconsRes;

    public IntentSocialShareContainer(Intent intent, String packageName, CharSequence appName, int iconsRes, Drawable icons) {
        this.packageName = packageName;
        this.icons = icons;
        this.appName = appName;
        this.intent = intent;
        this.iconsRes = iconsRes;
    }

    public Drawable getIcons() {
        return icons;
    }

    public void setIcons(Drawable icons) {
        this.icons = icons;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIconsRes() {
        return iconsRes;
    }

    public void setIconsRes(int iconsRes) {
        this.iconsRes = iconsRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        TextUtils.writeToParcel(appName, dest, flags);
        dest.writeInt(iconsRes);
        // The icon is written as its Bitmap, so at write time icons must be a non-null
        // BitmapDrawable; any other Drawable subclass makes the cast throw ClassCastException.
        dest.writeParcelable(((BitmapDrawable)icons).getBitmap(), flags);
        dest.writeParcelable(intent, flags);
    }

    protected IntentSocialShareContainer(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        appName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        iconsRes = in.readInt();
        // The Bitmap and Intent are read with the system class loader, and the read order mirrors
        // writeToParcel; a new field must go at the same position in both methods.
        Bitmap bmp = in.readParcelable(ClassLoader.getSystemClassLoader());
        icons = new BitmapDrawable(bmp);
        intent = in.readParcelable(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<IntentSocialShareContainer> CREATOR = new Creator<IntentSocialShareContainer>() {
        @Override
        public IntentSocialShareContainer createFromParcel(Parcel source) {
            return new IntentSocialShareContainer(source);
        }

        @Override
        public IntentSocialShareContainer[] newArray(int size) {
            return new IntentSocialShareContainer[size];
        }
    };
}
