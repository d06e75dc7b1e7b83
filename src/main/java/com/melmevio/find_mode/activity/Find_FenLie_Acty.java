/*
 * Loads a category list on a worker thread, shows it in a grid and opens the shared list screen
 * when a cell is tapped. queryData guards against overlapping requests with bRunning under the
 * inherited lock, runs HttpConnect.postStringRequest off the UI thread, then posts the result
 * handling to mHandler. That handler fills the adapter, then sets the grid height by hand from the
 * measured rows. showFlag makes sure the loading dialog shown in onCreate or on retry is dismissed
 * once, by the first response after it.
 */
package com.melmevio.find_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.adapter.FindFLGridAdapter;
import com.melmevio.find_mode.info.Find_Fenlei_Abst;
import com.melmevio.mineviews.TopTitleView;

//分类页面
@SuppressWarnings("unused")
public class Find_FenLie_Acty extends BaseActivity implements View.OnClickListener{
	
	private Find_Fenlei_Abst myAbst;
	private FindFLGridAdapter myGameAdapter;
	private GridView mygrid_game;//游戏列表
	public boolean bRunning=false;
	private boolean showFlag=false;//第一次进入时候加载弹框
		
	//初始化页面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_fenlei_acty);
		// 进页面首先显示
		DialogUtil.getInstance().getLoadDialog(context).show();
		// myAbst must exist before initAll, since initViewData builds the adapter from its game
		// list.
		myAbst=new Find_Fenlei_Abst();
		initAll();
		showFlag=true;
		queryData();
		
	}
	@Override
	public void initView() {
		myErroView=(ErroView) findViewById(R.id.myErroView);
		mygrid_game = (GridView) findViewById(R.id.mygrid_game);
		myTopViewBar=(TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);

	}
	@Override
	public void initData() {
		
	}
	//为页面赋值
	@Override
	public void initViewData() {

		myGameAdapter = new FindFLGridAdapter(context, myAbst.getGameList());
		mygrid_game.setAdapter(myGameAdapter);

	}
	//页面跳转
	@Override
	public void initEvent() {
		mygrid_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// StringUtils.isList returning true is handled as the empty-list case, so
						// taps are ignored until data has arrived.
						if (!StringUtils.isList(myAbst.getGameList())) {
							Intent intent = new Intent(context,Find_List_Common_Activity.class);
							// Cell 0 always opens every category with flag "4". Other cells open
							// only when their icon is non-empty, passing that item's name, id and
							// flag.
							if(position == 0){//全部分类
								intent.putExtra("title","全部分类");
								intent.putExtra("flag","4");//全部
								startActivity(intent);
							}else if (!StringUtils.isEmpty(myAbst.getGameList().get(position).getIcon())) {//二级分类
								intent.putExtra("title",myAbst.getGameList().get(position).getName());
								intent.putExtra("id",myAbst.getGameList().get(position).getId());
								intent.putExtra("flag",myAbst.getGameList().get(position).getFlag());
								startActivity(intent);	
							}
						}
					}
		});
		//点击重新加载数据
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before queryData so the next response dismisses the dialog shown on the next
				// line.
				showFlag=true;
				DialogUtil.getInstance().getLoadDialog(context).show();
				queryData();
			}
		});
	}
	
	//请求网络 
	public void queryData() {
		// A second call while a request is in flight returns at once, without starting another
		// thread.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
					@SuppressWarnings({ "deprecation", "unused" })
					public void run() {
						try {
							synchronized (lock) {
								// Cleared before any other handling, so a later exception here
								// still allows a retry.
								bRunning = false;
							}
							if (showFlag) {
								showFlag = false;
								DialogUtil.getInstance().dismiss();
							}
							// The request object is taken off the shared myAbstList once the
							// response has been handled.
							if (!StringUtils.isList(myAbstList)) {
								myAbstList.remove(myAbst);
							}
							JsonErroMsg myJsonErro = new JsonErroMsg(context,myErroView);
							if (myJsonErro.checkJson_new(myAbst)) {
								// An empty list shows the error view with the server message, or
								// error_msg_5 when that is empty; the adapter is still updated
								// below.
								if (StringUtils.isList(myAbst.getGameList())) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? context.getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
								}
								
								myGameAdapter.setData(myAbst.getGameList());
								
								//动态设置gridview的高度
								try {
									ListAdapter listAdapter = mygrid_game.getAdapter();
									if (listAdapter == null) {
										return;
									}
									int totalHeight = 0;
									// Only the first item of each row is measured, stepping by the
									// column count. With 10 items and 4 columns, i takes 0, 4 and
									// 8, so three row heights are summed.
									final int col = mygrid_game.getNumColumns();
									int i = 0;
									while (i < listAdapter.getCount()) {
										final View listItem = listAdapter.getView(i, null, mygrid_game);
										// measure(0, 0) passes UNSPECIFIED specs, so each item
										// reports its natural height.
										listItem.measure(0, 0);
										totalHeight += listItem.getMeasuredHeight();
										i = i + col;
									}
									final ViewGroup.LayoutParams params = mygrid_game.getLayoutParams();
									params.height = totalHeight;
									((ViewGroup.MarginLayoutParams) params).setMargins(0, 3, 0, 0);
									mygrid_game.setLayoutParams(params);
								} catch (final Exception e) {
									e.printStackTrace();
								}
								
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}});
				}
			}).start();
		} catch (final Exception ex) {
			// Reached only if setup before the thread starts throws; the flag is reset so a later
			// call can run.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	
}
