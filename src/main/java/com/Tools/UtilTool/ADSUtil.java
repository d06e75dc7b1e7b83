/*
 * Turns an ad entry or a home-screen module entry into a screen launch. adsJump reports the ad to
 * the statistics call first, then picks a jump method by the ad's type name; each jump method
 * reads an id or link from the ad's JSON typedata, puts it into Intent extras and starts the
 * target activity. jump does the same for a module by its code string, and when the module asks
 * for login it checks the auth and uid on the user item held by AppApplication, opening the login
 * screen through needLogin if either is empty. Link targets have placeholder tokens in the URL
 * swapped for device and user values before the web view opens. grouponIndexJump chooses between
 * two group-buy screens by the catalog item's flag.
 */
package com.Tools.UtilTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.Tools.QRCode.CaptureActivity;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.focus.activity.MoreMods;
import com.obnomex.convinient.activity.ConvClassficationActivity;
import com.obnomex.convinient.activity.ConvHappyActivity;
import com.obnomex.convinient.activity.ConvPhoneActivity;
import com.obnomex.convinient.activity.ConvPicActivity;
import com.obnomex.convinient.activity.ConvRingActivity;
import com.obnomex.convinient.activity.ConvWebActivity;
import com.obnomex.groupon.acty.GrouponCategoryActy;
import com.obnomex.groupon.acty.GrouponDetailsActy;
import com.obnomex.groupon.acty.GrouponIndexActy;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fangchan.acty.FangChan_Index_Acty;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZT_DetialActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.person_mode.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Has only static helpers and no fields; the shared state it reads is the user item from
 * AppApplication.
 */
