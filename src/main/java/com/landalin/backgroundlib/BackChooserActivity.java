/*
 * Lets the user pick a background source (a color, a camera photo, an image from the document
 * picker, or one of a list of bundled images) and saves the choice in SharedPreferences. onCreate
 * picks a layout and wires the buttons to onClick, which starts a child activity using one of the
 * four request-code constants. onActivityResult then stores the chosen value, and also stores the
 * matching constant under the "back" key, so readers know which of back_color, back_photo_path or
 * back_img_index applies. The camera path keeps state between calls: openCameraIntent records the
 * target file path in imageFilePath, and onActivityResult reads it back once the capture returns.
 */
package com.landalin.backgroundlib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Handles every chooser button through the one onClick, which tells them apart by view id.
 */
public class BackChooserActivity extends Activity implements View.OnClickListener {
    /**
     * Holds every background setting written here; it must be assigned before any click or result
     * arrives, because onClick and onActivityResult dereference it.
     */
    protected SharedPreferences prefs;
    /**
     * Request codes for the child activities, also saved under "back" to mark the active source;
     * COLOR is also the fallback when no photo path is known.
     */
    public static final int COLOR = 1000;
    public static final int CAMERA = 1001;
    public static final int GALLERY = 1002;
    public static final int INTERNAL = 1003;
    /**
     * Resource ids handed to SelectBackImgActivity; the index it returns refers into this array.
     */
    protected int[] backImgs;
    /**
     * Empty until createImageFile runs in this instance; onActivityResult treats an empty value as
     * a failed capture.
     */
    String imageFilePath = "";
    File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null app_key selects the default layout, and only that layout wires the color button;
        // "rain", in any letter case, selects the rain layout without it.
        String appKey = getIntent().getStringExtra("app_key");

