/*
 * Drives the personal-center settings screen: account management, a push on/off switch, three web
 * pages, cache clearing and logout, all dispatched from onClick by the id of the tapped row.
 * onCreate inflates the layout before initAll, so the lookups in initView have views to find. The
 * push switch keeps its state in isTuiSong, mirrored to the "tuisong" preference, and the switch
 * image's animation lives in animOn or animOff depending on that state. Cache clearing runs on a
 * worker thread and returns to the UI thread to refresh the size label and show a toast.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.mineviews.TopTitleView;

/**
 * 个人中心设置 主页面
 */
public class PersonSettingIndexActy extends BaseActivity
{
  private RelativeLayout layoutAccountManage, layoutPushNotice,
      layoutDisclaimerAssert, layoutTechnicalSupport, layoutAboutUs,
      layoutClearCache, layoutExitLoggin;
  private TopTitleView myTopBar;
  private ImageView imagePush;
  private TextView textCache;

  private SharedPreferences spf;
  /**
   * While push is enabled the switch drawable is held in animOn, and while disabled in animOff.
   * The toggle in onClick stops whichever one matches the current state, so the field for that
   * state must already be filled.
   */
  private boolean isTuiSong = true;
  private AnimationDrawable animOff, animOn;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.person_setting_index);
    initAll();
  }

  @Override
  public void initView()
  {
    myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
    layoutAccountManage = (RelativeLayout) findViewById(R.id.layoutAccountManage);
    layoutPushNotice = (RelativeLayout) findViewById(R.id.layoutPushNotice);
    layoutDisclaimerAssert = (RelativeLayout) findViewById(R.id.layoutDisclaimerAssert);
    layoutTechnicalSupport = (RelativeLayout) findViewById(R.id.layoutTechnicalSupport);
    layoutAboutUs = (RelativeLayout) findViewById(R.id.layoutAboutUs);
    layoutClearCache = (RelativeLayout) findViewById(R.id.layoutClearCache);
    layoutExitLoggin = (RelativeLayout) findViewById(R.id.layoutExitLoggin);
    imagePush = (ImageView) findViewById(R.id.imagePush);
    textCache = (TextView) findViewById(R.id.textCache);
  }

  @Override
  public void initViewData()
  {
    myTopBar.top_title.setText("设置");
    myTopBar.back_layout.setVisibility(View.VISIBLE);
  }

  @Override
  public void initData()
  {
    // 判断推送状态
    spf = AppApplication.getInstance().shared;
    // Returns true when the key has never been stored, so push starts out as enabled.
    isTuiSong = spf.getBoolean("tuisong", true);
    // Each branch stores the background in the field the next toggle will stop: animOff when
    // disabled, animOn when enabled.
    if (!isTuiSong)
    {
      imagePush.setBackgroundResource(R.anim.person_push_on);
      animOff = (AnimationDrawable) imagePush.getBackground();
    }
    else
    {
      imagePush.setBackgroundResource(R.anim.person_push_off);
      animOn = (AnimationDrawable) imagePush.getBackground();
    }
    try
    {
      // The label is hidden only when the size text is exactly "0.00B". Any other text is shown,
      // and the size is computed again to fill it.
      if ("0.00B".equals(ContentData.getTotalCacheSize(context)))
      {
        textCache.setVisibility(View.GONE);
      }
      else
      {
        textCache.setVisibility(View.VISIBLE);
        textCache.setText(ContentData.getTotalCacheSize(context));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void initEvent()
  {
    myTopBar.right_txt.setOnClickListener(this);
    layoutAccountManage.setOnClickListener(this);
    layoutPushNotice.setOnClickListener(this);
    layoutDisclaimerAssert.setOnClickListener(this);
    layoutTechnicalSupport.setOnClickListener(this);
    layoutAboutUs.setOnClickListener(this);
    layoutClearCache.setOnClickListener(this);
    layoutExitLoggin.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    // One Intent serves the three web-page cases and the logout broadcast. Only one case runs per
    // click, so it never carries extras from another case.
    Intent intent = new Intent();
    switch (v.getId())
    {
      case R.id.layoutAccountManage:// 账户管理
        // Account management opens only when StringUtils.isList reports false for the stored user
        // items. Otherwise the login screen is started with no extra data.
        if (!StringUtils.isList(AppApplication.getUserItems()))
        {
          startActivity(new Intent(context, PersonAccoutManageActy.class));
        }
        else
        {
          LoginActivity.startMine((Activity) context, null);
        }
        break;
      case R.id.layoutPushNotice:// 推送通知
        if (isTuiSong)
        {
          animOn.stop();
          isTuiSong = false;
          // commit writes the new state so that initData restores the same switch image the next
          // time the screen opens.
          spf.edit().putBoolean("tuisong", isTuiSong).commit();
          AppApplication.getInstance().stopBdPush();// 关闭推送
          imagePush.setBackgroundResource(R.anim.person_push_off);
          animOff = (AnimationDrawable) imagePush.getBackground();
          animOff.start();
        }
        else
        {
          isTuiSong = true;
          spf.edit().putBoolean("tuisong", isTuiSong).commit();
          AppApplication.getInstance().openBdPush();// 开启推送
          // animOff is non-null here because it was set either by initData, when the screen opened
          // disabled, or by an earlier toggle to disabled.
          animOff.stop();
          imagePush.setBackgroundResource(R.anim.person_push_on);
          animOn = (AnimationDrawable) imagePush.getBackground();
          animOn.start();
        }
        break;
      case R.id.layoutDisclaimerAssert:// 免责声明
        intent.setClass(context, PersonWebviewShowActy.class);
        intent.putExtra("title", "免责声明");
        intent.putExtra("url", URLApiInfo.mianzeshengming);
        startActivity(intent);
        break;
      case R.id.layoutTechnicalSupport:// 技术支持
        intent.setClass(context, PersonWebviewShowActy.class);
        intent.putExtra("title", "技术支持");
        intent.putExtra("url", "http://common.api.appmaker.example/ios/3.0/tech_support");
        startActivity(intent);
        break;
      case R.id.layoutAboutUs:// 关于我们
        intent.setClass(context, PersonWebviewShowActy.class);
        intent.putExtra("title", "关于我们");
        intent.putExtra("url", URLApiInfo.aboutus);
        startActivity(intent);
        break;
      case R.id.layoutClearCache:// 清除缓存
        Game_DelApk_Dialog myDialog = new Game_DelApk_Dialog(context,
            R.style.teams_dialog);
        myDialog.setMyTitile("提示");
        myDialog.setMyContent("是否清除缓存?");
        // The dialog's selection row is hidden, so it shows only the title, the question and the
        // yes/no buttons.
        myDialog.getMsg_select().setVisibility(View.GONE);
        myDialog.setCallBackDialog(new CallBackDialog()
        {
          @Override
          public void yes_btn(String msg)
          {
            // Only the yes button clears the cache. no_btn leaves everything unchanged.
            CleanTips();
          }

          @Override
          public void no_btn(String msg)
          {

          }
        });
        break;
      case R.id.layoutExitLoggin:// 退出登录
        AppApplication.getSQLHelper();
        // 删除数据库中的账户
        String sql = "delete from account where uid="
            + AppApplication.getUserItem().getUid();
        // The query embeds the uid of the current user item, so it must run before userItem is set
        // to null further down.
        DBUtil.getInstance(context).deleteData(sql);
        // 退出聊天
        try
        {
          // A failure in the chat logout is only printed, so the remaining logout steps still run.
          SDKCoreHelper.tologout();
        }
        catch (Exception e1)
        {
          e1.printStackTrace();
        }
        AppApplication.userItem = null;
        AppApplication.setUserItem(AppApplication.userItem);
        //百度推送 解除绑定账户
        AppApplication.getInstance().deleteBaiDuTags();
        ContentData.loginOut(context);
        // 发送广播
        intent.setAction("BROAD_EXIT_LOGGIN");
        context.sendBroadcast(intent);
        startActivity(new Intent(this, IndexPageActivity.class));
        break;
    }
  }

  /**
   * 清除缓存
   */
  private void CleanTips()
  {
    try
    {
      // Deleting the picture cache runs off the UI thread. The outer try only covers creating and
      // starting the thread, not errors inside it.
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          boolean flag = ContentData.CleanPicCache(context);
          // Views and toasts must be touched on the UI thread, so the label refresh and the result
          // message are posted back here.
          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              try
              {
                if ("0.00B".equals(ContentData.getTotalCacheSize(context)))
                {
                  textCache.setVisibility(View.GONE);
                }
                else
                {
                  textCache.setVisibility(View.VISIBLE);
                  textCache.setText(ContentData.getTotalCacheSize(context));
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              // flag is the boolean ContentData.CleanPicCache returned and picks the success or
              // failure toast. The label above is refreshed either way.
              if (flag)
              {
                Toast.makeText(context, "清除缓存成功！", Toast.LENGTH_SHORT).show();
              }
              else
              {
                Toast.makeText(context, "清除缓存失败！", Toast.LENGTH_SHORT).show();
              }
            }
          });
        }
      }).start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
