/*
 * Connects a WebView page to the native app: the constructor configures the WebView, loads two
 * sounds, gets the vibrator and registers a broadcast receiver, and setMyWebViewClient then
 * installs URL routing and loading-dialog handling. The @JavascriptInterface methods are the calls
 * the page can make into Java. Getters such as islogin, getuid and getshared answer at once, while
 * UI actions are posted through handlerJs and often again through mWebView.post. The context must
 * be an Activity for the login, close and activity-starting calls. unregisterReceiverMy must be
 * called when the owner goes away, to balance the registration done in the constructor.
 */
package com.brivotra.webjs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class Common_js {
    private Context context;
    private WebView mWebView;
    /**
     * Set by the first request that shouldInterceptRequest sees, so the next request can be told
     * apart from the page itself; setMyWebViewClient resets it to false.
     */
    private boolean firstLoadUrl = false;
    /**
     * Stays true until the loading dialog has been dismissed once by shouldInterceptRequest, so
     * later requests do not dismiss it again.
     */
    private boolean dilogUrl = true;
    private Toast_Dialog_My toastMy;
    /**
     * shared and edit stay null if the application lookup throws in the constructor; getshared and
     * editshared check for that and fall back to "" or do nothing.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor edit;
    private SoundPool sndPool;
    private Vibrator mVibrator;
    /**
     * Maps key 0 and key 1 to sample IDs returned by SoundPool.load. It is filled on a background
     * thread, so a play call made before loading ends finds no entry; unboxing the null then
     * throws, and music1 or music2 catch it.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
    /**
     * A Handler created without a Looper argument binds to the looper of the thread that
     * constructs this object. Bridge methods are called on a WebView background thread, so posting
     * through it moves UI work to that looper.
     */
    private Handler handlerJs = new Handler() {
    };

    /**
     * Runs the page's Share_success() function when the app sends the "broad_weixin_shares"
     * broadcast. It returns early on a null intent or action, so a bare broadcast cannot throw
     * here.
     */
    private BroadcastReceiver weixinShares=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null==intent||intent.getAction()==null){
                return;
            }
            if(intent.getAction().equals("broad_weixin_shares"))
            {
                LogTools.printLog("javascript:Share_success()");
                mWebView.loadUrl("javascript:Share_success()");
            }
        }
    };

    /**
     * Undoes the registerReceiver call in the constructor. Unregistering a receiver that is not
     * registered, for example on a second call, throws, and the catch turns that into a logged
     * stack trace.
     */
    public void unregisterReceiverMy() {
        try {
            if (weixinShares != null) {
                context.unregisterReceiver(weixinShares);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each settings block has its own try, so a failure in one, such as a deprecated setter
     * throwing, does not stop user-agent setup, geolocation setup or receiver registration. No
     * WebViewClient is installed here; setMyWebViewClient does that.
     */
    public Common_js(Context context, WebView mWebView) {
        this.context = context;
        this.mWebView = mWebView;
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setAppCacheEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContentData.setUA(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives geolocation an app-private "database" directory and turns on the database and DOM
        // storage that pages may need.
        setDingWei(context, mWebView);
        toastMy = new Toast_Dialog_My(context);
        try {
            shared = AppApplication.getApp().shared;
            edit = shared.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_weixin_shares");
        // This registration stays live until unregisterReceiverMy runs, and it holds this object
        // and its WebView until then.
        context.registerReceiver(weixinShares, filter);

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Sample loading is started last, after the context and field setup it reads.
        loadSound();
    }

    private void setDingWei(Context context, WebView mWebView) {
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDatabaseEnabled(true);
            String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationEnabled(true);
            webSettings.setGeolocationDatabasePath(dir);
            webSettings.setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this after construction to route links and close the loading dialog. It resets the two
     * request flags, so calling it again before a new page load starts the first-request count
     * over.
     */
    public void setMyWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogTools.printLog("web_xmf", "loadUrl:" + url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } else if (!URLApiInfo.isOwnSite(url, view.getUrl())) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url, ContentData.setWebHead());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtil.getInstance().dismiss();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The first request is the page itself; the loading dialog is dismissed on the next one
                if (firstLoadUrl && dilogUrl) {
                    dilogUrl = false;
                    DialogUtil.getInstance().dismiss();
                    LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
                } else {
                    firstLoadUrl = true;
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        firstLoadUrl = false;
        dilogUrl = true;
    }

    @JavascriptInterface
    public String islogin() {
        if (ContentData.isLogin()) {
            return "1";
        } else {
            return "0";
        }
    }

    @JavascriptInterface
    public void tothread(final String values) {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogTools.printLog("tothread is:" + values);
                    JSONObject job = new JSONObject(values);
                    String typenum = job.optString("typenum");
                    if (!StringUtils.isEmpty(typenum)) {
                        switch (Integer.parseInt(typenum)) {
                            case 0:
                                Intent intent = new Intent(context, Bbs_Detial_Web_Acty.class);
                                intent.putExtra("tid", Integer.parseInt(job.optString("tid")));
                                context.startActivity(intent);
                                break;
                            case 1:
                                Intent intentFid = new Intent(context, Bbs_theme_Acty.class);
                                intentFid.putExtra("name", job.optString("name"));
                                intentFid.putExtra("fid", Integer.parseInt(job.optString("fid")));
                                context.startActivity(intentFid);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String getuid() {
        String str = "";
        if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
            LogTools.printLog("uid is:" + AppApplication.getUserItem().getUid());
            str = AppApplication.getUserItem().getUid();
        }
        return str;
    }

    @JavascriptInterface
    public String getauth() {
        String str = "";
        if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
            LogTools.printLog("auth is given to the page");
            str = AppApplication.getUserItem().getAuth();
        }
        return str;
    }

    @JavascriptInterface
    public void tologin() {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginActivity.startMine((Activity) context, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void editshared(String key, String value) {
        if (edit != null) {
            edit.putString(key, value);
            edit.commit();
        }
    }


    @JavascriptInterface
    public String getshared(String key) {
        if (shared != null) {
            return shared.getString(key, "");
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void tonextpage(final String url) {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.loadUrl(url, ContentData.setWebHead());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void webupdate() {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.reload();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void webgoback() {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null && mWebView.canGoBack()) {
                                    mWebView.goBack();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String getwh() {
        JSONObject js = new JSONObject();
        try {
            js.put("width", mWebView.getWidth() + "");
            js.put("height", mWebView.getHeight() + "");
            LogTools.printLog(js.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    @JavascriptInterface
    public void mytoastshow(final String msg) {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toastMy != null) {
                        toastMy.toshow(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mytoasttopshow(final String msg) {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toastMy != null) {
                        toastMy.toTopshow(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mytoastcentershow(final String msg) {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toastMy != null) {
                        toastMy.toCentershow(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void mydialogshow(final String msg) {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toastMy != null) {
                        toastMy.toDialog(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void printlog(String msg) {
        LogTools.printLog(msg);
    }

    @JavascriptInterface
    public void printlog(String Tag, String msg) {
        LogTools.printLog(Tag, msg);
    }

    @JavascriptInterface
    public void closemine() {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void dialog_tishi_show() {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogUtil.getInstance().getLoadDialog(context).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void dialog_tishi_close() {
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogUtil.getInstance().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void startVibrato() {
        try {
            if (mVibrator != null) {
                // Pattern values alternate off and on durations in milliseconds: wait 500, vibrate
                // 200, wait 500, vibrate 200, about 1.4 s in total. A repeat index of -1 plays it
                // once.
                mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stopVibrato() {
        try {
            if (mVibrator != null) {
                mVibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void music1() {
        try {
            // Arguments are left and right volume 1, priority 0, loop 0 (play once) and rate 1.2,
            // so this sample plays slightly faster and higher; music2 plays at normal rate 1.
            sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void music2() {
        try {
            sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void loadSound() {
        // At most 2 streams play at once on the system stream. The decoding happens on a new
        // thread so the constructor returns without waiting for the files.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the first file fails to open, the IOException skips the second put as
                    // well, leaving both keys empty.
                    soundPoolMap.put(0, sndPool.load(context.getAssets().openFd("sound/shake_sound_male.mp3"), 1));
                    soundPoolMap.put(1, sndPool.load(context.getAssets().openFd("sound/shake_match.mp3"), 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @JavascriptInterface
    public void getisfollow_friend(final String values) {
        LogTools.printLog("values is:" + values);
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(values);
                    if (jo != null) {
                        Intent updateIntent = new Intent();
                        updateIntent.setAction("broad_update_guangzhu_state");
                        updateIntent.putExtra("uid", jo.optString("uid"));
                        updateIntent.putExtra("isfollow_friend", jo.optString("isfollow_friend"));
                        context.sendBroadcast(updateIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String getmyheads() {
        String jo = "";
        try {
            jo = ContentData.setWebHead().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    @JavascriptInterface
    public void tonextweb(final String values) {
        LogTools.printLog("values is:" + values);
        handlerJs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(values);
                    if (jo != null) {
                        Intent intent2 = new Intent(context, ClearWebViewActivity.class);
                        String url = jo.optString("url");
                        intent2.putExtra("URL", URLDecoder.decode(url, "UTF-8"));
                        boolean show = jo.optBoolean("show");
                        intent2.putExtra("show", show);
                        intent2.putExtra("title", jo.optString("title"));
                        intent2.putExtra("type", 6);
                        intent2.putExtra("isWelcome", false);
                        context.startActivity(intent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
