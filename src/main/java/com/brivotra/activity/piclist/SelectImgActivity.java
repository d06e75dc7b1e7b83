/*
 * Lets the user pick up to maxFileNum images from the MediaStore in a grid and, on submit, leaves
 * the chosen files in the static listf. onCreate resets the shared static state. getPicdata then
 * queries the media store on a worker thread into picBeanAll and posts message 111 so that
 * mHandler refreshes Select_Img_Adapter. The adapter edits arraySelect and loadFileSum directly
 * and calls back setShowSize and updateAdapter, so these statics are state shared by both classes.
 * Back and the header back button clear listf, so nothing is returned.
 */
package com.brivotra.activity.piclist;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 所有图片的界面 分类详细
 * 
 */
@SuppressLint("HandlerLeak")
public class SelectImgActivity extends BaseActivity implements OnScrollListener {
	/**
	 * These are static so Select_Img_Adapter can read the limit and the selection count; onCreate
	 * overwrites the limit from the intent and resets the count to 0.
	 */
	public static int maxFileNum = 4;
	public static int loadFileSum = 0;

	private LinearLayout hd_common_back, wf_prg;
	private TextView select_submit;
	private TextView showsize;
	private int lastItem;
	private boolean updateFlag = false;

	private List<FileReference> picBeanAll;
	private GridView myGrid;
	private Select_Img_Adapter myAdapter;

	/**
	 * Filled with the selected files on submit and emptied on back.
	 */
	public static List<File> listf = new ArrayList<File>();
	/**
	 * Selected items, added and removed by the adapter's click handler; loadFileSum tracks how
	 * many it holds.
	 */
	public static ArrayList<FileReference> arraySelect;

	private Handler handler;

	/**
	 * Runs on the main thread. Every message hides the progress bar, and message 111 also
	 * refreshes the grid once the media query has finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				wf_prg.setVisibility(View.GONE);
				switch (msg.what) {
				case 111:
					updateAdapter();
					break;
				case 222:
					wf_prg.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Depending on StringUtils.isList, this either swaps in a new empty list or clears the current
	 * one in place.
	 */
	public static void clearData() {
		if (StringUtils.isList(listf)) {
			listf = new ArrayList<File>();
		} else {
			listf.clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFileSum = 0;
		setContentView(R.layout.selectimg_layout);
		arraySelect = new ArrayList<FileReference>(1);
		arraySelect.clear();
		picBeanAll = new ArrayList<FileReference>(1);
		picBeanAll.clear();
		listf = new ArrayList<File>();

		// Defaults to 4 when the intent carries no maxFileNum extra.
		maxFileNum = getIntent().getIntExtra("maxFileNum", 4);
		initAll();
		loadImages();

	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		this.hd_common_back = (LinearLayout) findViewById(R.id.hd_common_back);
		this.wf_prg = (LinearLayout) findViewById(R.id.wf_prg);
		this.select_submit = (TextView) findViewById(R.id.select_submit);
		this.showsize = (TextView) findViewById(R.id.showsize);
		this.myGrid = (GridView) findViewById(R.id.myGrid);
        this.myGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void initViewData() {
		setShowSize();
		myAdapter = new Select_Img_Adapter(picBeanAll, handler, context, myGrid);
		myGrid.setAdapter(myAdapter);
	}

	public void setShowSize() {
		// Submit is enabled only while at least one image is selected; the counter reads
		// selected/limit, e.g. 2/4.
		if (loadFileSum > 0) {
			select_submit.setTextColor(getResources().getColor(R.color.text5));
			select_submit.setEnabled(true);
		} else {
			select_submit.setTextColor(getResources().getColor(R.color.gray));
			select_submit.setEnabled(false);
		}
		showsize.setText(loadFileSum + "/" + maxFileNum);
	}

	@Override
	public void initEvent() {
		select_submit.setOnClickListener(this);
		hd_common_back.setOnClickListener(this);
		myGrid.setOnScrollListener(this);
	}

	// 初始化图片数据
	private void loadImages() {
		getPicdata();
	}

	private void getPicdata() {
		wf_prg.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// 查询uri
				String bigImgPprojection[] = new String[] { Media._ID,
						Media.TITLE, Media.DATA };
				// Rows are sorted by file path in descending order.
				final String bigImgSort = Media.DATA + " desc";
				

				Cursor bigImgCursor = Media.query(getContentResolver(),
						Media.EXTERNAL_CONTENT_URI, bigImgPprojection, null,
						null, bigImgSort);

				// Rows are read and message 111 is posted only when the query returns at least one
				// image.
				if (bigImgCursor.getCount() != 0) {
					int columnPathIndex = bigImgCursor
							.getColumnIndexOrThrow((Media.DATA));
					int columnNameIndex = bigImgCursor
							.getColumnIndexOrThrow((Media.TITLE));

					for (int i = 0; i < bigImgCursor.getCount(); i++) {
						bigImgCursor.moveToPosition(i);
						String fileName = bigImgCursor.getString(
								columnNameIndex);
						String filePath = bigImgCursor.getString(
								columnPathIndex);
						
						FileReference fr = new FileReference(fileName,
								filePath, 0, 0, false,
								1, StringUtils.uuid32len(), "");
						// The list is filled on this worker thread; the grid shows the new items
						// only after updateAdapter runs on the main thread.
						picBeanAll.add(fr);
					}
					bigImgCursor.close();
					mHandler.obtainMessage(111)
							.sendToTarget();
				}
			}
		}).start();
	}

	// 刷新适配器数据
	public void updateAdapter() {
		// setData must come before notifyDataSetChanged because the adapter caches the list length
		// as its count; without it the grid keeps its old size.
		myAdapter.setData(picBeanAll);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the contents of listf with the path of each selected item, then closes the screen.
	 */
	private void toActivity() {
		listf.clear();
		if (arraySelect != null && arraySelect.size() >= 0) {
			for (FileReference ibean : arraySelect) {
				listf.add(new File(ibean.getFilePath()));
			}
		}
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	// 页面滚动的监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible cell; e.g. a first visible position of 12 with 9 cells visible
		// gives 20.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底部停止时提示图片已全部加载
		if(!updateFlag&&picBeanAll!=null&&picBeanAll.size()!=0){
			  int count =picBeanAll.size()-1;
			  if(lastItem>=count&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				  toastMy.toshow("图片加载完了");
				  updateFlag=true;
			  }
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back discards the selection by clearing listf and consumes the key; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listf != null) {
				listf.clear();
			}
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hd_common_back:
			if (listf != null) {
				listf.clear();
			}
			finish();
			break;
		case R.id.select_submit:
			toActivity();
			break;
		default:
			break;
		}
	}
}
