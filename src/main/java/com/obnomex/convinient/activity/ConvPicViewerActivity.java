/*
 * Shows the images passed in the launching Intent as a swipeable full-screen pager, and lets the
 * user download the current image or apply its saved copy as the home or lock screen wallpaper.
 * onCreate runs initData first because it builds the listViews and imageStrings that initAllViews
 * hands to the adapter; setButtonAction then routes the four menu buttons to onClick. The two URL
 * lists line up by pager position: imageStrings supplies the download URL, and thumbImage yields
 * the local file name under StroageUtils.FILE_ROOT_PIC that each action checks for. The wallpaper
 * actions only act on a file that already exists, while the download action queues work only when
 * it does not.
 */
package com.obnomex.convinient.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.adapter.ConvPicViewerAdapter;
import com.cyvimex.linquanbbs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ConvPicViewerActivity extends Activity implements View.OnClickListener {

	private ViewPager imageViewer;
	/**
	 * linerLayout is the menu panel passed to the adapter; the other four are the menu buttons
	 * wired in setButtonAction.
	 */
	private LinearLayout linerLayout, layoutBack, layoutDestop, layoutLock,
			layoutDown;
	private GestureDetector detector;
	// 页面数据
	private ArrayList<String> imageStrings, thumbImage;
	/**
	 * Page shown first, read from the "index" extra and 0 when that extra is absent.
	 */
	private int index;
	/**
	 * Holds one ImageView per entry of imageStrings in the same order, so pager position i indexes
	 * listViews, imageStrings and thumbImage alike.
	 */
	private List<ImageView> listViews = new ArrayList<ImageView>();

	/**
	 * Set to true in initData and afterwards changed only through setIsShowMenu.
	 */
	private Boolean isShowMenu;
	private ConvPicViewerAdapter adapter;

	private ImageLoader loader;

	// 设置按钮的监听事件
	private void setButtonAction() {
		layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
		layoutLock = (LinearLayout) findViewById(R.id.layoutLock);
		layoutDestop = (LinearLayout) findViewById(R.id.layoutDestop);
		layoutDown = (LinearLayout) findViewById(R.id.layoutDown);

		layoutBack.setOnClickListener(this);
		layoutLock.setOnClickListener(this);
		layoutDestop.setOnClickListener(this);
		layoutDown.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initAllViews and setButtonAction look up views in it.
		setContentView(R.layout.conv_pic_viewer);
		loader = new ImageLoader();
		initData();
		initAllViews();
		setButtonAction();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		isShowMenu = true;
		index = getIntent().getIntExtra("index", 0);
		imageStrings = getIntent().getStringArrayListExtra("images");
		thumbImage = getIntent().getStringArrayListExtra("thumbImages");
		// Every page view is created up front; an empty list yields an adapter with no pages.
		for (int i = 0; i < imageStrings.size(); i++) {
			ImageView view = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
			view.setScaleType(ImageView.ScaleType.FIT_XY);

			listViews.add(view);
		}
	}

	private void initAllViews() {
		setImageViewer((ViewPager) findViewById(R.id.conv_pic_viewer_Gallery));
		setLinerLayout((LinearLayout) findViewById(R.id.conv_pic_viewer_menu));
		// The adapter shares the same listViews, imageStrings and loader instances, and also
		// receives the menu panel and this activity.
		adapter = new ConvPicViewerAdapter(listViews, imageStrings, loader,
				linerLayout, this);

		getImageViewer().setAdapter(adapter);
		// Called after setAdapter so that the pager already has pages to move to.
		getImageViewer().setCurrentItem(index);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutBack:
			finish();
			break;
		case R.id.layoutLock:
			int position = imageViewer.getCurrentItem();
			// The local file name comes from the thumbnail URL, so all three actions compute the
			// same path for a given page.
			String thumbUrl = thumbImage.get(position);
			String fileName = StroageUtils.getFileName(thumbUrl);
			String path = StroageUtils.FILE_ROOT_PIC + fileName;
			File file = new File(path);
			if (file.exists()) {
				WallpaperManager mWallManager = WallpaperManager
						.getInstance(this);
				Class wallpaperClass = mWallManager.getClass();
				try {
					// lock screen wallpaper API is looked up by reflection
					Method setWallPaperMethod = wallpaperClass.getMethod(
							"setBitmapToLockWallpaper", new Class[] { Bitmap.class });
					// The whole saved file is decoded into a Bitmap first; a missing method on
					// this platform or an exception thrown inside it lands in the catches below
					// and shows the failure toast.
					setWallPaperMethod.invoke(mWallManager,
							BitmapFactory.decodeFile(path));
					Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "你还没有下载壁纸，先下载吧~", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.layoutDestop:
			int position1 = imageViewer.getCurrentItem();
			String thumbUrl1 = thumbImage.get(position1);
			String fileName1 = StroageUtils.getFileName(thumbUrl1);
			XYLog.i("post", "msg" + fileName1);
			String path1 = StroageUtils.FILE_ROOT_PIC + fileName1;
			File file1 = new File(path1);
			if (file1.exists()) {
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(this);
				try {
					// setStream sends the file's bytes to the home screen wallpaper; an
					// IOException here shows the failure toast.
					wallpaperManager.setStream(new FileInputStream(file1));
					Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "你还没有下载壁纸，先下载吧~", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.layoutDown:
			// Reuses the position variable declared in the layoutLock case, since all cases of a
			// switch share one scope.
			position = imageViewer.getCurrentItem();
			String thumbUrl2 = thumbImage.get(position);
			String fileName2 = StroageUtils.getFileName(thumbUrl2);
			XYLog.i("post", "msg" + fileName2);
			String path2 = StroageUtils.FILE_ROOT_PIC + fileName2;
			File file2 = new File(path2);
			String url = imageStrings.get(position);
			// Joining with "&" expects the URL to already carry a query string; for example
			// "a?id=5" becomes "a?id=5&is_down=1".
			url = url + "&is_down=1";

			if (!file2.exists()) {
				Intent intent = new Intent(ConvPicViewerActivity.this,
						DownloadService.class);
				intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
				intent.putExtra("type", DownloadService.TYPE_ADD);
				intent.putExtra("url", url);
				intent.putExtra("res_type", 1);
				// Passes the same file name that the existence check above used.
				intent.putExtra("file_name", fileName2);
				startService(intent);
				Toast.makeText(this, "已加入下载队列", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "你已经下载过了哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// getter setter
	public Boolean getIsShowMenu() {
		return isShowMenu;
	}

	public void setIsShowMenu(Boolean isShowMenu) {
		this.isShowMenu = isShowMenu;
	}

	public ViewPager getImageViewer() {
		return imageViewer;
	}

	public void setImageViewer(ViewPager imageViewer) {
		this.imageViewer = imageViewer;
	}

	public LinearLayout getLinerLayout() {
		return linerLayout;
	}

	public void setLinerLayout(LinearLayout linerLayout) {
		this.linerLayout = linerLayout;
	}

	/**
	 * This activity never assigns detector itself, so it stays null until setDetector is called.
	 */
	public GestureDetector getDetector() {
		return detector;
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

	public ArrayList<String> getImageStrings() {
		return imageStrings;
	}

	public void setImageStrings(ArrayList<String> imageStrings) {
		this.imageStrings = imageStrings;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ConvPicViewerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ConvPicViewerAdapter adapter) {
		this.adapter = adapter;
	}

}
