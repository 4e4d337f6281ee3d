/*
 * Shows the available calculator skins as a grid of preview images with labels, and tapping one
 * applies that skin through PublicStyle.changeStyle with the tapped position, then closes the
 * screen. onCreate reads the screen width and height once from HeightManager. initTitle and the
 * adapter then size the title bar, back button and preview images from those values, so both must
 * run after that read. The name and skin arrays are parallel: position i in the grid shows name[i]
 * and skin[i], and that same i is the index handed to changeStyle.
 */
package com.eldevan.calculator.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calculator.PublicStyle;
import com.eldevan.calculator.R;
import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.ui.HeightManager;

public class SkinSetting extends Activity {

	public static String SKIN_STYLE = "SKIN_STYLE";
	public static String SKIN_NAME = "SKIN_NAME";
	public static String SKIN_PIC = "skin_pic";
	public static String NAME = "name";

	private GridView skin_setting_gridview;
	private int mWidth;
	private int mHeight;

	private Context mContext;
	private RelativeLayout skin_title_layout;
	private TextView skin_title;
	private ImageView title_back;
	private HeightManager mHeightManager;

	private SkinSettingAdapter mAdapter;

	/**
	 * Parallel to skin below, and the order must match across both; reordering one array changes
	 * which label sits over which preview and which index a tap applies.
	 */
	final int name[] = { R.string.skin_normal, R.string.skin_blue,
			R.string.skin_leather, R.string.skin_wood, R.string.skin_fresh,
			R.string.skin_elegant };
	final int skin[] = { R.drawable.skin1, R.drawable.skin2, R.drawable.skin3,
			R.drawable.skin4, R.drawable.skin5, R.drawable.skin6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_skin);

		mContext = this;
		mHeightManager = HeightManager.getInstance(mContext);
		// Must be set before initTitle and before the adapter builds any cell, because both
		// compute pixel sizes from mWidth and mHeight.
		mWidth = mHeightManager.getScreenWidth();
		mHeight = mHeightManager.getScreenHeight();
		initTitle();

		skin_setting_gridview = (GridView) findViewById(R.id.skin_setting_gridview);

		mAdapter = new SkinSettingAdapter(this);
		// A transparent selector removes the grid's default pressed or selected highlight from the
		// skin cells.
		skin_setting_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		skin_setting_gridview.setAdapter(mAdapter);
		skin_setting_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid position goes straight through as the skin index, so with six
						// entries it ranges from 0 to 5.
						PublicStyle.changeStyle(SkinSetting.this, position);
						SkinSetting.this.finish();
					}
				});

	}

	public class SkinSettingAdapter extends BaseAdapter {
		/**
		 * A single holder field shared across calls; each getView assigns it, from a new holder or
		 * the view's tag, before touching it.
		 */
		private ViewHolder mHolder = null;
		private SkinSetting mContext;

		public SkinSettingAdapter(SkinSetting context) {
			this.mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.skin_item, null);

				mHolder = new ViewHolder();
				mHolder.skin = (ImageView) convertView
						.findViewById(R.id.skin_image);

				// The cast requires skin_image's parent in skin_item to be a RelativeLayout.
				// Example: on a 1080 px wide screen the width is (int) 345.6 = 345 and the height
				// is (int) (345 * 1.71) = (int) 589.95 = 589.
				RelativeLayout.LayoutParams skinSize = (RelativeLayout.LayoutParams) mHolder.skin
						.getLayoutParams();
				skinSize.width = (int) (mWidth * 0.32);
				skinSize.height = (int) (skinSize.width * 1.71);
				mHolder.skin.setLayoutParams(skinSize);

				mHolder.name = (TextView) convertView
						.findViewById(R.id.skin_name);
				// The holder is stored as the tag so that recycled rows skip inflation and
				// findViewById.
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// Decoding a large drawable can throw OutOfMemoryError, which is not an Exception.
			// Both are caught and logged so the label below is still set.
			try {
				mHolder.skin.setBackgroundResource(skin[position]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			mHolder.name.setText(name[position]);
			// The size is given in raw pixels, because FontManagerImpl returns a pixel value.
			mHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					FontManagerImpl.getInstance(mContext).getGeneralSize());

			return convertView;
		}

		class ViewHolder {
			ImageView skin;
			TextView name;
		}

		@Override
		public int getCount() {
			// The count is taken from name, so skin needs at least as many entries, or
			// skin[position] fails for the extra rows.
			return name.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the string resource id, not the resolved text.
			return name[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	private void initTitle() {
		skin_title_layout = (RelativeLayout) findViewById(R.id.skin_title_layout);
		LayoutParams skin_title_params = skin_title_layout.getLayoutParams();
		// The bar is a tenth of the screen height, e.g. 1920 px gives 192 px.
		skin_title_params.height = mHeight / 10;
		skin_title_layout.setLayoutParams(skin_title_params);

		skin_title = (TextView) findViewById(R.id.skin_title);
		skin_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				FontManagerImpl.getInstance(mContext).getTitleSize());

		title_back = (ImageView) findViewById(R.id.skin_title_back);
		LayoutParams title_back_params = title_back.getLayoutParams();
		// The back icon is a square of a fourteenth of the screen width, e.g. 1080 / 14 = 77 px
		// with integer division.
		title_back_params.height = mWidth / 14;
		title_back_params.width = mWidth / 14;
		title_back.setLayoutParams(title_back_params);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without calling changeStyle, so the current skin stays.
				SkinSetting.this.finish();
			}
		});

	}

}
