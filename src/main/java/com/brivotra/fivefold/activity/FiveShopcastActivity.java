/*
 * Shows the user's consumption records in a pull-to-refresh list, fetched in pages of up to 10 and
 * optionally filtered by a date chosen from a three-wheel picker dialog. The toolbar button, the
 * date dialog, pull-down and pull-up all adjust the shared fields page, date, ishead and isquery,
 * then call queryData. queryData uses the inherited lock and bRunning to allow one request at a
 * time. It runs ShopbuyInfo through HttpConnect on a worker thread and posts the result handling
 * back through myHandler. There it either replaces or appends to buyInfos and refreshes the
 * adapter.
 */
package com.brivotra.fivefold.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveCardAdapter;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.fivefold.info.ShopbuyInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class FiveShopcastActivity extends BaseActivity{
	private PullToRefreshView_SX buyPull;
	private ListView buyListView;
	private List<CardBuyInfo> buyInfos;
	private FiveCardAdapter adapter;
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * Set when a new filter is applied, so the next result replaces the list instead of appending
	 * to it.
	 */
	private boolean isquery=false;
	/**
	 * Page number sent to the server, starting at 1; every new filter or pull-down resets it to 1.
	 */
	private int page=1;
	private Handler myHandler=new Handler();
	/**
	 * Date filter sent with the page; the show-all button sets it back to the empty string.
	 */
	private String date="";
	private TextView five_datepick;
	/**
	 * Picker state kept as strings; after a wheel change month 3 is stored as "3", while the
	 * initial values parsed from the formatter keep two digits.
	 */
	private String pickYear;
	private String pickMounth;
	private String pickDay;
	/**
	 * True only when the last page came back with exactly 10 items; pull-up consumes it.
	 */
	private boolean hasNext=false;
	/**
	 * Set by pull-down refresh so the result handler clears the list before adding page 1.
	 */
	private boolean ishead=false;
	/**
	 * Written on the worker thread and read in the posted runnable, which runs after the request
	 * call returns.
	 */
	private ShopbuyInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_shop_cast);
		initAll();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// Show-all resets the label and date filter and restarts from page 1, replacing the
		// current list.
		case R.id.right_layout:
			five_datepick.setText("请选择日期");
			isquery=true;
			date="";
			page=1;
			queryData();
			break;
		case R.id.five_datepick://选择日期
			pickDate(five_datepick);
			break;
		}
	}
	/**
	 * Builds a bottom-aligned dialog whose wheels start from tv's text when it holds a "-",
	 * otherwise from today; confirming writes year-month-day into tv and date and re-queries page
	 * 1.
	 */
	private void pickDate(final TextView tv)//选择日期
	{
		final Dialog reNameDialog = new Dialog(context,R.style.dialog_2);
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view = mLayoutInflater.inflate(R.layout.fc_submit_type, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		final Dialog dog=reNameDialog;
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		
		// Cancel gets a rounded outline in font_1 and OK a rounded fill in the team base color,
		// both with radius 10.
		GradientDrawable cancelGd=new GradientDrawable();
		int roundRadius = 10; // 圆角半径
		int strokeWidth =1;
		cancelGd.setCornerRadius(roundRadius); 
		cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
		view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
		
		GradientDrawable okGd=new GradientDrawable();
		okGd.setCornerRadius(roundRadius); 
		okGd.setColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.sure).setBackgroundDrawable(okGd);
		
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The next pickDate call splits this text on "-", so it must stay in
				// year-month-day order.
				tv.setText(pickYear+"-"+pickMounth+"-"+pickDay);
				tv.setTag(pickYear+"-"+pickMounth+"-"+pickDay);
				date=tv.getText().toString();
				isquery=true;
				page=1;
				dog.dismiss();
				queryData();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dog.dismiss();
				
			}
		});
		TextView tt=(TextView) view.findViewById(R.id.poptitle);
		tt.setText("选择日期");
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// This local shadows the date field; it only supplies the current year limit and today's
		// defaults.
		String date=sdf.format(new Date());
		String maxyear=date.split("-")[0];
		pickYear=maxyear;
		// The "请选择日期" placeholder has no "-", so it falls through to today's date.
		if(tv.getText()!=null&&tv.getText().toString().trim().length()!=0&&tv.getText().toString().contains("-"))
		{
			String ndate=tv.getText().toString();
			Log.i("ccc","tv==="+tv.getText().toString());
			pickYear=ndate.split("-")[0];
			 pickMounth=ndate.split("-")[1];
			 pickDay=ndate.split("-")[2];
		}else
		{
			pickYear=date.split("-")[0];
			pickMounth=date.split("-")[1];
			pickDay=date.split("-")[2];
		}
		final NumberPicker numberPicker=(NumberPicker) view.findViewById(R.id.np1);
		final NumberPicker numberPicker1=(NumberPicker) view.findViewById(R.id.np2);
		final NumberPicker numberPicker2=(NumberPicker) view.findViewById(R.id.np3);
		View numberPicker3=view.findViewById(R.id.np4);
		numberPicker3.setVisibility(View.GONE);
		// Years run from 1980 to the current year taken from the formatted date.
		numberPicker.setMinValue(1980);
		 numberPicker.setMaxValue(Integer.parseInt(maxyear));
		 numberPicker.setValue(Integer.parseInt(pickYear));
		 numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
		 
		     public void onValueChange(NumberPicker picker, int oldVlue,
		             int newVlue) {
		    	
		    	 pickYear= Integer.toString(newVlue);
		    	 // Only when February is shown does a year change recompute the day limit: a year
		    	 // divisible by 4 gives 29, any other 28.
		    	 if(numberPicker1.getValue()==2)
			     {
			    	 if(numberPicker.getValue()%4==0)
			    	 {
			    		 numberPicker2.setMaxValue(29);
			    	 }else
			    	 {
			    		 numberPicker2.setMaxValue(28);
			    	 }
			     }
		     }
		 });
		 
		 
		 
		 
		 
		 numberPicker1.setMinValue(1);
		 numberPicker1.setMaxValue(12);
		 numberPicker1.setValue(Integer.parseInt(pickMounth));
		 numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
		 
		     public void onValueChange(NumberPicker picker, int oldVlue,
		             int newVlue) {
		    	
		    	 pickMounth= Integer.toString(newVlue);
		    	 // Day limit follows the month: February is 28 or 29 by the year check, months 4,
		    	 // 6, 9 and 11 get 30, and the rest 31.
		    	 if(newVlue==2)
		    	 {
		    	 if(numberPicker.getValue()%4==0)
		    	 {
		    		 numberPicker2.setMaxValue(29);
		    	 }else
		    	 {
		    		 numberPicker2.setMaxValue(28);
		    	 }
		    	 }else if(newVlue==4||newVlue==6||newVlue==9||newVlue==11)
		    	 {
		    		 numberPicker2.setMaxValue(30);
		    	 }else
		    	 {
		    		 numberPicker2.setMaxValue(31);
		    	 }
		     }
		 });
		 
		 
		 
		 
		 numberPicker2.setMinValue(1);
		 // Starts at 31 whatever the initial month; only the listeners above narrow it later.
		 numberPicker2.setMaxValue(31);
		 numberPicker2.setValue(Integer.parseInt(pickDay));
		 numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
		 
		     public void onValueChange(NumberPicker picker, int oldVlue,
		             int newVlue) {
		    	 
		    	 pickDay=Integer.toString(newVlue);
		     }
		 });
		 
		 
		 
	}
	@Override
	public void initView() {
		LayoutInflater.from(this);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("消费记录");
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setText("显示全部");
		myTopViewBar.right_layout.setOnClickListener(this);
		buyPull=(PullToRefreshView_SX) findViewById(R.id.pull);
		buyListView=(ListView) findViewById(R.id.myListView);
		
		five_datepick=(TextView) findViewById(R.id.five_datepick);
		five_datepick.setOnClickListener(this);
		buyPull.setOnHeaderRefreshListener(new PullToRefreshView_SX.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView_SX view) {
				// Pull-down restarts at page 1 and flags the result to replace the list.
				page=1;
				ishead=true;
				queryData();
				
			}
		});
		buyPull.setOnFooterRefreshListener(new PullToRefreshView_SX.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView_SX view) {
				// More pages are requested only after a full page; otherwise the footer is hidden
				// and pull-up is disabled.
				if(hasNext)
				{
					// Cleared before the request so a second pull cannot skip a page; the result
					// sets it again if the new page is full.
					hasNext=false;
					page ++;
					queryData();
				}else
				{
					buyPull.setFooterViewVisable(false);
					buyPull.onFooterRefreshComplete();
					buyPull.setEnablePullLoadMoreDataStatus(false);
				}
				
			}
		});
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry shows the loading dialog and repeats the query with the current page and
				// date.
				DialogUtil.getInstance().getLoadDialog(FiveShopcastActivity.this).show();
				queryData();
				
			}
		});
		
	}

	@Override
	public void initData() {
		buyInfos=new ArrayList<CardBuyInfo>();
		adapter=new FiveCardAdapter(this, buyInfos, true);
		buyListView.setAdapter(adapter);
		queryData();
	}
	private void queryData()
	{
		DialogUtil.getInstance().getLoadDialog(this);
		// While a request is in flight, a new call returns at once, and the flags set by the
		// caller stay as they are.
		synchronized (lock) {
			if(bRunning)
			{
				return;
			}
			bRunning =true;	
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Built on the worker thread from whatever page and date hold at that moment.
					info=new ShopbuyInfo(Integer.toString(page),date);
					HttpConnect.postStringRequest_No(info);
					// Handler was created with the activity, so list and view updates run on the
					// main thread.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							buyPull.onHeaderRefreshComplete();
							buyPull.onFooterRefreshComplete();
							// Cleared before parsing, so a new query can start even if
							// checkJson_new fails.
							synchronized (lock) {
								bRunning =false;
							}
							// Footer loads leave both flags false and append; a refresh or new
							// filter clears the list first.
							if(ishead||isquery)
							{
								ishead=false;
								isquery=false;
								buyInfos.clear();
							}
							JsonErroMsg myJsonErro=new JsonErroMsg(FiveShopcastActivity.this, myErroView);
							if(myJsonErro.checkJson_new(info))
							{
								DialogUtil.getInstance().dismiss();
								if(!StringUtils.isList(info.getBuyInfos()))
								{
									buyInfos.addAll(info.getBuyInfos());
									// Exactly 10 items marks a full page: 10 enables load-more, 7
									// leaves hasNext false so the next pull-up ends paging.
									if(info.getBuyInfos().size()==10)
									{
										hasNext=true;
										buyPull.setFooterViewVisable(true);
										buyPull.setEnablePullLoadMoreDataStatus(true);
									}
								}
								adapter.notifyDataSetChanged();
								// An empty list after merging shows the error view with gif 4 and
								// the "无消费记录" text.
								if(StringUtils.isList(buyInfos))
								{
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText("无消费记录");
								}
								
								
							}
							
						}
					});
		
				}
			}).start();
		} catch (Exception ex) {
			// Only a failure to start the thread lands here; resetting bRunning keeps later
			// queries possible.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning =false;
			}
		}
	}
	@Override
	public void initViewData() {
		
	}
	@Override
	public void initEvent() {
		
	}

}
