/*
 * Shows two grids of categories, filled from one GameFenlei_Abst request: getGameList feeds the
 * first grid and getYyongList the second. queryData runs the request on a worker thread, then on
 * the main thread it closes the loading dialog, checks the response and gives both adapters their
 * lists. The lock and bRunning pair allows only one request at a time. Tapping a cell opens
 * Game_Fenlei_ListActivity for that category.
 */
package com.brivotra.games.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.acty.Game_Fenlei_ListActivity;
import com.brivotra.games.adapter.GameFLGridAdapter;
import com.brivotra.games.info.GameFenlei_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class Game_FenLie_Fragment extends BaseFragment implements View.OnClickListener{
	private View myView;
	private GridView mygrid_game,mygrid_yyong;
	private GameFLGridAdapter myGameAdapter,myYYongAdapter;
	private GameFenlei_Abst myAbst;
	private ScrollView myScroll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_fenlei_fragment, container, false);
		showFlag = true;
		DialogUtil.getInstance().gameLoadDialog(myActivity).show();
		// myAbst must exist before initAll, because initData builds both adapters from its lists.
		myAbst = new GameFenlei_Abst();
		initAll();
		queryData();
		return myView;
	}

	
	@Override
	public void initData() {
		myErroView = (ErroView)myView.findViewById(R.id.myErroView);
		mygrid_game = (GridView)myView.findViewById(R.id.mygrid_game);
		mygrid_yyong = (GridView)myView.findViewById(R.id.mygrid_yyong);
		myScroll = (ScrollView)myView.findViewById(R.id.myScroll); 
		myGameAdapter = new GameFLGridAdapter(myActivity, myAbst.getGameList());
		myYYongAdapter = new GameFLGridAdapter(myActivity, myAbst.getYyongList()); 
		mygrid_game.setAdapter(myGameAdapter);
		mygrid_yyong.setAdapter(myYYongAdapter);


	}

	@Override
	public void initEvent() {
		// The tapped position indexes the list directly, since these grids have no header. The
		// category name goes under the "titile" key and its id under "catid".
		mygrid_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(!StringUtils.isList(myAbst.getGameList())){
					Intent intent=new Intent(myActivity,Game_Fenlei_ListActivity.class);
					intent.putExtra("titile", myAbst.getGameList().get(position).getCategoryname());
					intent.putExtra("catid",myAbst.getGameList().get(position).getCategoryid());
					startActivity(intent);
				}
			}
			
		});
		mygrid_yyong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(!StringUtils.isList(myAbst.getYyongList())){
					Intent intent=new Intent(myActivity,Game_Fenlei_ListActivity.class);
					intent.putExtra("titile", myAbst.getYyongList().get(position).getCategoryname());
					intent.putExtra("catid",myAbst.getYyongList().get(position).getCategoryid());
					startActivity(intent);
				}
				
			}
		});
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFlag = true;
				DialogUtil.getInstance().gameLoadDialog(myActivity).show();
				queryData();
			}
		});
	}
	private boolean showFlag = false;
	
	/**
	 * This flag is guarded by lock and is true while a request is in flight.
	 */
	public boolean bRunning = false;
	/**
	 * Loads the whole category set in one request with no paging. A call made during a running
	 * load returns without doing anything.
	 */
	public void queryData(){
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try{
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try{
								synchronized (lock) {
									// bRunning is cleared before anything else, so a retry stays
									// possible even if a later step throws.
									bRunning = false;
								}
								if(showFlag){
									showFlag = false;
									DialogUtil.getInstance().dismiss();
								}
								if(!StringUtils.isList(myAbstList))
								myAbstList.remove(myAbst);
				    		
					    		JsonErroMsg myJsonErro=new JsonErroMsg(myActivity,myErroView);
					    		if(myJsonErro.checkJson_new(myAbst)){
									// Only the game list decides whether the error view appears,
									// so it shows even when the yyong list has entries. Both
									// adapters still receive their new data.
									if(StringUtils.isList(myAbst.getGameList())){
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?
												myActivity.getResources().getString(R.string.error_msg_5) : myAbst.errMsg);

									}
					    			myGameAdapter.setData(myAbst.getGameList());
									myYYongAdapter.setData(myAbst.getYyongList());
									// Each grid's height is recomputed from its current cells once
									// new data is set.
									GameUtils.setListViewHeightBasedOnChildren(mygrid_game);
									GameUtils.setListViewHeightBasedOnChildren(mygrid_yyong);

								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		}catch(Exception ex){
			ex.printStackTrace();
			// If the worker cannot be started, the flag is released so that later calls are not
			// blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}


	/**
	 * Clicks delivered through this listener are ignored.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	
	

}
