package com.sm360.commons.android.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sm360.commons.android.library.PhotoUtils;
import com.sm360.commons.android.library.R;
import com.sm360.commons.android.library.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user pick an avatar from the camera or the gallery, crops it, and returns the crop URI
 * under EXTRA_FILE_PATH_CROP. Every path that does not end in a successful crop finishes with
 * RESULT_CANCELED.
 */
public class AvatarChoose extends Activity {
    private static int CODE_CAMERA_CAPTURE = 2;
    private static int CODE_PIC_CROP = 3;
    private static int CODE_GET_PICTURE = 4;
    /**
     * Public so callers can reuse it as their own request code when starting this activity; it is
     * not used inside this class.
     */
    public static final int CODE_RESULT = 1;
    public static String EXTRA_FILE_PATH_CROP = "EXTRA_FILE_PATH_CROP";
    public static String EXTRA_IMAGE_WEIGHT = "EXTRA_IMAGE_WEIGHT";
    private static final String STATE_IMAGE_CAPTURE_URI = "STATE_IMAGE_CAPTURE_URI";
    private Uri mImageCaptureUri;
    private Uri mImageCropUri;
    private int imageWeight;
    private ArrayList<String> listPackageNameGallery;
    private ArrayList<String> listPackageNameTakePhoto;
    private ArrayList<String> listPackageNameCrop;

    /**
     * Instantiate a new intent to launch {@link AvatarChoose}.
     *
     * @param context the context in which to launch the activity.
     *
     * @return the created intent.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AvatarChoose.class);
    }

    /**
     * Instantiate a new intent to launch {@link AvatarChoose}.
     *
     * @param context the context in which to launch the activity.
     * @param imageWeight the size passed to the crop intent.
     *
     * @return the created intent.
     */
    public static Intent newIntent(Context context, int imageWeight) {
        Intent intent = new Intent(context, AvatarChoose.class);
        intent.putExtra(EXTRA_IMAGE_WEIGHT, imageWeight);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable(STATE_IMAGE_CAPTURE_URI);
        }

        Intent i = getIntent();
        if (i.getExtras() != null) {
            // With extras present but no EXTRA_IMAGE_WEIGHT, Bundle.getInt yields 0, not the
            // default of 50 used below.
            imageWeight = i.getExtras().getInt(EXTRA_IMAGE_WEIGHT);
        } else {
            setContentView(R.layout.avatar_choose);
            imageWeight = 50;
        }

        listPackageNameGallery = Utils.listPackageNameAvailableForIntent(this, getPictureIntent());
        listPackageNameTakePhoto = Utils.listPackageNameAvailableForIntent(this, getTakePictureIntent());
        // mImageCaptureUri is still null here, so this crop intent only serves to list which
        // packages can handle cropping; the real one is built in doCrop.
        listPackageNameCrop = Utils.listPackageNameAvailableForIntent(this, getCropIntent());
        // The crop output location is fixed once per activity instance and is what is returned to
        // the caller.
        mImageCropUri = PhotoUtils.generateTempCroppedImageUri(this, "rds", listPackageNameCrop);
        startChooseDialog();
    }

    public void startChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // configuration du titre et des boutons
        builder.setTitle("Choisissez entre")
                .setItems(R.array.string_avatar_chooser, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Positions follow the order of R.array.string_avatar_chooser; reordering
                        // that array changes which action each item triggers.
                        if (which == 0) {
                            //Pick a photo from Camera
                            takePicture();
                        } else if (which == 1) {
                            // Pick a photo from Gallery
                            Intent photoPickerIntent = getPictureIntent();
                            startActivityForResult(photoPickerIntent, CODE_GET_PICTURE);
                        }
                    } // onClick
                });

        AlertDialog dialog = builder.create();
        // Back or touch outside the chooser ends the activity without setting a result, which the
        // caller receives as RESULT_CANCELED.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Raccourci pour la prise de photo  partir de la cam.
     * Fourni  l'utilisateur le moyen de prendre une photo puis de la
     * rcuprer lors de la fonction {@code onActivityResult}.
     */
    private void takePicture() {
        try {
            Intent intent = getTakePictureIntent();
            // A fresh temporary URI per capture; the camera app writes the full-size photo there
            // via EXTRA_OUTPUT, and it is deleted once the crop succeeds.
            mImageCaptureUri = PhotoUtils.generateTempImageUri(this, "sm360", listPackageNameTakePhoto);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(intent, CODE_CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(this, "Your device doesn't support capturing images!", Toast.LENGTH_SHORT);
            toast.show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Retourne l'intent permettant de prendre une photo  partir de la cam.
     * Cet intent spcifie l'action {@code MediaStore.ACTION_IMAGE_CAPTURE}
     *
     * @return un objet Intent.
     */
    private Intent getTakePictureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Retourne l'intent permettant de rogner une image.
     *
     * @return un objet Intent.
     */
    private Intent getCropIntent() {
        return PhotoUtils.getIntentForCrop(mImageCaptureUri, mImageCropUri, imageWeight);
    }

    /**
     * Retourne l'intent permettant d'aller chercher une image  partir de la
     * galerie de l'utilisateur.
     * Cet intent spcifie l'action {@code Intent.ACTION_GET_CONTENT}
     *
     * @return un objet Intent.
     */
    private Intent getPictureIntent() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Restricts the picker to content already on the device.
        photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return photoPickerIntent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_IMAGE_CAPTURE_URI, mImageCaptureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_CAMERA_CAPTURE) {
                // No data is read from the camera result because the photo is already at
                // mImageCaptureUri.
                doCrop();
            } else if (requestCode == CODE_PIC_CROP) {
                if (mImageCaptureUri != null) {
                    // Only the intermediate photo is removed; the cropped file at mImageCropUri is
                    // handed to the caller.
                    Utils.deleteFile(new File(mImageCaptureUri.getPath()));
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra(EXTRA_FILE_PATH_CROP, mImageCropUri);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else if (requestCode == CODE_GET_PICTURE) {
                // The gallery image is copied into a local temporary file first, so the crop works
                // on a file this activity controls, the same way as for camera captures.
                mImageCaptureUri = PhotoUtils.generateTempImageUri(getBaseContext(), "rds", listPackageNameGallery);
                Uri uri = data != null ? data.getData() : null;

                if (uri != null) {
                    PhotoUtils.savePhotoFromUriToUri(getBaseContext(),
                            uri, mImageCaptureUri, false);
                    // Must follow the copy, since getCropIntent reads mImageCaptureUri at call
                    // time.
                    doCrop();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Lance l'intent de rognage d'image.
     */
    private void doCrop() {

        // Built here rather than in onCreate so it carries the current mImageCaptureUri as input.
        final Intent intent = getCropIntent();

        String packageName = PhotoUtils.getGalleryCropPackageName(listPackageNameCrop);

        // Without a preferred package the system resolves the crop intent to any matching
        // activity, possibly through a chooser.
        if (packageName != null) {
            intent.setPackage(packageName);
        }

        try {
            startActivityForResult(intent, CODE_PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

}
