/*
 * Shows a swipeable pager of image resources and returns the index of the one the user taps.
 * onCreate reads the back_imgs int array from the intent extras and the ads_removed flag, then
 * binds SelectBackAdapter to the ViewPager. Each page the adapter inflates sets a RESULT_OK result
 * carrying back_img_index and finishes the activity, which is how BackChooserActivity receives the
 * choice. Selecting a page calls the advert's showInterstitial.
 */
package com.landalin.backgroundlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalin.adverts.Advert;

public class SelectBackImgActivity extends Activity{

    ViewPager viewPager;
    SelectBackAdapter adapter;
    Advert advert;
    private SharedPreferences prefs;
    String prefsName;
    boolean adsRemoved;
    int[] backImgs;

    public void setBackImgs(int[] backImgs){
        this.backImgs =  backImgs;
    }

    /**
     * onCreate passes prefsName to getSharedPreferences, so it must be set beforehand to reach the
     * intended preferences file.
     */
    public void setPrefsName(String prefsName) {
        this.prefsName = prefsName;
    }

    private void initAds(){
        advert = new Advert(this);
        advert.showBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_main);

        initAds();

        Bundle bundle = getIntent().getExtras();
        // This local shadows the backImgs field; the adapter gets the array from the intent.
        int[] backImgs = bundle.getIntArray("back_imgs");

        prefs = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // Defaults to false, so ads are shown unless the flag was saved as true.
        adsRemoved = prefs.getBoolean("ads_removed", false);

        if(! adsRemoved){
            initAds();
       }

        viewPager = findViewById(R.id.pager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // advert is already set because initAds runs before this listener is added.
                advert.showInterstitial(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Pass the image ids to the adapter
        adapter = new SelectBackAdapter(this, backImgs);
        // Binds the Adapter to the ViewPager
        viewPager.setAdapter(adapter);
    }

    /**
     * Supplies one page per entry of backImgs; ViewPager calls instantiateItem and destroyItem as
     * pages enter and leave its range.
     */
    public class SelectBackAdapter extends PagerAdapter {

        // Declare Variables
        Context context;
        LayoutInflater inflater;
        int[] backImgs;
        /**
         * Points to the image of the most recently instantiated page, which may be a neighbour of
         * the visible one, so setImg changes that page.
         */
        ImageView imgBack;
        Activity activity;

        public SelectBackAdapter(Activity activity, int[] backImgs) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
            this.backImgs = backImgs;
        }

        @Override
        public int getCount() {
            return backImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated item view itself, so the root of viewpager_item must
            // be a RelativeLayout, which destroyItem casts the object to.
            return view == object;
        }

        public void setImg(Bitmap bitmap){
            imgBack.setImageBitmap(bitmap);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.viewpager_item, container,
                    false);

            // Locate image IDs
            imgBack = itemView.findViewById(R.id.back_img);

            // position runs from 0 to getCount() - 1, so it indexes backImgs directly.
            imgBack.setImageResource(backImgs[position]); // Showing image
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own position, so tapping the third image returns
                    // index 2.
                    Log.e("back_img_index: ", Integer.toString(position));

                    Intent intent = new Intent();
                    intent.putExtra("back_img_index", position);
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                }
            });

            // Add viewpager_item.xml to ViewPager
            container.addView(itemView);

            // Returning the view itself is what lets isViewFromObject match pages by identity.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove viewpager_item.xml from ViewPager
            container.removeView((RelativeLayout) object);

        }
    }
}
