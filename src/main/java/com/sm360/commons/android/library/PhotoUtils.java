/*
 * Creates empty JPEG files in an images folder of the app cache and exposes them as content URIs
 * through a FileProvider, granting listed packages read and write access to them. It also builds
 * an intent asking a crop activity for a square image, copies bytes from one content URI to
 * another, and decodes a URI into a Bitmap. The FileProvider authority is static state shared by
 * every caller, and setFileProviderAuthority must run before the temp URI methods. The two temp
 * URI methods differ only by file suffix, and their URIs fit the input and output of
 * getIntentForCrop.
 */
package com.sm360.commons.android.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Temporary image files shared through the app's FileProvider, and the crop intent.
 */
public class PhotoUtils {
    private static final String TAG = PhotoUtils.class.getSimpleName();
    /**
     * Process-wide and null until setFileProviderAuthority runs; it must match a FileProvider
     * authority declared for the app, or getUriForFile throws IllegalArgumentException.
     */
    private static String fileProviderAuthority;

    public static void setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
    }

    /**
     * decodeStream gives null when the bytes are not a decodable image. The stream is closed in
     * the finally block either way, and a failure to close is only logged.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogU.e(TAG, "close " + uri, e);
                }
            }
        }
    }

    public static Uri generateTempImageUri(Context context, String prefix, ArrayList<String> grantPackages) {
        return generateTempUri(context, prefix, ".jpg", grantPackages);
    }

    public static Uri generateTempCroppedImageUri(Context context, String prefix, ArrayList<String> grantPackages) {
        return generateTempUri(context, prefix, "_crop.jpg", grantPackages);
    }

    /**
     * createTempFile adds random digits between prefix and suffix, so "photo" with "_crop.jpg"
     * gives a name like photo123_crop.jpg. A prefix under three characters makes createTempFile
     * throw IllegalArgumentException, which is not caught here.
     */
    private static Uri generateTempUri(Context context, String prefix, String suffix, ArrayList<String> grantPackages) {
        try {
            File dir = new File(context.getCacheDir(), "images");
            // The result is ignored because mkdirs returns false when the folder already exists;
            // if the folder really can't be made, createTempFile throws IOException and the method
            // returns null.
            dir.mkdirs();
            File file = File.createTempFile(prefix, suffix, dir);
            Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
            // Each listed package gets both read and write, so another app can write the image
            // into the file and read it back; a null list grants nothing.
            if (grantPackages != null) {
                for (String packageName : grantPackages) {
                    context.grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            return uri;
        } catch (IOException e) {
            LogU.e(TAG, "temporary image file", e);
            return null;
        }
    }

    /**
     * Square crop of the image at input, of size x size pixels, written to output.
     */
    public static Intent getIntentForCrop(Uri input, Uri output, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        // Together these extras ask for a 1:1 aspect, an output of size by size pixels with
        // scaling allowed, and the result written to output rather than returned as data in the
        // result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static void savePhotoFromUriToUri(Context context, Uri source, Uri destination, boolean deleteSource) {
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogU.e(TAG, "copy " + source + " to " + destination, e);
            return;
        }
        // Reached only after a copy that threw no IOException, so on a failed copy the source is
        // kept.
        if (deleteSource) {
            context.getContentResolver().delete(source, null, null);
        }
    }

    /**
     * The gallery among the packages that can crop, or null to let the system choose.
     */
    public static String getGalleryCropPackageName(ArrayList<String> packageNames) {
        if (packageNames != null) {
            for (String packageName : packageNames) {
                // Case-sensitive match, and the first hit in list order wins; for example,
                // [a.b.photos, a.b.gallery3d] gives a.b.gallery3d.
                if (packageName.contains("gallery")) {
                    return packageName;
                }
            }
        }
        return null;
    }
}
