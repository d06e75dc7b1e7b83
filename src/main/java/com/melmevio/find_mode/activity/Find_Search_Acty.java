/*
 * Shows a grid of game entries fetched from the server, and opens the search result screen either
 * plainly from the top bar or with a tapped entry attached. onCreate shows the loading dialog,
 * builds the request object with sub set to "0", calls the base class's initAll and then
 * queryData. queryData sends the request on a background thread and comes back to the UI thread
 * through mHandler, where it dismisses the dialog, checks the response, hands the game list to the
 * adapter and fixes the grid's height. The error view's button reruns the same query.
 */
package com.melmevio.find_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.adapter.Find_Search_IndexAdapter;
import com.melmevio.find_mode.info.Find_Search_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.io.Serializable;

public class Find_Search_Acty extends BaseActivity implements OnClickListener {

	// top view
	private ImageView search_img;
	private TextView search_qwe;

	// grid
	private GridView mygrid_game;
	private Find_Search_IndexAdapter myGameAdapter;

	private Find_Search_Abst myAbst;
	/**
	 * Guarded by the base class's lock so only one request is in flight; cleared on the UI thread
	 * when the response arrives, or if starting the thread throws.
	 */
	public boolean bRunning = false;
	/**
	 * Set before each query that showed the loading dialog, so the response handler dismisses it
	 * once and then clears the flag.
	 */
	private boolean showFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_search_acty);
		DialogUtil.getInstance().getLoadDialog(context).show();
		myAbst = new Find_Search_Abst();
		myAbst.sub = "0";
		initAll();
		showFlag = true;
		queryData();
	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		mygrid_game = (GridView) findViewById(R.id.mygrid_game);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		search_img = (ImageView) findViewById(R.id.search_img);
		search_qwe = (TextView) findViewById(R.id.search_qwe);
		TeamUtils.setTextViewText(search_qwe);
		TeamUtils.setTextViewBag(search_img);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.search_index.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setText("搜索");

		myTopViewBar.search_index.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,
						Find_Seach_Result_Activity.class));
			}
		});

		myTopViewBar.right_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(context,
						Find_Seach_Result_Activity.class));
			}
		});
	}

	@Override
	public void initViewData() {
		myGameAdapter = new Find_Search_IndexAdapter(
				context, myAbst.getGameList());
		mygrid_game.setAdapter(myGameAdapter);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		mygrid_game.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// isList is used as the empty test, just as the response handler shows the
					// error view when it holds, so a tap only opens results when entries exist;
					// any exception, such as a bad position, is caught and printed.
					if (!StringUtils.isList(myAbst.getGameList())) {
						Bundle bdl = new Bundle();
						// The entry is cast to Serializable to go into the Bundle; an entry that
						// is not serializable throws here and is swallowed by the catch.
						Serializable ibean = (Serializable) (
								myAbst.getGameList()
								.get(position));
						bdl.putSerializable("ibean", ibean);
						Intent intent = new Intent(context,
								Find_Seach_Result_Activity.class);
						intent.putExtras(bdl);
						startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 无数据显示
		this.myErroView.getMyBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry takes the same path as the first load, including the dialog that showFlag
				// later dismisses.
				showFlag = true;
				DialogUtil.getInstance().getLoadDialog(context).show();
				queryData();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	public void queryData() {
		// Check and set happen under one lock, so a second call while a request runs returns at
		// once without starting a thread.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				public void run() {
					// The request object is kept in myAbstList while it runs and removed once its
					// response is handled on the UI thread.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					// View and adapter changes must run on the main thread, hence the post back
					// through mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (showFlag) {
									showFlag = false;
									DialogUtil.getInstance().dismiss();
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								// Nothing below runs unless checkJson_new accepts the response.
								if (myJsonErro.checkJson_new(myAbst)) {
									if (StringUtils.isList(myAbst.getGameList())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(
												StringUtils.isEmpty(myAbst.errMsg) ? context
														.getResources()
														.getString(
																R.string.error_msg_5)
														: myAbst.errMsg);
									}
									myGameAdapter.setData(myAbst.getGameList());
									try {
										ListAdapter listAdapter = mygrid_game
												.getAdapter();
										if (listAdapter != null) {
											// Sums one measured item per row: with 7 items and 3
											// columns, i takes 0, 3 and 6, so three heights are
											// added, assuming each row is as tall as its first
											// item.
											int totalHeight = 0;
											int col = mygrid_game.getNumColumns();
											for (int i = 0; i < listAdapter
													.getCount(); i += col) {
												View listItem = listAdapter
														.getView(i, null,
																mygrid_game);
												// measure(0, 0) passes an unspecified spec of size
												// 0, so the item reports its natural height.
												listItem.measure(0, 0); // 计算子项View
																		// 的宽高
												totalHeight += listItem
														.getMeasuredHeight(); // 统计各行的总高度
											}
											ViewGroup.LayoutParams params = mygrid_game
													.getLayoutParams();
											// A fixed height equal to all rows lets the grid show
											// every row at full size without scrolling.
											params.height = totalHeight;
											mygrid_game.setLayoutParams(params);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Resetting the flag when starting the thread fails keeps later queries from being
			// blocked forever.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
