/*
 * Shows a grid of item images from a typed-array resource, each with a checkbox, and lets the user
 * toggle which are chosen; Done returns the choice as a boolean array extra "selected_fruits" with
 * RESULT_OK. The starting checks come from MySQLite.getAll on a database sized to the item count.
 * The adapter reads itemList and thumbnailsselection straight from the activity, and a tap on
 * either a row's image or its checkbox flips the same array entry that Done sends back.
 */
package com.landalin.juice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.landalin.adverts.Advert;
import com.landalin.utilities.Mathematic;
import com.landalin.utils.MySQLite;

public class FruitsActivity extends Activity implements View.OnClickListener {

	MySQLite dbHelper;
	private SharedPreferences prefs;
	
	/**
	 * Held from onCreate until onDestroy recycles it; the adapter reads its length and drawables,
	 * so it must not be used after onDestroy.
	 */
	TypedArray itemList;
	/**
	 * One entry per grid position, indexed by position.
	 */
	boolean[] thumbnailsselection;
	Button doneButton;
	
	GridView mGrid;
	String selectedString;
	Mathematic math = new Mathematic();
	boolean firstRun;

	int[] selected;
	
	Advert advert;
	
	private void initAds(){
		advert = new Advert(this);
		advert.showBanner();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		prefs = getSharedPreferences("wallpaper_settings",
				Activity.MODE_PRIVATE);
		itemList = getResources().obtainTypedArray(com.landalin.juicelib.R.array.items);
		
		//initialize database with items size
		dbHelper = new MySQLite(this, itemList.length());
		// The array built here is replaced on the next line by the one getAll returns, so its
		// length comes from the database; getView checks that length before reading a state.
		thumbnailsselection = new boolean[itemList.length()];
		// Get checked items from database
		thumbnailsselection = dbHelper.getAll();
	
		setContentView(R.layout.f_layout);
		initAds();
		mGrid = findViewById(R.id.myGrid);
		mGrid.setAdapter(new ImageAdapter(this));
		mGrid.setOnItemClickListener(myGridOnItemClickListener);
		doneButton = findViewById(R.id.doneButton);
		doneButton.setClickable(true);
		doneButton.setOnClickListener(this);

		
	}

	@Override
	protected void onDestroy() {
		itemList.recycle();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Sets a RESULT_OK result holding the index under "back_index" without finishing the activity.
	 */
	private void returnResult(int index) {
		Intent i = new Intent();
		i.putExtra("back_index", index);
		setResult(RESULT_OK, i);
	}

		@Override
	public void onClick(View v) {
		if (v.getId() == doneButton.getId()) {
			
			Intent i = new Intent();
			// Sends the whole boolean array, one flag per item, in grid order.
			i.putExtra("selected_fruits", thumbnailsselection);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	final AdapterView.OnItemClickListener myGridOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
            public void onItemClick(AdapterView<?> parent, View v,
            int position, long id) {

            }};
	
	class ViewHolder {
		int id;
		ImageView imageView;
		CheckBox checkBox;
	}
	
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public ImageAdapter(Context c) {
			mInflater = (LayoutInflater)c.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return itemList.length();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag, so each bind must reset the view ids,
		 * because both click listeners read the id as the array index. The listeners are replaced
		 * on every bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item, null);
				holder.imageView = convertView.findViewById(R.id.img);
				holder.checkBox = convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.checkBox.setId(position);
			holder.imageView.setId(position);
			Drawable d =  itemList.getDrawable(position);
			holder.imageView.setImageDrawable(d);
			holder.imageView.setEnabled(true);
			
			// Positions past the stored array leave the checkbox as it already is.
			if(position< thumbnailsselection.length)
			holder.checkBox.setChecked(thumbnailsselection[position]);

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // CENTER_CROP, CENTER

			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					// The box is set from the array, so box and array stay equal: an entry of
					// false becomes true and the box is checked.
					if (thumbnailsselection[id]) {
						cb.setChecked(false);
						thumbnailsselection[id] = false;
					} else {
						cb.setChecked(true);
						thumbnailsselection[id] = true;

					}
				
				}
			});

			// Lets the image listener check or uncheck the checkbox in the same row.
			final ViewHolder holder2 = holder;
			
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					ImageView imageView = (ImageView) v;
					int id = imageView.getId();
					if (thumbnailsselection[id]) {
						holder2.checkBox.setChecked(false);
						thumbnailsselection[id] = false;
					} else {
						holder2.checkBox.setChecked(true);
						thumbnailsselection[id] = true;
					}
				}
			});

			return convertView;
		}


		
	}
}