        if(appKey == null) {
            setContentView(R.layout.back_chooser_activity);
            findViewById(R.id.butColor).setOnClickListener(this);
        } else if (appKey.equalsIgnoreCase("rain")){
            setContentView(R.layout.rain_back_chooser_activity);
        }
        // These three buttons are wired for both layouts, so each layout must contain these ids.
        findViewById(R.id.butCamera).setOnClickListener(this);
        findViewById(R.id.butGallery).setOnClickListener(this);
        findViewById(R.id.butInGallary).setOnClickListener(this);

   }

    /**
     * Receive the results of permission requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, capture writes to MyFileContentProvider's CONTENT_URI, not to the
        // FileProvider uri that openCameraIntent builds; verifyPermissions returns false for an
        // empty result array.
        if(requestCode == MPermission.CAMERA_PERMISSION_REQUEST_CODE) {
            if (MPermission.verifyPermissions(grantResults)) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
                startActivityForResult(camera, CAMERA);
            } else {
                Toast.makeText(this, "Permision not granted", Toast.LENGTH_LONG).show();
            }
        } else if(requestCode == MPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE){
            // Only the first result is checked, which fits the single permission
            // requestPermissionForExternalStorage asks for; a denial here does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        MPermission mPermission = new MPermission(BackChooserActivity.this);
        // The camera button goes straight to openCameraIntent without a runtime permission check.
        if (viewId == R.id.butCamera) {
            openCameraIntent();

        } else if (viewId == R.id.butGallery) {
            // ACTION_OPEN_DOCUMENT returns a uri whose read grant can be made persistable, which
            // the GALLERY branch of onActivityResult relies on.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*"); // Filter only images from the Gallery

            startActivityForResult(intent, GALLERY);

        } else if (viewId == R.id.butColor) {
            Intent intent = new Intent(this, ColorPickerActivity.class);
            // Seeds the picker with the saved color, or black if none has been saved.
            intent.putExtra("color", prefs.getInt("back_color", Color.BLACK));
            startActivityForResult(intent, COLOR);
        }else if (viewId == R.id.butInGallary) {
            Intent intent = new Intent(this, SelectBackImgActivity.class);
            intent.putExtra("back_imgs", backImgs);
            startActivityForResult(intent, INTERNAL);
        }
    }

    private void openCameraIntent() {

        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.e("photoFile.openCameraIntent= ","openCameraIntent");

        // Continues only if some app can handle image capture; otherwise the click does nothing.
        if(pictureIntent.resolveActivity(getPackageManager()) != null){

            //Create a file to store the image

            try {
                // On IOException photoFile keeps its old value; on a first attempt that is null,
                // so no capture starts.
                photoFile = createImageFile();
                Log.e("photoFile= ",photoFile.getAbsolutePath());
            } catch (IOException ex) {
                Log.e("photoFile.ex= ",ex.getLocalizedMessage());
            }
            if (photoFile != null) {
                // The authority must match a declared FileProvider, and the file must lie under
                // one of its configured paths, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, "com.landalin.backgroundlib.fileprovider", photoFile);

                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(pictureIntent, CAMERA);
            }
        }
    }

    private File createImageFile() throws IOException {
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Log.e("StorageDIR= ",storageDir.getAbsolutePath());

        // createTempFile puts a generated number between prefix and suffix, for example
        // back_img123.jpg, so each capture gets a new file.
        File image = File.createTempFile("back_img", ".jpg",storageDir);

        // Recorded here because the capture result carries no path; onActivityResult reads this
        // field.
        imageFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A taken photo is saved when imageFilePath is known. A cancelled capture, like any other
        // cancelled pick, keeps the saved background.
        if (requestCode == CAMERA && resultCode == RESULT_OK) {

            Toast.makeText(this, imageFilePath, Toast.LENGTH_LONG).show();
            Log.i("Tag: ", "Receive the camera result");

            // An empty path means no file was created in this instance, so the background falls
            // back to COLOR and the photo path is cleared.
            if (imageFilePath.isEmpty()) {
                // commit writes synchronously before setResult and finish, whereas the other
                // branches use apply.
                prefs.edit().putString("back_photo_path", "").commit();
                prefs.edit().putInt("back", COLOR).commit();
                Intent res = new Intent();
                Log.e("onActResBCH.back_key= ", Integer.toString(COLOR));
                setResult(RESULT_OK, res);

                Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
            } else {

                Log.i("back_photo_path: ", imageFilePath);
                prefs.edit().putString("back_photo_path", imageFilePath).commit();
                prefs.edit().putInt("back", CAMERA).commit();
                Intent res = new Intent();
                Log.e("onActResBCH.back_key= ", Integer.toString(CAMERA));
                setResult(RESULT_OK, res);
            }
        } else if (requestCode == GALLERY && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            Log.e("selectedImage= ", selectedImage.toString());
            // Keeps the read grant across restarts, so the stored uri can still be opened.
            getContentResolver().takePersistableUriPermission(selectedImage, data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

            prefs.edit().putString("back_photo_path", selectedImage.toString()).apply();
            prefs.edit().putInt("back", GALLERY).apply();
        } else if (requestCode == COLOR && resultCode == RESULT_OK && data != null) {
            // White is used only if the picker returns no color extra.
            int backColor = data.getIntExtra("color", Color.WHITE);
            prefs.edit().putInt("back_color", backColor).apply();
            prefs.edit().putInt("back", COLOR).apply();
            Log.i("BH.backColor= ", Integer.toString(backColor));
        } else if (requestCode == INTERNAL && resultCode == RESULT_OK && data != null) {
            // -1 is saved if the extra is missing, so readers must range-check it before indexing
            // backImgs.
            int back_img_index = data.getIntExtra("back_img_index", -1);
            prefs.edit().putInt("back_img_index",back_img_index).apply();
            prefs.edit().putInt("back", INTERNAL).apply();
            Log.e("BH.backImgIndex= ", Integer.toString(back_img_index));
        } else if (resultCode == RESULT_OK) {
            prefs.edit().putInt("back_color", Color.BLUE).apply();
            prefs.edit().putInt("back", COLOR).apply();
        }
        finish();
    }
}
