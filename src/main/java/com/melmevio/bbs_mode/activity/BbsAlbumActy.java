/*
 * Loads the phone's local image folders on a worker thread, then shows the first non-empty
 * folder's pictures in a grid, with a slide-up panel listing the folders. getPicFolder fills
 * arrayPics and arrayFolder and then messages handler, which builds the folder list and calls
 * imageShow(getFolder(0)). Choosing a folder row maps the row back to a non-empty folder through
 * getFolder and refills the grid through imageShow, which reuses one adapter. The top bar's
 * neighbor text toggles the panel, and a tap on the folder list that involves no drag closes it.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.ImageAlbumAdapter;
import com.melmevio.bbs_mode.adapter.ImageFolderAdapter;
import com.melmevio.bbs_mode.util.BbsImageUtil;
import com.melmevio.bbs_mode.util.FileTraversal;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片相册
 */
public class BbsAlbumActy extends BaseActivity {

	/**
	 * Created on the loader thread in getPicFolder and used only to read the local folder list.
	 */
	private BbsImageUtil imagUtil;

	private ImageAlbumAdapter photoAdapter;
	private ImageFolderAdapter folderAdapter;
	/**
	 * Holds one map per non-empty folder, keyed filecount, imgpath and filename, in the same order
	 * as the non-empty entries of arrayPics, and the folder rows follow this order.
	 */
	private List<HashMap<String, String>> arrayFolder;
	private List<FileTraversal> arrayPics;
	private GridView gridImage;
	private ListView listFolder;
	private RelativeLayout popWindow;// 弹窗
	/**
	 * Set by the folder list's touch listener so that a drag ending over the list is not treated
	 * as a tap.
	 */
	private boolean listViewActionMoved;
	private TextView textOk;
	/**
	 * Starts at 0 because the folder shown after loading is getFolder(0), so choosing that row
	 * again does not reload the grid.
	 */
	private int lastPosition = 0; // 上一次选中的相册ID

	private int picCounts = 0; // 已选择的图片数量

