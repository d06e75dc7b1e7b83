/*
 * Shows the device's gallery images in a two-column waterfall that loads 30 at a time and swaps
 * views in and out while scrolling. onCreateView sizes the columns and per-column bookkeeping
 * arrays, builds the layout, then getPicdata reads every MediaStore image into picBeanAll on a
 * worker thread. Once the first page is read, mHandler's 333 case calls QueryIndexData, whose
 * worker copies the next slice into picBeanList_Sun and posts 111, which builds one PubuView per
 * entry through AddImage. The view handler's what-1 case puts each view in the shortest column and
 * records its bottom offset in pin_mark, which onAutoScroll uses to Reload or recycle views near
 * the viewport, while onBottom asks for further pages.
 */
package com.brivotra.fragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaLio.imageloader.ImageLoader;
import com.pridaLio.imageloader.MemoryCache;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.NewBean;
import com.brivotra.myviews.pubu.FileReference;
import com.brivotra.myviews.pubu.FlowTag;
import com.brivotra.myviews.pubu.LazyScrollView;
import com.brivotra.myviews.pubu.PubuView;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroShareFragment extends BaseFragment implements View.OnClickListener {
	private TitleBar mytitlebar;
	private LinearLayout wf_prg;
	private TextView tv_pb;
	private ImageLoader imageLoader = new ImageLoader();
	// 双列
	private int column_count = 2;
	// 每次载入的图片数
	private int page_count = 30;
	// 当前记载到第几页
	private int current_page = 1;
	// 已从图库中读取到的数据的当前页数
	private int down_current_page = 0;
   // 图片总页数
	private int totalPage = 0;
	// 已加载的图片在瀑布流中的位置
	private int loaded_count = 0;
	/**
	 * One vertical LinearLayout per column; a child's index in it matches the row number kept in
	 * lineIndex, bottomIndex, topIndex and pin_mark.
	 */
	private ArrayList<LinearLayout> waterfall_items;
	/**
	 * Handed to every PubuView in AddImage; its what-1 case places a finished view into a column.
	 */
	private Handler handler;
	// 存放列高
	private int[] column_height;
	// 已添加的图片视图
	private HashMap<Integer, PubuView> iviews;
	// 载入图片的pin值
	private HashMap<Integer, String> pins;
	// 图片宽度
	private int item_width;
	// 载入的图片的位置
	private int[] bottomIndex;
	// 加载数据的最新时间
	private long lastTime = 0;
	// 滚动视图高度
	private int scroll_height;
	// 最高位置
	private int[] topIndex;
	// 每列最后一行的索引
	private int[] lineIndex;
	// 当前载入的图片位置（瀑布流）
	private HashMap<Integer, Integer>[] pin_mark = null;
	// 更新标记，防止多次请求
	private boolean updateFlag = true;
	// 是否需要提示已加载完所有图片
	private boolean flagLast = true;
	private LazyScrollView waterfall_scroll;
	private LinearLayout waterfall_container;
	private List<NewBean> dataList;
	private Handler sHandler;
	
	/**
	 * Every gallery entry read by getPicdata, in cursor order; QueryIndexData slices pages from
	 * it.
	 */
	private List<FileReference> picBeanAll;
	
	/**
	 * Accumulates every entry ever queued for display and is never drained here.
	 */
	private List<FileReference> picBeanList;
	private FileReference picDemo;
	/**
	 * Holds only the page being built; the 111 case consumes it and then clears it.
	 */
	private List<FileReference> picBeanList_Sun;
	private MemoryCache memoryCache;
	/**
	 * Offset into picBeanAll where the next page starts, advanced by page_count per query.
	 */
	private int allPicNum=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		myView = inflater.inflate(R.layout.tab_wfx, container, false);
		picBeanAll =new ArrayList<FileReference>(1);
		picBeanAll.clear();
		picBeanList=new ArrayList<FileReference>(1);
		picBeanList.clear();
		picBeanList_Sun =new ArrayList<FileReference>(1);
		picBeanList_Sun.clear();
		
		DialogUtil.getInstance().getLoadDialog(myActivity).show();
        memoryCache = new MemoryCache();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		// The 34 pixels are taken off before splitting, so on a 1080-pixel screen each image is
		// (1080 - 34) / 2 = 523 wide, inside a 540-wide column.
		item_width = (windowWidth - 34) / column_count;
		column_height = new int[column_count];
		iviews = new HashMap<Integer, PubuView>();
		pins = new HashMap<Integer, String>();

		// Java cannot create an array of a generic type, so a raw HashMap array is made and cast.
		pin_mark = (HashMap<Integer, Integer>[]) new HashMap[column_count];
		lineIndex = new int[column_count];
		bottomIndex = new int[column_count];
		topIndex = new int[column_count];

		// An index of -1 in lineIndex and bottomIndex means the column has no child yet; topIndex
		// keeps its default of 0.
		for (int i = 0; i < column_count; i++) {// 初始化各行高及临时变量
			lineIndex[i] = -1;
			bottomIndex[i] = -1;
			pin_mark[i] = new HashMap<Integer, Integer>();
		}

		initAll();
		settitlebar();
		// Dismisses right away the load dialog shown above, in the same call.
		pdClose();
		InitLayout();
		loadImages();
		return myView;
	}

	public void settitlebar() {
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("微分享");
		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.rightIM.setOnClickListener(this);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		dataList = new ArrayList<NewBean>();
		sHandler = new Handler();
	}

	private void pdShow() {
		if (pd == null) {
			pd = new ProgressDialog(myActivity);
			pd.setMessage("数据加载中...");
			pd.setCancelable(false);
		}
		pd.show();
	}

	private void pdClose() {
		// lock and bRunning belong to the base class; the flag is cleared while holding its
		// monitor.
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
		if (pd != null)
			pd.cancel();
	}

	private void InitLayout() {
		wf_prg = (LinearLayout) myView.findViewById(R.id.wf_prg);
		tv_pb=(TextView) myView.findViewById(R.id.tv_pb);
		waterfall_scroll = (LazyScrollView) myView.findViewById(R.id.waterfall_scroll);
		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
				Log.e("xmf", "滚动到最顶端");
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				
			}

			@Override
			public void onBottom() {
				Log.e("xmf", "滚动到最低端");
				// Once every page has been requested, the notice is shown a single time, as
				// flagLast stays false until a later page is requested.
				if (current_page > totalPage - 1&&flagLast) {
					toastMy.toshow("已加载完所有图片");
					flagLast=false;

				} else if (updateFlag && current_page <= totalPage - 1) {
					// bijiao blocks requests within 3 seconds of lastTime, which both this branch
					// and every mHandler message stamp.
					if (bijiao()) {
						if (current_page <= down_current_page&&down_current_page<totalPage-1) {
							Toast.makeText(myActivity,"下页数据加载中,请稍后", Toast.LENGTH_SHORT).show();
						} else {
							flagLast=true;
							current_page++;
							lastTime = System.currentTimeMillis();
							Log.e("wtall", "current_page is " + (current_page));
							QueryIndexData();
						}
					}
				}
			}

			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				scroll_height = waterfall_scroll.getMeasuredHeight();
				if (t > oldt) {// 往上
					if (t > scroll_height * 2) {
						for (int i = 0; i < column_count; i++) {
							LinearLayout localLinearLayout = waterfall_items.get(i);
							// Scrolling down the content past two screens: if the next row below
							// bottomIndex (capped at the last row) ends within three screens below
							// t, it is reloaded. With a viewport of 1000 and t = 2500, rows ending
							// at or above 5500 are reloaded.
							if (pin_mark[i].get(Math.min(bottomIndex[i] + 1, lineIndex[i]) ) <= scroll_height * 3 + t) {	// 超过屏幕3屏则载入图片
								((PubuView) waterfall_items.get(i).getChildAt(Math.min(bottomIndex[i] + 1, lineIndex[i]) )).Reload();
								bottomIndex[i] = Math.min(bottomIndex[i] + 1, lineIndex[i]);
							}

							// In the same example, the top loaded row is recycled once its bottom
							// edge is above 2500 - 2000 = 500; at most one row per column changes
							// per scroll event.
							if (pin_mark[i].get(topIndex[i]) < t - scroll_height * 2) {	// 超过屏幕两屏则回收图片
								int i1 = topIndex[i];
								topIndex[i]++;
								((PubuView) localLinearLayout.getChildAt(i1)).recycle();
							}
						}
					}
				} else {
					if (t > scroll_height * 2) {// 往下
						for (int i = 0; i < column_count; i++) {
							LinearLayout localLinearLayout = waterfall_items.get(i);
							// Scrolling back up reverses the window: the lowest loaded row is
							// recycled if it ends beyond three screens below t, and the row above
							// topIndex is reloaded if it ends within two screens above t.
							if (pin_mark[i].get(bottomIndex[i]) > scroll_height * 3 + t) {
								((PubuView) localLinearLayout.getChildAt(bottomIndex[i])).recycle();
								bottomIndex[i]--;
							}
							if (pin_mark[i].get(Math.max(topIndex[i] - 1, 0)) >= t - scroll_height * 2) {
								((PubuView) localLinearLayout.getChildAt(Math.max(topIndex[i] - 1, 0))).Reload();
								topIndex[i] = Math.max(topIndex[i] - 1, 0);
							}
						}
					}
				}
			}
		});

		waterfall_container = (LinearLayout) myView.findViewById(R.id.waterfall_container);
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Expects the PubuView in obj and its height in arg2; the height is added to the
				// chosen column's running total.
				case 1: {
					PubuView v = (PubuView) msg.obj;
					int h = msg.arg2;
					String f = v.getFlowTag().getFileName();
					// 找出最小高度
					int columnIndex = GetMinValue(column_height);
					v.setColumnIndex(columnIndex);
					column_height[columnIndex] += h;
					pins.put(v.getId(), f);
					iviews.put(v.getId(), v);
					waterfall_items.get(columnIndex).addView(v);// 添加图片

					lineIndex[columnIndex]++;
					// Stores the column's total height after this view, i.e. the view's bottom
					// offset, keyed by its row in the column; onAutoScroll compares these offsets
					// with the scroll position.
					pin_mark[columnIndex].put(lineIndex[columnIndex], column_height[columnIndex]);
					bottomIndex[columnIndex] = lineIndex[columnIndex];
				}
				}
			}

			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};

		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(myActivity);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(windowWidth / column_count, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
	}

	/**
	 * Returns the first index of the smallest value, so a tie goes to the lower column; with
	 * heights {400, 400} the left column is chosen.
	 */
	private int GetMinValue(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}
	private boolean bijiao() {
		return System.currentTimeMillis() - lastTime > 3000;
	}
	
	private void loadImages() {
		getPicdata();
	}

	// 从图库读取所有图片
	private void getPicdata() {
		wf_prg.setVisibility(View.VISIBLE);
		 new Thread(new Runnable(){
		      public void run(){
		              long times = System.currentTimeMillis();
		              
		               String[] bigImgPprojection = new String[] {
		                                                             MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA
		                                                    };
		               Cursor bigImgCursor = MediaStore.Images.Media.query(myActivity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bigImgPprojection);
		               try {
		               if( bigImgCursor.getCount() != 0)
		               {
		               		// One page is counted for each 30 rows plus one, so 65 images give 65
		               		// / 30 + 1 = 3 pages.
		               		totalPage= bigImgCursor.getCount() / page_count + 1;
		                    int columnPathIndex = bigImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		                    int columnNameIndex = bigImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
		                    int nums=0;
		                    boolean flags=true;
		                   for( int i=0; i<bigImgCursor.getCount(); i++ )
		                   {
		                        bigImgCursor.moveToPosition(i);
		                        String fileName = bigImgCursor.getString(columnNameIndex);
		                        String filePath = bigImgCursor.getString(columnPathIndex);
		                        FileReference fr = new FileReference(fileName, filePath, 0, 0, 1, "", "", "测试", "0", "0");
		                        picBeanAll.add(fr);
		                        nums++;
		                        // 每读满一页计数，首页读取完成后通知显示
		                        if(page_count==nums|| nums==bigImgCursor.getCount()){
		                        	nums=0;
		                        	down_current_page++;
		                        	// Only the first completed page posts 333, starting display
		                        	// while reading continues.
		                        	if (flags) {
			                    	   Message msg = mHandler.obtainMessage(333);
									   mHandler.sendMessage(msg);
									   flags=false;
			                    }
		                       }	
		                   }
		                    
		                    //关闭游标释放资源
		                    bigImgCursor.close();
		                    Log.e("xmf", "times is ---"+String.format("%.2f",(System.currentTimeMillis() - times)/ 1000d)+"picBeanAll.size() is ---"+picBeanAll.size()+";---totalPage--is-"+totalPage);
		               }
		               } finally {
		                    bigImgCursor.close();
		                    // No page counted, as with an empty gallery, posts 222 so the progress
		                    // bar is hidden and updateFlag is set again.
		                    if (down_current_page == 0) {
		                    	mHandler.sendEmptyMessage(222);
		                    }
		               }
		            }
		      }).start();
	}
	
	//跟据当前分页条件，跟据图片从图库中分页查询读取数据状态
	public void QueryIndexData(){
		 wf_prg.setVisibility(View.VISIBLE);
		  tv_pb.setText("共"+totalPage+"页"+"  第"+current_page+"页图片加载中...");
		  new Thread(new Runnable(){
            public void run(){
            	// Cleared here and set again by the 111 case, so onBottom requests no new page
            	// meanwhile.
            	updateFlag=false;
            	   FileReference mBean=null;
           		if (picBeanAll!=null&&picBeanAll.size()>0) {
        			// With allPicNum at 30 this copies indices 30 to 59, skipping any index past
        			// the end of picBeanAll.
        			for (int i = allPicNum; i < allPicNum+page_count; i++) {
        				if (i<picBeanAll.size()) {
        					mBean = picBeanAll.get(i);
        					picBeanList.add(mBean);
        					picBeanList_Sun.add(mBean);
        					mBean=null;
        				}
        			}
        		}
        		// Advanced by a full page even when fewer entries were copied.
        		allPicNum=allPicNum+page_count;
	            Message msg = mHandler.obtainMessage(111);
			    mHandler.sendMessage(msg);
			   
        }
   }).start();
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				// Every message refreshes lastTime, so the 3-second gap in bijiao also counts from
				// the last completed load.
				lastTime = System.currentTimeMillis();
				wf_prg.setVisibility(View.GONE);
				switch (msg.what) {
				case 111:
					if (current_page <= totalPage && picBeanList_Sun != null && picBeanList_Sun.size() > 0) {
						for (int i = 0; i < picBeanList_Sun.size(); i++) {
							loaded_count++;
							picDemo = picBeanList_Sun.get(i);
							// 创建图片
							if (picDemo != null) {
								// Views are numbered by loaded_count starting at 1, and the row
								// index is that number over the column count rounded up: view 3
								// gets row 2.
								AddImage(picDemo.getFilePath(), (int) Math.ceil((double) loaded_count / column_count), loaded_count, picDemo);	
							}
						}
						picBeanList_Sun.clear();
					}
					updateFlag = true;
					break;
				case 222:
					wf_prg.setVisibility(View.GONE);
					updateFlag = true;
					break;
				case 333://刷新数据
				      QueryIndexData();	
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	// 创建图片
	private void AddImage(String filename, int rowIndex, int id, FileReference mbean) {
		PubuView item = new PubuView(myActivity);
		item.setPicBean(mbean);
		item.setRowIndex(rowIndex);
		item.setId(id);
		item.setViewHandler(handler);
		FlowTag param = new FlowTag();
		param.setFlowId(id);
		param.setPicBean(mbean);
		param.setFileName(filename);
		param.setItemWidth(item_width);
		item.setFlowTag(param);
		item.LoadImage();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onClick(View v) {
		
	}
}
