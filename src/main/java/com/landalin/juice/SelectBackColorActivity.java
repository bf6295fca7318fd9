/*
 * Shows a ViewPager of background colour choices from SelectBackColorAdapter. Advertising depends
 * on the "ads_removed" flag in the "wallpaper_settings" preferences: when it is false, a banner is
 * shown and selecting any page past index 3 triggers an interstitial.
 */
package com.landalin.juice;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalin.adverts.Advert;
import com.landalin.viewpager.SelectBackColorAdapter;

public class SelectBackColorActivity  extends AppCompatActivity{
    private Advert advert;
    ViewPager viewPager;
    PagerAdapter adapter;

    private void initAds(){
        advert=new Advert(this);
        advert.showBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_activity);
        SharedPreferences prefs=getSharedPreferences("wallpaper_settings",MODE_PRIVATE);
        // A missing flag defaults to false, so ads appear unless removal has been recorded.
        boolean adsRemoved=prefs.getBoolean("ads_removed",false);
        if(!adsRemoved)
            initAds();
        viewPager=findViewById(com.landalin.backgroundlib.R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // no advert exists when ads were removed
                if(position>3 && advert!=null)
                    advert.showInterstitial(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        adapter=new SelectBackColorAdapter(this);
        viewPager.setAdapter(adapter);
    }

}