	private TopTitleView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_album_acty);
		this.initAll();
		this.getPicFolder();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		gridImage = (GridView) findViewById(R.id.gridImage);
		popWindow = (RelativeLayout) findViewById(R.id.popWindow);
		listFolder = (ListView) findViewById(R.id.listFolder);
		textOk = (TextView) findViewById(R.id.textOk);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("相机胶卷");
		myTopBar.right_txt.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setText("取消");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.neighbor_text.setVisibility(View.VISIBLE);
		myTopBar.neighbor_text.setText("相册列表");
	}

	@Override
	public void initData() {
		this.clikButton(textOk);

		textOk.setText("确定( " + picCounts + " )");

	}

	@Override
	public void initEvent() {
		myTopBar.left_text.setOnClickListener(this);
		myTopBar.right_txt.setOnClickListener(this);
		myTopBar.neighbor_text.setOnClickListener(this);
		textOk.setOnClickListener(this);

		listFolder.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						listViewActionMoved = false;
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						listViewActionMoved = true;
						break;
					}
					case MotionEvent.ACTION_UP: {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (!listViewActionMoved) {
								popClose();// 关闭弹窗
							}
						}
						break;
					}
					default: {
						break;
					}
				}
				// Returning false lets the ListView keep scrolling and still deliver item clicks,
				// so a plain tap closes the panel here and onItemClick then calls popClose again.
				return false;
			}
		});
		listFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (lastPosition != position) {

					// The position counts only non-empty folders, so it is mapped back through
					// getFolder rather than indexing arrayPics directly.
					FileTraversal traversal = getFolder(position);
					imageShow(traversal);
				}
				lastPosition = position;
				popClose();// 关闭弹窗
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.popWindow:// 关闭弹窗
				popClose();
				break;
			case R.id.neighbor_text:// 弹框显示相册列表
				if (popWindow.getVisibility() == View.VISIBLE) {
					popClose();
				} else {
					popShow();
				}
				break;
			case R.id.right_txt:// 关闭
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void clikButton(TextView text) {
		// Gives the OK button rounded corners of radius 10 filled with the app's base color.
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		text.setBackgroundDrawable(gd);
	}

	public void getPicFolder() {
		// The scan runs off the main thread, and the results reach the UI only through the handler
		// message, so handleMessage sees both lists complete.
		new Thread() {
			public void run() {
				imagUtil = new BbsImageUtil(context);
				arrayPics = imagUtil.LocalImgFileList();
				arrayFolder = new ArrayList<HashMap<String, String>>();
				if (arrayPics != null) {
					if (arrayPics.size() > 0) {
						for (int i = 0; i < arrayPics.size(); i++) {
							// Empty folders get no row, which is why getFolder has to skip them as
							// well.
							if (arrayPics.get(i).filecontent.size() > 0) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("filecount",
										arrayPics.get(i).filecontent.size()
												+ "张");
								map.put("imgpath",
										arrayPics.get(i).filecontent.get(0) == null ? null
												: arrayPics.get(i).filecontent.get(0));
								map.put("filename", arrayPics.get(i).filename);
								arrayFolder.add(map);
							}
						}
					}
				}
				// A fresh obtainMessage has what 0, and handleMessage does not read the message at
				// all.
				handler.sendEmptyMessage(handler.obtainMessage().what);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			folderAdapter = new ImageFolderAdapter(context, arrayFolder,
					listFolder);
			listFolder.setAdapter(folderAdapter);

			// The 200 ms delay selects the first row after the ListView has taken the new adapter,
			// and only when there is at least one row.
			listFolder.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (arrayFolder.size() > 0) {
						listFolder.setSelection(0);
					}
				}
			}, 200);
			if (arrayPics != null && arrayPics.size() > 0) {
				imageShow(getFolder(0));
			}
		}
	};

	/** 按相册列表位置取对应的非空相册 */
	private FileTraversal getFolder(int position) {
		// Only non-empty folders decrement position, because && skips position-- for empty ones.
		// For example, with folders A(3), B(0) and C(5), position 1 skips A (1 becomes 0), passes
		// over B untouched, and returns C.
		for (FileTraversal traversal : arrayPics) {
			if (traversal.filecontent.size() > 0 && position-- == 0) {
				return traversal;
			}
		}
		// Falls back to the first folder, even an empty one, when position is past the last
		// non-empty folder.
		return arrayPics.get(0);
	}

	public void imageShow(FileTraversal fileTraversal) {
		// The first call creates the grid adapter, and later calls refill that same adapter's list
		// and notify it instead of setting a new adapter.
		if (photoAdapter == null) {
			photoAdapter = new ImageAlbumAdapter(context,
					fileTraversal.filecontent, gridImage);
			gridImage.setAdapter(photoAdapter);
		} else {
			photoAdapter.arrayPics.clear();
			photoAdapter.arrayPics.addAll(fileTraversal.filecontent);
			photoAdapter.notifyDataSetChanged();
		}
	}

	/** 关闭弹窗 */
	public void popClose() {
		// The panel is hidden at once, and the exit animation plays on it. The guard skips this
		// while an animation already attached to the panel has started.
		if (popWindow.getAnimation() == null
				|| !popWindow.getAnimation().hasStarted()) {
			Animation popClose = AnimationUtils.loadAnimation(
					BbsAlbumActy.this, R.anim.bottom_down);
			popWindow.startAnimation(popClose);
			popWindow.setVisibility(View.GONE);
		}
	}

	/** 弹框弹出 */
	public void popShow() {
		// Starts the slide-up animation and makes the panel visible, with no check on its current
		// state. onClick is what decides between showing and closing it.
		Animation popShow = AnimationUtils.loadAnimation(BbsAlbumActy.this,
				R.anim.bottom_up);
		popWindow.startAnimation(popShow);
		popWindow.setVisibility(View.VISIBLE);
	}
}