public class ADSUtil {
    /**
     * The statistics call sits in its own try, so a failure there is logged and navigation still
     * runs. Type names are compared in order and the first match wins. A type name not in the
     * chain opens nothing. A null type name throws on equals and is caught and logged by the
     * second catch, so nothing opens then either.
     */
    public static void adsJump(AvertBean bean, Context context) {
        try {
        //广告统计
        ContentData.sendGuangGaoNum(bean.getAd_id());
        }catch (Exception e){
            LogTools.printLog("广告统计 is:"+e.toString());
        }
        try {
            if (bean.getTypename().equals("thread_info")) {
                jumpToThreadInfo(bean,context);
            }else if (bean.getTypename().equals("news_info")) {
               jumpToNewsInfo(bean,context);
            }else if (bean.getTypename().equals("app_info")) {
                jumpToAppInfo(bean,context);
            }else if (bean.getTypename().equals("news_list")) {
                jumpToNewsList(bean,context);
            }else if (bean.getTypename().equals("app_list")) {
                jumpToAppList(bean,context);
            }else if (bean.getTypename().equals("link")) {
               jumpToLink(bean,context);
            }else if (bean.getTypename().equals("topic")) {
                jumpToTopics(bean,context);
            }else if (bean.getTypename().equals("forum_activity")) {
                jumpToHuoDong(bean,context);
            }else if (bean.getTypename().equals("fiftypc")){
                jumpToFive(context);
            }else if (bean.getTypename().equals("tuan_info")){
                jumpToTuanGouDetial(bean,context);
            }
        }catch (Exception e){
            LogTools.printLog("adsJump:"+e.toString());
        }
    }
    /**
     * 跳转--专题
     */
    public static void jumpToTopics(final AvertBean bean,
                                     Context context) {
        // The cast runs before the try, so context must be an Activity or a ClassCastException
        // reaches the caller; from adsJump it is caught and logged there.
        Intent intent = new Intent((Activity) context, Game_ZT_DetialActivity.class);
        try {
            // typedata is expected to be a JSON object string; if it fails to parse, the intent
            // still starts but without a tid extra.
            JSONObject json = new JSONObject(bean.getTypedata());
            // optInt also converts a numeric string and returns 0 when the key is missing, so
            // {"id":"37"} gives tid "37" and {} gives tid "0"; the id is put as a String.
            int id = json.optInt("id");
            intent.putExtra("tid", "" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad name is the title when it is set, with the bean's title as the fallback.
        intent.putExtra("title",
                StringUtils.isEmpty(bean.getAd_name()) ? bean.getTitle()
                        : bean.getAd_name());
        context.startActivity(intent);
    }
    /**
     * 跳转--app列表
     */
    public static void jumpToAppList(final AvertBean bean,
                                      Context context) {
        // Same Activity precondition as jumpToTopics, for the same reason.
        Intent intent = new Intent((Activity) context, NewArrivalsActivity.class);
        try {
            JSONObject json = new JSONObject(bean.getTypedata());
            int id = json.optInt("id");
            // Unlike tid in jumpToTopics, catid goes in as an int extra, and is 0 when the key is
            // missing.
            intent.putExtra("catid", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No fallback here: an empty ad name is passed through as the title.
        intent.putExtra("title", bean.getAd_name());
        context.startActivity(intent);
    }

    /**
     * 跳转--app详情
     */
    public static void jumpToAppInfo(final AvertBean bean,
                                      Context context) {
        Intent intent = new Intent((Activity) context, Game_Detial_Activity.class);
        try {
            JSONObject json = new JSONObject(bean.getTypedata());
            // optString gives "" for a missing key, so pid is present but empty instead of absent.
            String id = json.optString("id");
            intent.putExtra("pid", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * 跳转--帖子详情
     */
    public static void jumpToThreadInfo(final AvertBean bean,
                                         Context context) {
            // No Activity cast here, so any Context works as long as it can start the activity.
            Intent intent = new Intent(context, BbsPostDetailActy.class);
            // Both start as "", so the tid and text extras are set even when typedata fails to
            // parse.
            String id = "", tidtype = "";
            try {
                JSONObject json = new JSONObject(bean.getTypedata());
                id = json.optString("id");
                // The ad's title is read after the JSON parse, so a parse failure leaves text as
                // "" even when the bean has a title.
                tidtype=bean.getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("tid", id);
            // The screen title is a fixed post-details label, not taken from the ad.
            intent.putExtra("name", "帖子详情");
            intent.putExtra("text", tidtype);
            context.startActivity(intent);
    }

    /**
     * 跳转--资讯详情
     */
    public static void jumpToNewsInfo(final AvertBean bean,
                                       Context context) {
        Intent intent = new Intent(context, GetNewsinformation.class);
        // nid stays 0 when parsing fails.
        int id = 0;
        try {
            JSONObject jsonObject = new JSONObject(bean.getTypedata());
            // getString throws on a missing key and parseInt throws on non-digits, and both leave
            // nid at 0: {"id":"58"} gives 58, {"id":"abc"} gives 0.
            id = Integer.parseInt(jsonObject.getString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("nid", id);
        context.startActivity(intent);
    }

    /**
     * 跳转--资讯列表
     */
    public static void jumpToNewsList(final AvertBean bean,
                                       Context context) {
        // The bean is not read; the news list opens with no extras.
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转--外部链接，登录后替换链接中的占位参数
     */
    public static void jumpToLink(final AvertBean bean,
                                   Context context) {
        Intent intent = new Intent(context,
                ClearWebViewActivity.class);
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(
                    bean.getTypedata());
            // getString throws when there is no link key, and msg then stays null.
            msg = jsonObject.getString("link");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placeholder tokens are paired by index with the values in string1, so the two arrays
        // must stay in the same order and length.
        String[] string = {"mocuzdevicetype", "mocuzuniqueid", "mocuzmac",
                "mocuzuid", "mocuzusername", "mocuzchannelid"};
        String uid = "";
        if (!TextUtils.isEmpty(AppApplication.getUserItem()
                .getUid())) {
            uid = AppApplication.getUserItem().getUid();
        } else {
            uid = "";
        }
        String username = "";
        if (!TextUtils.isEmpty(AppApplication.getUserItem()
                .getUsername())) {
            username = AppApplication.getUserItem().getUsername();
        } else {
            username = "";
        }
        // The last slot, for the channel token, is the literal "1" here, while the 1001 module
        // branch in jump uses ConstString.ChannelId.
        String[] string1 = {"android", Util.getIMEI(),
                Util.getMacAddress(), uid, username, "1"};

        // Tokens are replaced only when both uid and username are non-empty; otherwise the link is
        // opened with its tokens left as they are.
        if (!TextUtils.isEmpty(AppApplication.getUserItem()
                .getUid())
                && !TextUtils.isEmpty(AppApplication.getUserItem()
                .getUsername())) {
            for (int i = 0; i < string.length; i++) {
                // replace swaps every occurrence of a token: a link ending in
                // ?u=mocuzuid&n=mocuzusername becomes ?u=88&n=user1 for uid 88 and username user1.
                if (msg.indexOf(string[i]) != -1) {
                    msg.indexOf(string[i]);
                    msg = msg.replace(string[i], string1[i]);
                }
            }
        }
        LogTools.printLog("jump_xmf", "msg" + msg);
        intent.putExtra("URL", msg);
        // The title falls back to a fixed external-link label when the ad has no name.
        if (TextUtils.isEmpty(bean.getAd_name())) {
            intent.putExtra("title", "外部链接");
        } else {
            intent.putExtra("title", bean.getAd_name());
        }
        // type 6 is the same value the web-view branches in jump pass; isWelcome is taken from the
        // bean here, while jump passes false.
        intent.putExtra("type", 6);
        intent.putExtra("isWelcome",bean.isWelcome());
        context.startActivity(intent);
    }
    /**
     * Chooses the target by mods.getCode(). Each branch that reads getRequiredlogin() compares it
     * with equals; only "1" turns on the login gate, and the gate needs both auth and uid
     * non-empty. Any exception, including one from a null required-login value, is caught once at
     * the bottom and logged.
     */
    public static void jump(Context context, Mods mods, int position) {
        LogTools.printLog("jump", "msg" + mods.getRequiredlogin()
                + ";code is:" + mods.getCode());
        try {
            // Code 1002 opens the more-modules screen, behind the login gate when required.
            if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("1002")) {
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())) {// 登陆
                        Intent intent = new Intent(context,
                                MoreMods.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context, MoreMods.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2001")) {// 团购首页
                // Inside this branch requiredlogin is already "1", so the repeated test in the
                // inner condition does not change the result; the gate depends on auth and uid
                // alone. The same holds for the later branches with this shape.
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                GrouponIndexActy.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            GrouponIndexActy.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2002")) {// 话费充值
                // Codes 2002, 2003, 2004, 2007, 2008 and 2009 follow the same pattern, each with
                // its own convenience screen and no extras.
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ConvPhoneActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            ConvPhoneActivity.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2003")) {// 分类
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ConvClassficationActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            ConvClassficationActivity.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2004")) {
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ConvWebActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            ConvWebActivity.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2007")) {
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ConvHappyActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            ConvHappyActivity.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2008")) {// 手机铃声
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ConvRingActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            ConvRingActivity.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2009")) {// 手机壁纸
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ConvPicActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            ConvPicActivity.class);
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2010")) {// 扫一扫
                // The scanner screen is gated in the same way as the convenience screens, so it
                // can be locked behind login by setting requiredlogin.
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                CaptureActivity.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            CaptureActivity.class);
                    context.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2015")) {// 五折
                // No login check for this code, whatever requiredlogin says.
                jumpToFive(context);
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2016")) {// 好贷宝
                // Codes 2016 and 2017 open the same URL constant and neither reads requiredlogin;
                // the only difference is that 2016 also sets show to true.
                Intent intent = new Intent(context, ClearWebViewActivity.class);
                intent.putExtra("URL", URLApiInfo.haodaibao);
                intent.putExtra("isHaoDaibao", true);
                intent.putExtra("show", true);
                // The module name is the title, with a fixed label as the fallback when it is
                // empty.
                if (TextUtils.isEmpty(mods.getName())) {
                    intent.putExtra("title", "好贷宝");
                } else {
                    intent.putExtra("title", mods.getName());
                }
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2017")) {// 好贷宝
                Intent intent = new Intent(context, ClearWebViewActivity.class);
                intent.putExtra("URL", URLApiInfo.haodaibao);
                intent.putExtra("isHaoDaibao", true);
                if (TextUtils.isEmpty(mods.getName())) {
                    intent.putExtra("title", "好贷宝");
                } else {
                    intent.putExtra("title", mods.getName());
                }
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2018")) {
                // The intent is built before the gate, and tid is the module's data string as it
                // stands, with none of the JSON parsing that jumpToThreadInfo does.
                Intent intent = new Intent(context,
                        BbsPostDetailActy.class);
                intent.putExtra("tid", mods.getData());
                intent.putExtra("name", "帖子详情");
                if (mods.getRequiredlogin().equals("1")) {

                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())) {// 登陆
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    context.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2019")) {
                // Code 2019 fills every extra first and applies the gate only to startActivity, so
                // a logged-out user sees the login screen and this page is not opened.
                Intent intent = new Intent(context,
                        ClearWebViewActivity.class);
                if (TextUtils.isEmpty(mods.getName())) {
                    intent.putExtra("title", "积分商城");
                } else {
                    intent.putExtra("title", mods.getName());
                }
                intent.putExtra("URL", URLApiInfo.jifenshangchang);
                intent.putExtra("type", 6);
                intent.putExtra("isWelcome", false);
                if (mods.getRequiredlogin().equals("1")) {

                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())) {// 登陆
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    context.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2020")) {
                 // Code 2020 has the same layout as 2019, with its own URL constant and default
                 // title.
                 Intent intent = new Intent(context,
                        ClearWebViewActivity.class);
                if (TextUtils.isEmpty(mods.getName())) {
                    intent.putExtra("title", "邀请好友");
                } else {
                    intent.putExtra("title", mods.getName());
                }
                intent.putExtra("URL", URLApiInfo.yaoqingfriend);
                intent.putExtra("type", 6);
                intent.putExtra("isWelcome", false);
                if (mods.getRequiredlogin().equals("1")) {

                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())) {// 登陆
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    context.startActivity(intent);
                }
            }

            // This second chain begins with a plain if, so it is tested after the first chain as
            // well; a code can equal only one value, so a code matched above finds no match here.
            if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("1001")) {// 外部链接
                 // Both sides of this branch build the same URL; the required-login side only adds
                 // the auth and uid gate in front.
                 if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                ClearWebViewActivity.class);

                        String msg = null;
                        try {
                            msg = mods.getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The device-type, unique-id and mac tokens are replaced every time, while
                        // uid and username are replaced only when non-empty, so a logged-out
                        // user's link keeps those two tokens. For example, data ending in
                        // ?d=mocuzdevicetype becomes ?d=android.
                        msg = msg.replace("mocuzdevicetype", "android");
                        msg = msg.replace("mocuzuniqueid", Util.getIMEI());
                        msg = msg.replace("mocuzmac", Util.getMacAddress());
                        if (!TextUtils.isEmpty(AppApplication.getUserItem()
                                .getUid())) {
                            String uid = AppApplication.getUserItem().getUid();
                            msg = msg.replace("mocuzuid", uid);
                        }
                        if (!TextUtils.isEmpty(AppApplication.getUserItem()
                                .getUsername())) {
                            String username = AppApplication.getUserItem()
                                    .getUsername();
                            msg = msg.replace("mocuzusername", username);
                        }
                        // The channel token takes ConstString.ChannelId here, not the literal "1"
                        // used by jumpToLink.
                        msg = msg
                                .replace("mocuzchannelid", ConstString.ChannelId);
                        LogTools.printLog("jump_xmf", "msg" + msg);
                        intent.putExtra("URL", msg);
                        // Unlike jumpToLink, this path sets show to true and always passes
                        // isWelcome as false.
                        intent.putExtra("show", true);
                        if (TextUtils.isEmpty(mods.getName())) {
                            intent.putExtra("title", "外部链接");
                        } else {
                            intent.putExtra("title", mods.getName());
                        }
                        intent.putExtra("type", 6);
                        intent.putExtra("isWelcome", false);
                        context.startActivity(intent);
                     } else {
                        needLogin(context);
                    }
                } else {
                    // The path with no required login does the same substitutions with no check at
                    // all.
                    Intent intent = new Intent(context,
                            ClearWebViewActivity.class);

                    String msg = null;
                    try {
                        msg = mods.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    msg = msg.replace("mocuzdevicetype", "android");
                    msg = msg.replace("mocuzuniqueid", Util.getIMEI());
                    msg = msg.replace("mocuzmac", Util.getMacAddress());
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())) {
                        String uid = AppApplication.getUserItem().getUid();
                        msg = msg.replace("mocuzuid", uid);
                    }
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUsername())) {
                        String username = AppApplication.getUserItem()
                                .getUsername();
                        msg = msg.replace("mocuzusername", username);
                    }
                    // The channel is replaced last, after the user tokens, matching the order of
                    // the gated path.
                    msg = msg.replace("mocuzchannelid", ConstString.ChannelId);
                    LogTools.printLog("jump_xmf", "msg" + msg);
                    intent.putExtra("URL", msg);
                    if (TextUtils.isEmpty(mods.getName())) {
                        intent.putExtra("title", "外部链接");
                    } else {
                        intent.putExtra("title", mods.getName());
                    }
                    intent.putExtra("type", 6);
                    intent.putExtra("show", true);
                    intent.putExtra("isWelcome", false);
                    context.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("1003")) {// 版块
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                BbsSectionListActy.class);
                        intent.putExtra("fid", mods.getData());
                        if (StringUtils.isEmpty(mods.getName())) {
                            intent.putExtra("name", "版块列表");
                        } else {
                            intent.putExtra("name", mods.getName());
                        }
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            BbsSectionListActy.class);
                    intent.putExtra("fid", mods.getData());
                    if (StringUtils.isEmpty(mods.getName())) {
                        intent.putExtra("name", "版块列表");
                    } else {
                        intent.putExtra("name", mods.getName());
                    }
                    // This log line is only on the path with no required login.
                    XYLog.i("jsoup", "msg---" + mods.getData());
                    context.startActivity(intent);
                }

            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2011")) {// 每日签到

                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {// 登陆
                    Intent intent = new Intent(context, ClearWebViewActivity.class);
                    if (TextUtils.isEmpty(mods.getName())) {
                        intent.putExtra("title", "每日签到");
                    } else {
                        intent.putExtra("title", mods.getName());
                    }
                    intent.putExtra("URL", URLApiInfo.meiriqiandao);
                    intent.putExtra("type", 6);
                    intent.putExtra("isWelcome", false);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }
            } else if (!TextUtils.isEmpty(mods.getCode())
                    && mods.getCode().equals("2013")) {
                // Code 2013 uses the same gate shape as the convenience screens, with no extras.
                if (mods.getRequiredlogin().equals("1")) {
                    if (!TextUtils.isEmpty(AppApplication.getUserItem()
                            .getAuth())
                            && !TextUtils.isEmpty(AppApplication.getUserItem()
                            .getUid())
                            && mods.getRequiredlogin().equals("1")) {
                        Intent intent = new Intent(context,
                                FangChan_Index_Acty.class);
                        context.startActivity(intent);
                    } else {
                        needLogin(context);
                    }
                } else {
                    Intent intent = new Intent(context,
                            FangChan_Index_Acty.class);
                    context.startActivity(intent);
                }

            }

        } catch (Exception e) {
            // Errors are logged under the same "adsJump:" prefix as in adsJump.
            LogTools.printLog("adsJump:"+e.toString());
        }
    }

    /**
     * typedata is parsed once per field. eventid uses getString, so a missing eventid throws and
     * nothing opens, while a missing type or tid falls back to "". A type of "2" opens the
     * activity screen; any other value, including "", opens the post-detail screen. Both screens
     * get the same islink, type and eventid extras.
     */
    public static void jumpToHuoDong(final AvertBean bean,
                                     Context context) {
        try {
            String type = new JSONObject(bean.getTypedata()).optString("type");
            String tid = new JSONObject(bean.getTypedata()).optString("tid");
            String eventid = new JSONObject(bean.getTypedata()).getString("eventid");
            Intent intent;
            if("2".equals(type)){
                intent = new Intent(context, HuoDongInfoActivity.class);
                intent.putExtra("tid", tid);
            }else{
                intent = new Intent(context, BbsPostDetailActy.class);
                intent.putExtra("name", "帖子详情");
                intent.putExtra("tid",""+tid);
            }
            intent.putExtra("islink",  "1");
            // An empty type is sent as "0", so the receiver never gets an empty type string.
            if (StringUtils.isEmpty(type)) {
                intent.putExtra("type", "0");
            } else {
                intent.putExtra("type", type);
            }
            intent.putExtra("eventid", eventid);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void jumpToTuanGouDetial(final AvertBean bean,
                                            Context context){
        Intent intent = new Intent(context, GrouponDetailsActy.class);
        try {
            // optString returns "" for a missing id, and parseInt("") throws, so the intent then
            // starts without an id extra; {"id":"15"} gives the int 15.
            intent.putExtra("id", Integer.parseInt(new JSONObject(bean.getTypedata()).optString("id")));
        }catch (Exception e){
            e.printStackTrace();
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; it is the only jump
        // in this class that sets a flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Used by both adsJump and jump, with no extras.
     */
    public static void jumpToFive(Context context){
        Intent intent = new Intent(context, FiveMainActivity.class);
        context.startActivity(intent);
    }
    public static void grouponIndexJump(Context context, GrouponCatalogItem catalogItem){
        // TextUtils.isEmpty treats null and "" alike, so a catalog item with no flag goes to the
        // category screen and one with a flag opens the group-buy index filtered by it.
        if(!TextUtils.isEmpty(catalogItem.getFlag())){
            Intent intent = new Intent(context, GrouponIndexActy.class);
            intent.putExtra("catalog_flag", catalogItem.getFlag());
            intent.putExtra("name", catalogItem.getName());
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, GrouponCategoryActy.class);
            context.startActivity(intent);
        }
    }

    /**
     * Every gated branch in jump ends here. The cast needs context to be an Activity; any other
     * Context throws, and jump's catch logs it.
     */
    private static void needLogin(Context context){
        LoginActivity.startMine((Activity) context,null);
    }
}
