/*
 * Shows a grid of convenience services in a fragment and sends each tap to the matching screen.
 * onCreateView builds the menu model and its adapter from the fixed titles and images, wires up
 * the grid, then sends the model through HttpApi with message code 10. mHandler dismisses the
 * loading dialog and refreshes the grid when that message arrives. Positions 0 to 5 start fixed
 * activities. Entries above position 7 open their link in a web view after device and user values
 * are filled into the link's placeholders, with a login step first when the entry requires it. A
 * receiver registered in onCreateView and removed in onDestroyView reapplies the current skin
 * theme.
 */
package com.jalrera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Tools.QRCode.CaptureActivity;
import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.Info.ConvGetCaremenuInfo;
import com.obnomex.convinient.activity.ConvHappyActivity;
import com.obnomex.convinient.activity.ConvPhoneActivity;
import com.obnomex.convinient.activity.ConvPicActivity;
import com.obnomex.convinient.activity.ConvRingActivity;
import com.obnomex.convinient.activity.ConvWebActivity;
import com.obnomex.convinient.adapter.ConvModelItemAdapter;
import com.obnomex.convinient.beans.ConvModelBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ClearWebViewActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 便民服务
 */
public class Tab_convenient extends Fragment implements View.OnClickListener{
	/**
	 * Parallel arrays handed to ConvGetCaremenuInfo; the click listener's cases 0 to 5 assume this
	 * order: phone numbers, websites, jokes, ringtones, wallpapers, scanner.
	 */
	String [] titles={"常用号码","常用网址","开心一刻","铃声推荐","壁纸精选","扫一扫"};
	int [] images={R.drawable.conv_mphone,R.drawable.conv_mweb,R.drawable.conv_mhappy,R.drawable.conv_mring,
			R.drawable.conv_mpic,R.drawable.conv_mscanning};
	private View view;
	private TitleBar titleBar;
	private ConvModelItemAdapter mAdapter;
	private ConvGetCaremenuInfo caremenuInfo;
	/**
	 * Set in onAttach and used by onCreateView, onResume and the receiver, so none of them may run
	 * before attachment.
	 */
	private Activity ctx;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The screen size is only printed; nothing else reads it.
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_width = dm.widthPixels;
		int screen_height = dm.heightPixels;
		System.out.println("分辨率"+screen_width+"*"+screen_height);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.tab_convenient, container, false );
		// initData must run first: the grid adapter would otherwise be null and skipped, and
		// requestData sends caremenuInfo.
		initData();
		setTitleBar();
		setmodelGridViewAdapter();
		requestData();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		filter.addAction("broad_update_head");
		// Registered on the application context, so onDestroyView must unregister it on that same
		// context; each onCreateView registers once and each onDestroyView unregisters once.
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 友盟统计
		 */
		MobclickAgent.onPageStart("便民服务");
		// Reapplied on every resume so that a skin change made while the fragment was hidden takes
		// effect.
		ctx.setTheme(new SkinSettingManager(ctx).getCurrentSkinRes());//切换皮肤
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("便民服务"); 
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	private void setTitleBar() {
		titleBar = (TitleBar) view.findViewById(R.id.conv_main_titlbar);
		titleBar.setTitleText("便民服务");
		// Hidden because this fragment is a tab root with nowhere to go back to.
		titleBar.backTV.setVisibility(View.GONE);
		titleBar.back_layout.setVisibility(View.GONE);
	}
	
	private void initData() {
		caremenuInfo=new ConvGetCaremenuInfo(titles, images);
		// The adapter is built over caremenuInfo.modelBeans, the same list the click listener
		// indexes, so the handler's notifyDataSetChanged redraws from that list.
		mAdapter=new ConvModelItemAdapter(caremenuInfo.modelBeans, ctx);
	}
	
	private void requestData() {
		DialogUtil.getInstance().getLoadDialog(ctx).show();
		// Message code 10 is the case in mHandler that refreshes the grid; the dialog shown here
		// is dismissed by any message.
		HttpApi.getInstance().doActionWithMsg(caremenuInfo, mHandler, 10);
	}
	
	private void setmodelGridViewAdapter() {
		GridView modelGridView=(GridView) view.findViewById(R.id.conv_model_gridView);
		if(mAdapter!=null){
			modelGridView.setAdapter(mAdapter);
		}
		modelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				case 0:
					Intent phoneIntent=new Intent(getActivity(),ConvPhoneActivity.class);
					startActivity(phoneIntent);
					break;
				case 1:
					Intent webIntent=new Intent(getActivity(),ConvWebActivity.class);
					startActivity(webIntent);
					break;
				case 2:
					Intent happyIntent=new Intent(getActivity(),ConvHappyActivity.class);
					startActivity(happyIntent);
					break;
				case 3:
					Intent ringIntent=new Intent(getActivity(),ConvRingActivity.class);
					startActivity(ringIntent);
					break;
				case 4:
					Intent picIntent = new Intent(getActivity(),ConvPicActivity.class);
					startActivity(picIntent);
					break;
				case 5:
					Intent decodeIntent = new Intent(getActivity(),CaptureActivity.class);
					startActivity(decodeIntent);
					break;
				default:
					//俺的模块
					if (arg2 > 7 && arg2 < caremenuInfo.modelBeans.size()) {
						ConvModelBean bean=caremenuInfo.modelBeans.get(arg2);
						if(!TextUtils.isEmpty(bean.name)){
							// An entry whose requiredlogin is "1" opens only when the user has
							// both an auth token and a uid; otherwise the login screen is opened.
							if(bean.getRequiredlogin().equals("1")){//需要登录
								if(!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
										&&!TextUtils.isEmpty(AppApplication.getUserItem().getUid())){
									Intent wIntent=new Intent(getActivity(),ClearWebViewActivity.class);
									String mUrl = null;
									// If getLink throws, mUrl stays null.
									try {
										//链接地址需要拼接type等字段
										mUrl=bean.getLink();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// Placeholder names paired by index with content: each
									// Strings[i] found in the link is replaced everywhere by
									// content[i]. With uid "42", a link containing "mocuzuid" gets
									// "42" in its place.
									String[] Strings={"mocuzdevicetype",                          
											"mocuzuniqueid",
											"mocuzmac",
											"mocuzuid",
											"mocuzusername",
											"mocuzchannelid",
											};
									String mocuzuid="";
									if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
										mocuzuid=AppApplication.getUserItem().getUid();
									}
									String mocuzusername="";
									if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
										mocuzusername=AppApplication.getUserItem().getUsername();
									}
									String [] content={"android",
											Util.getIMEI(),
											Util.getMacAddress(),
											mocuzuid,
											mocuzusername,
											"1"};
									// Placeholders are filled only when both uid and username are
									// non-empty; otherwise the link keeps them as literal text.
									if(!TextUtils.isEmpty(AppApplication.getUserItem().getUid())&&!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())){
										for (int i =0 ; i< Strings.length;i++) {
											if(mUrl.indexOf(Strings[i])!=-1){
												Integer mac=mUrl.indexOf(Strings[i]);
												mUrl=mUrl.replace(Strings[i], content[i]);
											}
										}
									}
									XYLog.i("url", "msg"+mUrl);
									// Extras read by ClearWebViewActivity: the link, a fixed title
									// for external links, type 0 and isWelcome false.
									wIntent.putExtra("URL",mUrl);
									wIntent.putExtra("title","外部链接");
									wIntent.putExtra("type",0);
									wIntent.putExtra("isWelcome",false);
									getActivity().startActivity(wIntent);
								}else{
									// getActivity() supplies the Activity that needLogin casts its
									// argument to.
									needLogin(getActivity());
								}
							}else{
								//直接跳转
								Intent wIntent=new Intent(getActivity(),ClearWebViewActivity.class);
								String mUrl = null;
								try {
									//链接地址需要拼接type等字段
									mUrl=bean.getLink();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								String[] Strings={"mocuzdevicetype",                          
										"mocuzuniqueid",
										"mocuzmac",
										"mocuzuid",
										"mocuzusername",
										"mocuzchannelid",
										};
								String mocuzuid="";
								if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
									mocuzuid=AppApplication.getUserItem().getUid();
								}
								String mocuzusername="";
								if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
									mocuzusername=AppApplication.getUserItem().getUsername();
								}
								String [] content={"android",
										Util.getIMEI(),
										Util.getMacAddress(),
										mocuzuid,
										mocuzusername,
										"1"};
								if(!TextUtils.isEmpty(AppApplication.getUserItem().getUid())&&!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())){
									for (int i =0 ; i< Strings.length;i++) {
										if(mUrl.indexOf(Strings[i])!=-1){
											Integer mac=mUrl.indexOf(Strings[i]);
											mUrl=mUrl.replace(Strings[i], content[i]);
										}
									}
								}
								XYLog.i("url", "msg"+mUrl);
								wIntent.putExtra("URL",mUrl);
								wIntent.putExtra("title","外部链接");
								wIntent.putExtra("type",0);
								wIntent.putExtra("isWelcome",false);
								getActivity().startActivity(wIntent);
							}
						}
					}
					break;
				}
			}
		});
		
	}
	
	public TitleBar getTitleBar() {
		return titleBar;
	}

	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 跳转到登录页
	 * @param context
	 */
	private static void needLogin(final Context context){
		// The cast requires the context to be an Activity.
		LoginActivity.startMine((Activity) context, null);
 	}
	
	
	/**
	 * 广播接收
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Applies the current skin theme as soon as the skin broadcast arrives, without
			// waiting for the next onResume.
			if (intent.getAction().equals("broad_update_skin")) {//更新皮肤
				ctx.setTheme(new SkinSettingManager(ctx).getCurrentSkinRes());
			}

			if (intent.getAction().equals("broad_update_head")) {


			}

		};
	};
	
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the fragment. It dismisses the dialog for any message and refreshes the grid only for code
	 * 10.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			switch (msg.what) {
			case 10:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

}
