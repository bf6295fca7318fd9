/*
 * Lets the user pick a background image from a ViewPager of the drawables in Constants.backImgs,
 * or take a photo instead. Tapping page 1 stores back_img_index 1 and launches the camera with
 * request code 1, aiming its output at MyFileContentProvider.CONTENT_URI. When the camera returns,
 * the picker checks for back_image.jpg in internal storage, saves its path and returns index 1.
 * Tapping any other page returns that position and shows an interstitial. A granted permission
 * request 2 starts the same capture.
 */
package com.landalin.juice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalin.adverts.Advert;
import com.landalin.juiceutils.Constants;
import com.landalin.backgroundlib.MyFileContentProvider;
import com.landalin.backgroundlib.MPermission;

import java.io.File;
import java.io.IOException;

public class SelectBackImgActivity extends AppCompatActivity {
    SelectBackAdapter adapter;
    ViewPager viewPager;
    int[] backImgs= Constants.backImgs;
    private SharedPreferences prefs;
    private Advert advert;
    boolean adsRemoved;

    private void initAds(){
        advert=new Advert(this);
        advert.showBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_activity);
        prefs=getSharedPreferences("wallpaper_settings",MODE_PRIVATE);
        // The banner is shown whatever the ads_removed preference holds.
        initAds();
        viewPager=findViewById(com.landalin.backgroundlib.R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        adapter=new SelectBackAdapter(this,backImgs);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled capture, falls through to the error toast below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.i("Tag: ","Receive the camera result");
            File mFile = new File(getFilesDir(), "back_image.jpg");
            // A missing file resets the stored path to an empty string and sets no result, so the
            // caller receives RESULT_CANCELED.
            if (!mFile.exists()) {
                prefs.edit().putString("back_photo_path","").commit();
                Toast.makeText(getBaseContext(), "Error load image", Toast.LENGTH_LONG).show();
            } else {
                Log.i("back_photo_path: ", mFile.getAbsolutePath());
                prefs.edit().putString("back_photo_path", mFile.getAbsolutePath()).commit();
                Intent back_index_intent = new Intent();
                back_index_intent.putExtra("back_img_index", 1);
                setResult(RESULT_OK, back_index_intent);
            }
        } else {
            Toast.makeText(this,"Error while capturing image", Toast.LENGTH_LONG).show();
        }
        // Runs in every branch, so the picker closes after any camera result, whether it succeeded
        // or not.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request 2 is handled here; other codes go straight to the superclass call.
        if(requestCode==2)
            if (MPermission.verifyPermissions(grantResults)) {
                // commit writes synchronously, so the index is saved before the camera opens.
                prefs.edit().putInt("back_img_index",1).commit();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
            else
                Toast.makeText(this,"Permision not granted",Toast.LENGTH_LONG).show();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Inflates one back_item page per image and turns taps into either a result or a camera
     * launch, using the enclosing activity's prefs and advert.
     */
    public class SelectBackAdapter extends PagerAdapter {
        Context context;
        int[] backImgs;
        /**
         * Refers to the ImageView of the page instantiated most recently; ViewPager also
         * instantiates neighbouring pages, so this need not be the page on screen.
         */
        ImageView imgBack;
        LayoutInflater inflater;
        String imageFilePath;
        File photoFile = null;
        Activity activity;
        public static final int CAMERA = 1001;

        public SelectBackAdapter(Activity activity, int[] images) {
            this.activity=activity;
            this.context = activity.getApplicationContext();
            this.backImgs = images;
        }

        @Override
        public int getCount() {
            return backImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are inflated with a RelativeLayout root, which destroyItem casts the object to.
            return view == object;
        }
        public void setImg(Bitmap img) {
            imgBack.setImageBitmap(img);
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.back_item, container, false);
            imgBack = layout.findViewById(R.id.back_img);
            imgBack.setImageResource(backImgs[position]);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("position= ", Integer.toString(position));
                     // Position 1 is the camera entry; position is the final parameter captured
                     // when this page was built.
                     if(position==1){
                        prefs.edit().putInt("back_img_index",1).apply();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
                        activity.startActivityForResult(intent, 1);
                     }
                     else {
                         Log.e("back_img_index: ", Integer.toString(position));
                         Intent back_index_intent = new Intent();
                         back_index_intent.putExtra("back_img_index", position);
                         // Sets the result but does not call finish here.
                         activity.setResult(RESULT_OK, back_index_intent);
                         advert.showInterstitial(true);
                     }
                }
            });
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        /**
         * Builds a capture intent only when some activity can handle it, then points its output at
         * a FileProvider URI for a new file. The camera launches only when photoFile is non-null,
         * so a failure on the first call skips the launch, while a later failure reuses the
         * previous file.
         */
        private void openCameraIntent(){
            Intent pictureIntent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.e("photoFile.openCameraIntent= ", "openCameraIntent");
            if(pictureIntent.resolveActivity(getPackageManager())!=null){
                try {
                    photoFile=createImageFile();
                    Log.e("photoFile= ", photoFile.getAbsolutePath());
                }catch(IOException ex){
                    Log.e("photoFile.ex= ", ex.getLocalizedMessage());
                }
                if(photoFile!=null)
                {
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.landalin.juicylwp", photoFile));
                    startActivityForResult(pictureIntent, CAMERA);
                }
            }
        }

        private File createImageFile() throws IOException{
            File storageDIR = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.e("StorageDIR= ", storageDIR.getAbsolutePath());
            // createTempFile inserts a generated part between "back_img" and ".jpg", so each call
            // creates a new file in the app's external Pictures directory.
            File imageFile=File.createTempFile("back_img",".jpg",storageDIR);
            imageFilePath=imageFile.getAbsolutePath();
            return imageFile;
        }

    }
}
