/*
 * Queries the media store once in onCreate and groups the picture paths by parent folder. It then
 * switches one screen between a folder list and a four-column grid of the chosen folder. All the
 * grids share one list of ticked paths and the maxPics limit. The "完成(n/max)" label is refreshed
 * after each tick and on an album broadcast. Back leaves the grid first, and then cancels the
 * picker.
 */
package com.brivotra.utils.picselect.core.pick;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Picture picker: lists the folders holding pictures, then the pictures of a folder; up to maxPics can be ticked.
 * "完成" returns RESULT_OK with extra "photos" = ArrayList<File> of the ticked pictures.
 */
public class ImgFolderActivity extends Activity {
	/**
	 * The intent extra for the limit; onCreate falls back to 9 when it is missing.
	 */
	public static final String MAX_PICS = "max_pics";

	private int maxPics;
	/**
	 * Ticked paths across all folders; finishWithPhotos turns them into Files in this order.
	 */
	private ArrayList<String> selectedPhotos = new ArrayList<String>();
	/**
	 * Keys are folder paths in the order they were first seen; folderPaths repeats that order so a
	 * list position can find its folder.
	 */
	private LinkedHashMap<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	private List<String> folderPaths = new ArrayList<String>();
	private ListView folderList;
	private GridView imgGrid;
	private TextView titleText, doneText;
	private ImgsAdapter imgsAdapter;

	/**
	 * Refreshes the count when a "BROAD_BBS_ALBUM" broadcast arrives; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver countReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setDone();
		}
	};

	/**
	 * The caller must be an Activity, because of the cast; the result comes back to its
	 * onActivityResult under requestCode.
	 */
	public static void startPage(Context context, int maxPics, int requestCode) {
		Intent intent = new Intent(context, ImgFolderActivity.class);
		intent.putExtra(MAX_PICS, maxPics);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxPics = getIntent().getIntExtra(MAX_PICS, 9);
		setContentView(createContentView());
		loadFolders();
		List<String> names = new ArrayList<String>();
		for (String path : folderPaths) {
			// The label is the folder name and its picture count, such as "Camera (12)"; the get
			// cannot miss, because folderPaths holds only map keys.
			names.add(new File(path).getName() + " (" + folders.get(path).size() + ")");
		}
		folderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions line up because the labels were built from folderPaths in the same
				// order.
				showFolder(folderPaths.get(position));
			}
		});
		registerReceiver(countReceiver, new IntentFilter("BROAD_BBS_ALBUM"));
		// Needs doneText, so it must come after setContentView; at first it shows, for example,
		// "完成(0/9)".
		setDone();
	}

	private View createContentView() {
		int pad = dp(10);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#3399ff"));
		TextView backText = new TextView(this);
		backText.setText("返回");
		backText.setTextColor(Color.WHITE);
		backText.setPadding(pad, pad, pad, pad);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		titleText = new TextView(this);
		titleText.setText("相册");
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		doneText = new TextView(this);
		doneText.setTextColor(Color.WHITE);
		doneText.setPadding(pad, pad, pad, pad);
		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithPhotos();
			}
		});
		bar.addView(backText);
		// Width 0 with weight 1 lets the title take all the space between the back and done texts.
		bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(doneText);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		folderList = new ListView(this);
		// The list and the grid both get weight 1, and only one is visible at a time, so the
		// visible one fills the rest of the screen.
		root.addView(folderList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		imgGrid = new GridView(this);
		imgGrid.setNumColumns(4);
		imgGrid.setHorizontalSpacing(dp(2));
		imgGrid.setVerticalSpacing(dp(2));
		imgGrid.setVisibility(View.GONE);
		root.addView(imgGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	private int dp(int value) {
		// Converts dp to pixels and truncates; at density 3, 48 dp becomes 144 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	// groups all pictures of the media store by folder, newest first
	private void loadFolders() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Skips media store rows whose file is no longer on disk.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				String parent = new File(path).getParent();
				List<String> imgs = folders.get(parent);
				if (imgs == null) {
					imgs = new ArrayList<String>();
					folders.put(parent, imgs);
					// A folder is added when first seen, so the folder holding the newest picture
					// comes first.
					folderPaths.add(parent);
				}
				imgs.add(path);
			}
		} catch (Exception e) {
			// A failure keeps what was read so far; the cursor is still closed below.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void showFolder(String folderPath) {
		titleText.setText(new File(folderPath).getName());
		// Each opened folder gets a new adapter over the same selectedPhotos list and limit. Its
		// click callback only refreshes the count.
		imgsAdapter = new ImgsAdapter(this, folders.get(folderPath), new ImgsAdapter.OnItemClickClass() {
			@Override
			public void OnItemClick(int position, CheckBox checkBox) {
				setDone();
			}
		}, selectedPhotos, maxPics);
		imgGrid.setAdapter(imgsAdapter);
		folderList.setVisibility(View.GONE);
		imgGrid.setVisibility(View.VISIBLE);
	}

	private void setDone() {
		doneText.setText("完成(" + selectedPhotos.size() + "/" + maxPics + ")");
	}

	private void goBack() {
		// From the grid, Back returns to the folder list and keeps the ticks; from the list, it
		// cancels the picker.
		if (imgGrid.getVisibility() == View.VISIBLE) {
			imgGrid.setVisibility(View.GONE);
			folderList.setVisibility(View.VISIBLE);
			titleText.setText("相册");
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void finishWithPhotos() {
		ArrayList<File> photos = new ArrayList<File>();
		for (String path : selectedPhotos) {
			photos.add(new File(path));
		}
		Intent i = new Intent();
		// An ArrayList of File is Serializable, so it travels as a serializable extra.
		i.putExtra("photos", photos);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true stops the default Back handling, so every Back press goes through
			// goBack.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(countReceiver);
	}
}
