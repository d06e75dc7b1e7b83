/*
 * Splash activity that records device identifiers, then either sends first-time users to a guide
 * screen or shows a launch ad with a countdown before opening IndexPageActivity. onCreate fires a
 * background request, resets a stored BBS index, reads the IMEI and a MAC address, stores both in
 * the "onlyps" preferences, and calls ifapp. On later launches initData requests the ad and starts
 * a 3-second fallback timer. The ad handler then takes over with its own timer, countdown thread
 * and click targets. The isTip and showImgFlag fields are shared by all these paths and decide
 * which of them actually navigates.
 */
package com.pridania.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.AvertInfo;
import com.pridania.bbs.info.FirstStartInfo;
import com.melmevio.IndexPageActivity;
import com.brivotra.info.Mengyou_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Welcome extends Activity implements View.OnClickListener {
    /**
     * Cleared by every path that navigates and by any key press; each timer, countdown and click
     * checks it first, so once one path has left, the others do nothing.
     */
    private boolean isTip = true;
    /**
     * Set false when an ad is shown, so the 3-second fallback timer stops navigating and the ad
     * countdown controls the exit.
     */
    private boolean showImgFlag = true;
    private ImageView im_welcome;
    private TextView text_welcome1, text_welcome2;
    /**
     * Fallback timer from initData; timer1 is created only when an ad arrives, and both are
     * cancelled on a skip or ad click.
     */
    private Timer timer;
    private TimerTask task;
    private Timer timer1;
    /**
     * Filled during onCreate by checkWifi, through either getMacFromWifi or gprs, and may stay
     * null.
     */
    public String mac;
    public String imei;
    SharedPreferences preferences;
    private RelativeLayout layout_jump;
    /**
     * Receives the first-start response; it adds nothing to the default handling.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set up; the request itself goes on its own thread.
        mengyou();
        view = View.inflate(this,R.layout.welcome, null);
        AppApplication.getInstance().loactionStart();
        // Stores -1 under the BBS index key in the app-wide preferences, once before and once
        // after the content view is set.
        SharedPreferences.Editor editor = AppApplication.getInstance().shared.edit();
        editor.putInt(ContentData.SHARED_BBS_INDEX, -1);
        editor.commit();
        setContentView(view);
        SharedPreferences.Editor edit = AppApplication.getInstance().shared.edit();
        edit.putInt(ContentData.SHARED_BBS_INDEX, -1);
        edit.commit();
        //获取设备唯一标识
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService("phone");
        // getDeviceId can return null, and that value is stored as it is.
        imei = TelephonyMgr.getDeviceId(); //设备唯一标示
        ContentData.createMKDir();
        // Must run before the "onlyps" write below, because checkWifi is what sets mac.
        initView();
        onlysp = Welcome.this.getSharedPreferences("onlyps", MODE_PRIVATE);
        // The current imei is the default, so a missing key still passes the check when imei is
        // non-empty; the stored pair is then overwritten with the current imei and mac.
        String string = onlysp.getString("imei", imei);
        if (!StringUtils.isEmpty(string)) {
            SharedPreferences.Editor edit2 = onlysp.edit();
            edit2.putString("imei", imei);
            edit2.putString("mac", mac);
            edit2.commit();
        }
        // Logs out of the chat SDK when a user item exists; any exception is printed and startup
        // continues.
        if (AppApplication.getUserItem() != null) {
            try {
                SDKCoreHelper.logout(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ifapp();
        yuzhi();
    }

    private void ifapp() {
        // Run counter; a missing key reads as 0 and means this is the first launch.
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用0作为默认值
        int count = preferences.getInt("count", 0);
        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (count == 0) {
            // 第一次运行，跳转到引导界面
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Whatsnew.class);
            startActivity(intent);
            // 实例化Editor对象
            SharedPreferences.Editor editor = preferences.edit();
            // Becomes 1, so every later launch takes the initData branch.
            count++;
            // 存入数据
            editor.putInt("count", count);
            // 提交修改
            editor.commit();
            HttpApi.getInstance().doActionWithMsg(new FirstStartInfo(), mHandler, 0);
            // On the first launch initData never runs, so no ad or timers are set up.
            finish();
        } else {
            initData();
        }
    }

    private void yuzhi() {
    }

    /**
     * 尚未标记完成时，在后台线程发送萌游请求
     */
    private void mengyou() {
        SharedPreferences shared = AppApplication.getInstance().shared;
        String string = shared.getString(ContentData.SHARED_MengYou_Sun, "0");
        // Any value but "1", including the default "0", starts the request; nothing in this class
        // writes the flag.
        if (!"1".equals(string)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Mengyou_Abst mengyou = new Mengyou_Abst();
                    HttpConnect.postStringRequest(mengyou);
                }
            }).start();
        }
    }

    /**
     * Fallback for when Wi-Fi is off or unconnected; a null WifiManager or connection info leaves
     * mac null.
     */
    public void gprs() {
        String macSrt = null;
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo()); // 获取连接信息
        if (info != null) {
            macSrt = info.getMacAddress(); // 获取Mac地址信息
        }
        System.out.println("mac:" + macSrt);
        mac = macSrt;
    }

    private void initView() {
        checkWifi(this);
    }

    public boolean checkWifi(Activity activitiy) {
        WifiManager mWifiManager = (WifiManager) activitiy.getSystemService(Context.WIFI_SERVICE);

        // WifiInfo在WiFi不可用的时候会出现空指针
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        // An IP of 0 means Wi-Fi is on but not connected, which is treated the same as Wi-Fi being
        // off.
        int ip = (mWifiInfo == null ? 0 : mWifiInfo.getIpAddress());
        if (!mWifiManager.isWifiEnabled() || ip == 0) { // 如果WiFi未开启或者出错了
            gprs();
            return false;
        } else {
            // The boolean result is ignored by initView; only the side effect on mac matters.
            getMacFromWifi(activitiy);
            return true;
        }
    }

    /**
     * 打开设备wifi用以获取mac address
     *
     * @param context
     * @return
     */
    public String getMacFromWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mResult = null;
        // In this class the method is reached only from checkWifi after Wi-Fi is already on, so
        // this branch matters only for other callers.
        if (!wifiManager.isWifiEnabled()) { // 尝试打开wifi
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mResult = wifiInfo.getMacAddress();
        System.out.println("mac address" + mResult);
        mac = mResult;
        return mResult;
    }

    /**
     * 方法执行一条命令,并返回结果
     *
     * @param cmd    要执行的命令
     * @param filter 用于精确提取结果
     * @return 提取到的结果
     */
    public static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);

            // Stops at the first line containing filter and returns that whole line; if the output
            // ends with no match, line and the result are null. If exec or reading throws, the
            // result stays "".
            while ((line = br.readLine()) != null && line.contains(filter) == false) {
                XYLog.i("test", "line: " + line);
            }

            result = line;
            XYLog.i("test", "result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private AvertInfo avertInfo;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key clears isTip, so pending timers and the countdown will not start
        // IndexPageActivity; the event still goes to the default handling.
        XYLog.i("fengdejiyi", "msg");
        isTip = false;
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        im_welcome = (ImageView) findViewById(R.id.im_welcome);
        text_welcome1 = (TextView) findViewById(R.id.text_welcome1);
        text_welcome2 = (TextView) findViewById(R.id.text_welcome2);
        layout_jump = (RelativeLayout) findViewById(R.id.layout_jump);
        /***********开启网络获取引导图*****************/
        avertInfo = new AvertInfo();
        avertInfo.setPositionId(ConstString.AD_POSITIOPN_ID_LAUNCH);
        HttpApi.getInstance().doActionWithMsg(avertInfo, api_ImageHandler, 0);
        /***********开启网络获取引导图*****************/
        im_welcome.setEnabled(false);
        im_welcome.setOnClickListener(this);
        layout_jump.setOnClickListener(this);

        timer = new Timer();
        task = new TimerTask() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Runs on the Timer thread 3000 ms later; it navigates only if no key was pressed
                // and no ad took over.
                if (isTip && showImgFlag && !im_welcome.isSelected()) {
                    Intent intent = new Intent(Welcome.this, IndexPageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer.schedule(task, 3000);
    }

    @SuppressLint("HandlerLeak")
    Handler api_ImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. Any exception here, for example from a null list, falls to
            // the catch below, which navigates the same way as the empty case.
            super.handleMessage(msg);
            try {
                AppApplication.getInstance().setBaiDuTags();
                // No launch ad means going straight to IndexPageActivity.
                if (avertInfo.getList().size() == 0) {
                    isTip = false;
                    Intent intent = new Intent(Welcome.this, IndexPageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    layout_jump.setVisibility(View.VISIBLE);
                    // Only the first ad in the list is shown.
                    showImgFlag = false;
                    final AvertBean object = avertInfo.getList().get(0);
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(object.getImage(), im_welcome, 0, 1024);
                    im_welcome.setEnabled(true);
                    timer1 = new Timer();
                    TimerTask task1 = new TimerTask() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (isTip && !im_welcome.isSelected()) {
                                        isTip = false;
                                        Intent intent = new Intent(Welcome.this, IndexPageActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    };

                    // With maxGG = 4, this fires after 4000 ms; the countdown thread below ends at
                    // about the same time. Both check isTip on the UI thread, so only the first of
                    // them navigates.
                    timer1.schedule(task1, maxGG * 1000);

                    final Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // With maxGG = 4, less shows 4, 3, 2, 1 one second apart; after
                                // the fourth pass nums is 4 and the loop exits.
                                do {
                                    less = maxGG - nums;
                                    nums++;
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            text_welcome1.setText("" + less);
                                            text_welcome2.setText(" 跳过  ");
                                        }
                                    });
                                    Thread.sleep(1000);
                                } while (nums < maxGG);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (isTip && !im_welcome.isSelected()) {
                                            isTip = false;
                                            Intent intent = new Intent(Welcome.this, IndexPageActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                isTip = false;
                Intent intent = new Intent(Welcome.this, IndexPageActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    public static boolean isValidTagAndAlias(String s) {
        // Matches an empty string or one made only of CJK ideographs U+4E00 to U+9FA5, digits,
        // ASCII letters, underscore and hyphen; "abc_1" passes and "a b" fails.
        Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    static String TAG_NETWORK;
    /**
     * Length of the ad countdown in seconds; nums counts passes already made and less is the value
     * shown.
     */
    private int maxGG=4;
    private int nums = 0;
    private int less=0;
    View view;
    SharedPreferences onlysp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_jump:
                isTip = false;
                // Both timers are cancelled so neither fires after this activity finishes.
                timer.cancel();
                timer1.cancel();
                Intent intent = new Intent(Welcome.this, IndexPageActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.im_welcome:
                // Acts only when an ad exists: it opens the index, marks the ad as a
                // welcome-screen ad and hands it to ADSUtil. The activity finishes in either case.
                if (avertInfo.getList().size()>0){
                    isTip = false;
                    timer.cancel();
                    timer1.cancel();
                    Intent intent2 = new Intent(Welcome.this, IndexPageActivity.class);
                    startActivity(intent2);
                    AvertBean object = avertInfo.getList().get(0);
                    object.setWelcome(true);
                    ADSUtil.adsJump(object, this);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics session and page tracking for the splash page; onPause ends both with
        // matching calls.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("启动页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("启动页");

    }
}
