/*
 * Shows one game's details. onCreateView puts a new Game_Detial_Abst request for GameStatic.pid
 * into the shared GameStatic holder and calls queryData. queryData posts the request on a
 * background thread, then through mHandler checks the reply and fills the name, the download count
 * and size, three flag labels, the HTML description, a row of screenshots and up to three related
 * games. bRunning, guarded by lock, lets only one query run at a time, and the error view's button
 * retries. Tapping a related game finishes GameStatic.mycontext and opens a detail activity for
 * that game's id.
 */
package com.brivotra.games.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.info.Game_Detial_Abst;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.RoundImageView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;
import java.util.List;

public class Game_Detial_Fragment extends BaseFragment implements View.OnClickListener{
	private View myView;
	private ImageView game_img;
	private TextView game_name, game_info, type1, type2, type3;
	private WebView detial_content;
	/**
	 * Pixel size of each screenshot thumbnail, computed in onCreateView.
	 */
	private int imgWW = 0, imgHH = 0;
	private LinearLayout aad_ll_gameImgs;// 详情页图片
	private LinearLayout game1,game2,game3;
	private RoundImageView game_img1,game_img2,game_img3;
	private TextView game_name1,game_name2,game_name3;
	private List<ImagePageBean> imageList = new ArrayList<ImagePageBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_detial_fragment, container,
				false);
		// Replaces the shared request object so the query below targets the current
		// GameStatic.pid.
		GameStatic.myAbst = new Game_Detial_Abst();
		GameStatic.myAbst.pid = GameStatic.pid;
		// 动态计算软件展示图片大小
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30f, getResources()
						.getDisplayMetrics());
		imgWW = (windowWidth - pageMargin) / 2;
		// Worked example: window 1080 px, 30 dp = 90 px at density 3; the first line gives (1080 -
		// 90) / 2 = 495, then (990 - 82) / 2 = 454 px wide.
		imgWW = ((windowWidth - pageMargin) - (imgWW / 6)) / 2;
		imgHH = GameUtils.getGGame_Detail_HH(imgWW);
		initAll();
		queryData();
		return myView;
	}
	@Override
	public void initData() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		game_img = (ImageView) myView.findViewById(R.id.game_img);
		game_name = (TextView) myView.findViewById(R.id.game_name);
		game_info = (TextView) myView.findViewById(R.id.game_info);
		type1 = (TextView) myView.findViewById(R.id.type1);
		type2 = (TextView) myView.findViewById(R.id.type2);
		type3 = (TextView) myView.findViewById(R.id.type3);
		detial_content = (WebView) myView.findViewById(R.id.detial_content);
		game_name = (TextView) myView.findViewById(R.id.game_name);
		aad_ll_gameImgs  = (LinearLayout) myView.findViewById(R.id.aad_ll_gameImgs);
		game1=(LinearLayout) myView.findViewById(R.id.game1);
		game2=(LinearLayout) myView.findViewById(R.id.game2);
		game3=(LinearLayout) myView.findViewById(R.id.game3);
		game_img1=(RoundImageView) myView.findViewById(R.id.game_img1);
		game_img2=(RoundImageView) myView.findViewById(R.id.game_img2);
		game_img3=(RoundImageView) myView.findViewById(R.id.game_img3);
		game_name1=(TextView) myView.findViewById(R.id.game_name1);
		game_name2=(TextView) myView.findViewById(R.id.game_name2);
		game_name3=(TextView) myView.findViewById(R.id.game_name3);
	}

	@Override
	public void initEvent() {
		game1.setOnClickListener(this);
		game2.setOnClickListener(this);
		game3.setOnClickListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData();
			}
		});
	}
	
	/**
	 * Rebuilds imageList from the thumbnails, then inflates one item per image; every item gets a
	 * 10 dp left and bottom margin, and the last one also gets a right margin so the row ends with
	 * a gap.
	 */
	private void setGameImgs() {
		imageList.clear();
		if(StringUtils.isList(GameStatic.myAbst.getImageList())){
			return;
		}
		for (int i = 0; i < GameStatic.myAbst.getImageList().size(); i++) {
			ImagePageBean ibean = new ImagePageBean();
			ibean.setImgUrl(GameStatic.myAbst.getImageList().get(i).getThumb());
			imageList.add(ibean);
		}
		if (GameStatic.myAbst.getImageList() != null
				&& GameStatic.myAbst.getImageList().size() > 0) {
			for (int i = 0; i < GameStatic.myAbst.getImageList()
					.size(); i++) {
				View view = LayoutInflater.from(myActivity).inflate(
						R.layout.item_image, null);
				final ImageView imageView = (ImageView) view
						.findViewById(R.id.ii_iv_image);
				int pageMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
								getResources().getDisplayMetrics());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						imgWW, imgHH);
				if (i == GameStatic.myAbst.getImageList().size() - 1) {
					lp.setMargins(pageMargin, 0, pageMargin, pageMargin);
				} else {
					lp.setMargins(pageMargin, 0, 0, pageMargin);
				}
				imageView.setLayoutParams(lp);
				// Final copy of the index so each click listener opens the viewer at its own
				// thumbnail.
				final int j = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ContentData.toImgDetial(myActivity, imageList,
								GameStatic.myAbst.getImageList()
										.get(j).getThumb());
					}
				});

				if (GameStatic.myAbst
						.getImageList().get(j).getWH()) {
				}
				aad_ll_gameImgs.addView(view);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// setGameImgs only appends to this container, so its children are removed here.
		aad_ll_gameImgs.removeAllViews();
	}
	
	/**
	 * Fills at most three name labels; entries past index 2 match no case and are skipped.
	 */
	private void setHotGames() {
		if(StringUtils.isList(GameStatic.myAbst.getListBean())){
			return;
		}
		for(int i=0;i<GameStatic.myAbst.getListBean().size();i++){
			FindCommonBean ibean=GameStatic.myAbst.getListBean().get(i);
			switch(i){
			case 0:
				game_name1.setText(ibean.getName());
				break;
			case 1:
				game_name2.setText(ibean.getName());
				break;
			case 2:
				game_name3.setText(ibean.getName());
				break;
			}
		}
	}
	
	/**
	 * The size check drops taps on slots without data: with 2 related games, a tap on the third
	 * slot gives types 2 ≥ 2 and returns.
	 */
	private void setHotGamesClick(int types){
		if(StringUtils.isList(GameStatic.myAbst.getListBean())
				|| types >= GameStatic.myAbst.getListBean().size()){
			return;
		}
		Intent intent=new Intent(myActivity, Game_Detial_Activity.class);
		FindCommonBean ibean=GameStatic.myAbst.getListBean().get(types);
		switch(types){
		case 0:
			intent.putExtra("pid", ibean.getId());
			break;
		case 1:
			intent.putExtra("pid", ibean.getId());
			break;
		case 2:
			intent.putExtra("pid", ibean.getId());
			break;
		}
		GameStatic.mycontext.finish();
		startActivity(intent);
	}
	
	public void queryData() {
		// Check-and-set under lock, so a retry tap during the initial load returns at once.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// 加载对话框
		GameStatic.bom_layout.setVisibility(View.GONE);
		DialogUtil.getInstance().gameLoadDialog(myActivity).show();
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(GameStatic.myAbst);
					GameStatic.myAbst.setCheck();
					HttpConnect.postStringRequest(GameStatic.myAbst);
					// View updates are posted back through mHandler instead of running on the
					// worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// bRunning is cleared first so a retry stays possible even if a
								// later step throws.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(GameStatic.myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								if (myJsonErro.checkJson_new(GameStatic.myAbst)) {
									GameStatic.bom_layout
											.setVisibility(View.VISIBLE);
									game_name
											.setText(GameStatic.myAbst.gameBean
													.getName());
									game_info
											.setText(GameStatic.myAbst.gameBean
													.getDownload_count()
													+ " | "
													+ GameStatic.myAbst.gameBean
															.getSize());
									// Comparing from the literal "1" means a null flag hides the
									// label instead of throwing.
									if ("1".equals(GameStatic.myAbst.gameBean
											.getIs_network())) {
										type1.setVisibility(View.VISIBLE);
									} else {
										type1.setVisibility(View.GONE);
									}
									if ("1".equals(GameStatic.myAbst.gameBean
											.getAdflag())) {
										type2.setVisibility(View.VISIBLE);
									} else {
										type2.setVisibility(View.GONE);
									}
									if ("1".equals(GameStatic.myAbst.gameBean
											.getIsChineseSupport())) {
										type3.setVisibility(View.VISIBLE);
									} else {
										type3.setVisibility(View.GONE);
									}
									setContent();
									setGameImgs();
									setHotGames();
									((Game_Detial_Activity)myActivity).rigits();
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
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	/**
	 * Wraps the description in an HTML body with grey text, loads it with a null base URL, and
	 * exposes this fragment to the page's JavaScript under the name "ncp".
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setContent() {
		if (detial_content != null) {
			detial_content.getSettings().setJavaScriptEnabled(true);
			String conString = GameStatic.myAbst.gameBean
					.getDescription();
			StringBuffer customHtml = new StringBuffer();
			customHtml.append("<html><body><font color='");
			customHtml.append("#888A8A");
			customHtml.append("'>");
			customHtml.append(conString);
			customHtml.append("</font></body></html>");
			detial_content.loadDataWithBaseURL(null, customHtml.toString(),
					"text/html", "utf-8", null);
			detial_content.addJavascriptInterface(this, "ncp");
		}
	}

	/**
	 * Maps the three related-game containers to list indices 0 to 2.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game1:
			setHotGamesClick(0);
			break;
		case R.id.game2:
			setHotGamesClick(1);
			break;
		case R.id.game3:
			setHotGamesClick(2);
			break;
		}
	}
}
