/*
 * Splash screen that decides where the app goes after launch. A stored user with an auth value is
 * logged in first, then any cached advert is shown at once. On the first run, when the stored
 * count is 0, it opens the what's-new screen, bumps the counter and finishes. Otherwise it fetches
 * startup data on a worker thread, then on the main thread checks for a launch advert. With an
 * advert it shows a skip button and a countdown and opens the index page after maxGG seconds or on
 * a click; without one it opens the index page at once.
 */
package com.melmevio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.app.Whatsnew;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.melmevio.index_mode.info.Loading_Cyvimex_Abst;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

	private ImageView load_img;
	private RelativeLayout layout_jump;
	private TextView text_welcome1;
	private TextView text_welcome2;
	private Timer timer1;
	/**
	 * Seconds already counted; the countdown loop increments it once per second until it reaches
	 * maxGG.
	 */
	private int nums =0;
	/**
	 * Cleared when the user skips or no advert exists, which stops both the timer task and the
	 * countdown thread from calling toNext.
	 */
	private boolean isTip = true;
	/**
	 * Stays true until the handler confirms an advert image; while true, clicks on the image do
	 * nothing.
	 */
	private boolean showImgFlag = true;
	/**
	 * Advert display time in seconds; the timer fires after maxGG * 1000 ms and the countdown
	 * labels run from maxGG down to 1.
	 */
	private int maxGG = 5;
	private int less = 0;
	private TextView load_btm;
	/**
	 * Lets only the first of the timer task and the countdown thread's final step call toNext.
	 */
	private boolean islast = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication.getInstance().loactionStart();
		ContentData.createMKDir();
		 
		// Failures of the login call are only logged, so the splash screen still shows.
		if(AppApplication.getUserItem()!=null&&!StringUtils.isEmpty(AppApplication.getUserItem().getAuth())){
			//已经登录过了
			try {
				ContentData.GotoLoginLbs(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// The layout must be set before initAll, whose initView looks up these views.
		setContentView(R.layout.loading_layout);
		initAll();
		showGG();//显示广告图片
		ifapp();
	}

	
	@Override
	public void initView() {
		load_img = (ImageView) findViewById(R.id.load_img);
		layout_jump = (RelativeLayout) findViewById(R.id.layout_jump);
		text_welcome1 = (TextView) findViewById(R.id.text_welcome1);
		text_welcome2 = (TextView) findViewById(R.id.text_welcome2);
		load_btm= (TextView) findViewById(R.id.load_btm);
		// The bottom bar height scales with screen width at 365/1080; for example, 1080 px wide
		// gives 365, and 720 gives 243 after integer division.
		int hh = windowWidth*365/1080;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hh);
		load_btm.setLayoutParams(lp);
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		layout_jump.setOnClickListener(this);
		load_img.setOnClickListener(this);
	}

	private void ifapp(){
		// The count key in the shared preferences is 0 only until this branch has stored 1.
		int count = AppApplication.getInstance().shared.getInt("count", 0);
		if(count==0){
			
			
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Whatsnew.class);
			startActivity(intent);
			
			SharedPreferences.Editor editor = AppApplication.getInstance().shared.edit();
			editor.putInt("count", ++count);
			editor.commit();
			// On first run this screen finishes without loading data; the what's-new screen takes
			// over.
			finish();
		}else{
			loadData();
		}
	}
	
	
	/**
	 * 开始加载数据
	 */
	public void loadData(){
		try {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// A new board request is stored on the application instance, where the
					// main-thread check below reads it.
					AppApplication.getInstance().loading_Bbs_Abst = new Loading_Bbs_Abst();
					HttpConnect.postStringRequest(AppApplication.getInstance().loading_Bbs_Abst);
					String msg = AppApplication.getInstance().shared.getString(TeamUtils.SHARED_GGDATA, "");
					// With no cached advert JSON, the application's existing loading_Cyvimex_Abst
					// is posted. Otherwise the cache is parsed into a new instance right away, and
					// secondLoad posts a separate request in the background.
					if(StringUtils.isEmpty(msg)){
						HttpConnect.postStringRequest(AppApplication.getInstance().loading_Cyvimex_Abst);
					}else{
						//直接 刷新 ，并且读取
						AppApplication.getInstance().loading_Cyvimex_Abst = new Loading_Cyvimex_Abst();
						try {
							AppApplication.getInstance().loading_Cyvimex_Abst.erroCode = 0;
							AppApplication.getInstance().loading_Cyvimex_Abst.setData(new JSONObject(msg));
						} catch (Exception e) {
							e.printStackTrace();
						}
						secondLoad();
						
					}
							
					
					// Back on the main thread, the advert handler is triggered first. The theme
					// colour is then saved only when the board reply passes checkJson_new and
					// carries a non-empty colour.
					mHandler .post(new Runnable() {
						
						@Override
						public void run() {
							try {
								api_ImageHandler .sendEmptyMessage(0);
								
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								//检查当前的头部信息
								if (myJsonErro.checkJson_new(AppApplication.getInstance().loading_Bbs_Abst) 
										&& !StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getColor())) {
									// 走正常流程
									SharedPreferences.Editor edit =AppApplication.getInstance().shared.edit();
									
									edit.putString(TeamUtils.SHARED_ZHUTICOLOR, AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getColor());
									edit.commit();
									}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});	
					
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	
	
	
	/**
	 * Chooses between the advert countdown and going straight to the index page; any exception
	 * also clears isTip and moves on.
	 */
	Handler api_ImageHandler = new Handler (){//判断是否切换图片
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if(AppApplication.getInstance().loading_Cyvimex_Abst.getQiDong_GG()!=null&&!StringUtils.isEmpty(AppApplication.getInstance().loading_Cyvimex_Abst.getQiDong_GG().getImage())){
					//跳转跳过键显示
					showImgFlag = false;
					layout_jump.setVisibility(View.VISIBLE);
					// imgashow is false when showGG already displayed the cached image, so the
					// image is not loaded twice.
					if(imgashow){
						AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE( AppApplication.getInstance().loading_Cyvimex_Abst.getQiDong_GG().getImage(), load_img,0,1024);
					}
					
					// The timer task and the countdown thread both try to call toNext after maxGG
					// seconds, and isTip and islast let only the first through. The timer task
					// runs on the Timer's own thread, not the main thread.
					timer1 = new Timer();
					TimerTask task2 = new TimerTask() {
						@Override
						public void run() {
							if (isTip&&islast) {
								islast = false;
								toNext();
							}
						}
					};
					timer1.schedule(task2, maxGG * 1000);
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								do{
									
									// With maxGG at 5, the label shows 5, 4, 3, 2, 1, one per
									// second, and the loop exits once nums reaches 5.
									less = maxGG-nums;
									nums++;
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											text_welcome1.setText(less+"");
											text_welcome2.setText(" 跳过  ");
											
										}
									});
									
									
									
									Thread.sleep(1000);
								}while(nums<maxGG);
								

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isTip&&islast) {
											islast = false;
											toNext();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					
					
				}else{
					isTip = false;
					toNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isTip = false;
				toNext();
			}
		};
	};
	
  /**
   * Posts a new request on its own thread and keeps no reference to it, so its result is not read
   * here.
   */
  private void secondLoad(){
	  new Thread(new Runnable() {
		
		@Override
		public void run() {
			HttpConnect.postStringRequest(new Loading_Cyvimex_Abst());	
			
		}
	}).start();
	  
  }
	 
	/**
	 * Opens the index page and closes this screen by casting the inherited context to Activity.
	 */
	private void toNext() {
			Intent intent = new Intent(context, IndexPageActivity.class);
			startActivity(intent);
			
			((Activity)context).finish();
	}
	
	
	private boolean imgashow = true;
	
	/**
	 * Parses the cached advert JSON, if any, and shows its image immediately. On a parse failure
	 * imgashow stays true, so the handler loads the image later.
	 */
	private void showGG(){
		//当前的图片是否显示
		String msg = AppApplication.getInstance().shared.getString(TeamUtils.SHARED_GGDATA, "");
		if(!StringUtils.isEmpty(msg)){
			//显示该广告
			Loading_Cyvimex_Abst	loading_Cyvimex_Abst = new Loading_Cyvimex_Abst();
			try {
				loading_Cyvimex_Abst.erroCode = 0;
				loading_Cyvimex_Abst.setData(new JSONObject(msg));
				if(loading_Cyvimex_Abst.getQiDong_GG()!=null&&!StringUtils.isEmpty(loading_Cyvimex_Abst.getQiDong_GG().getImage())){
					imgashow = false;
					AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(loading_Cyvimex_Abst.getQiDong_GG().getImage(), load_img,0,1024);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_img:
			//点击跳转到对应的链接
			if(showImgFlag){
				
				
			}else{
				// Reached only after the handler has confirmed an advert. It cancels the timer,
				// opens the index page, marks the advert with setWelcome(true) and hands it to
				// ADSUtil.adsJump.
				isTip = false;
				timer1.cancel();
				AvertBean bean =	AppApplication.getInstance().loading_Cyvimex_Abst.getQiDong_GG();
				Intent intent = new Intent(context, IndexPageActivity.class);
				startActivity(intent);
				bean.setWelcome(true);
				//开始根据数据内容确定他要跳转到什么位置
				ADSUtil.adsJump(bean, context);
				((Activity)context).finish();
			}
			
			break;
		case R.id.layout_jump:
			// Clearing isTip and cancelling the timer stops both countdown paths before this click
			// moves on.
			isTip = false;
			timer1.cancel();
			toNext();
			break;

		default:
			break;
		}
	}
	
}
