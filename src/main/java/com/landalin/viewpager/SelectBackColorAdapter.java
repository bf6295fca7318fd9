/*
 * Builds one ViewPager page per row of Theme.COLOR_THEME, filling each page's image with a
 * top-to-bottom gradient of that row's two back colours. Tapping a page ends the hosting activity
 * with RESULT_OK and the page position as "back_index". Each page view is also the adapter's key
 * object: instantiateItem adds it and returns it, and destroyItem removes it.
 */
package com.landalin.viewpager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.landalin.juice.R;
import com.landalin.utils.Theme;

/** One page per colour theme, showing its gradient; a tap returns the page as "back_index". */
public class SelectBackColorAdapter extends PagerAdapter {
    private final Activity activity;

    public SelectBackColorAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the theme table, so every position is a valid row index and a new row
        // gets its own page.
        return Theme.COLOR_THEME.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a plain identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached here, because the page is added to the container explicitly just before it
        // is returned.
        View page = LayoutInflater.from(activity).inflate(R.layout.back_item, container, false);
        int[] colors = Theme.COLOR_THEME[position];
        ImageView image = page.findViewById(R.id.back_img);
        // Per Theme's row layout, index 2 is the back light colour at the top and index 3 is the
        // back dark colour at the bottom.
        image.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colors[2], colors[3]}));
        image.setOnClickListener(v -> {
            // The captured position is the row index, so the caller can read
            // Theme.COLOR_THEME[back_index] directly.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("back_index", position));
            activity.finish();
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }
}
