/*
 * Logs the user in with a QQ openid and, when the server accepts it, makes the returned account
 * the app's current user. getParams sends the openid plus the shared statistics fields, and
 * setData parses the reply. On a success code, setData builds a UserItem, records which user was
 * active before, installs the new item in AppApplication, saves it to the local account table and
 * broadcasts a login-state change. That order matters: the previous uid must be read before
 * setUserItem replaces it, and saveUserInfoToSQLite reads the new uid back from AppApplication, so
 * it must run after.
 */
package com.brivotra.info;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * qq登陆
 */
public class QQLogin_Abst extends MyHttpAbst {
    /**
     * The only value taken from the caller, and the only key this class puts in the request body
     * itself.
     */
    private String qq_openid;
    private int uid;
    private String username;
    private String password;
    private String avatar;
    private String auth;
    private String ttauth;
    private String houseauth;
    private String sightml = "";
    private String gender;
    private String affectivestatus;
    private String birth;
    private String isperfect;
    private String credits;
    private String mobile;
    private String grouptitle;
    private int questionid;
    private String answer;
    private int times = 1;
    private boolean hasVerify;
    private UserItem userItem;
    private String conopenid;
    private String con_request_conuin;
    private String con_request_conuin_secret;
    private String con_request_isqqshow;
    private String con_request_conuintoken;
    /**
     * Holds the uid of the account that was active, with status "1", before this login. An empty
     * string means there was none, and then saveUserInfoToSQLite skips deactivating an old row.
     */
    private String lastUID;

    private Activity mContext;


    public QQLogin_Abst(String qq_openid) {
        this.qq_openid = qq_openid;
        hasVerify = false;
        lastUID = "";

    }

    @Override
    public String getUrl() {
        return URLApiInfo.qq_Login_Url;
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("qq_openid", qq_openid);
            // Util.getStatisticalData adds the common statistics fields; its return value replaces
            // obj.
            obj = Util.getStatisticalData(obj);
            LogTools.printLog("QQLogin_Abst  obj: " + obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        // The raw reply is stored before any parsing, so callers can still inspect it when parsing
        // below fails.
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                errMsg = jsonObject.optString("errmsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // These QQ connect values are read before the success check, so the getters expose
                // them even when login failed; optString yields "" for missing keys.
                conopenid = jsonObject.optString("qq_openid");
                con_request_conuin = jsonObject.optString("con_request_conuin");
                con_request_conuin_secret = jsonObject.optString("con_request_conuin_secret");
                con_request_conuintoken = jsonObject.optString("con_request_conuintoken");
                con_request_isqqshow = jsonObject.optString("con_request_isqqshow");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failure code only sets erroCode to 1 and leaves the current user, database and
            // broadcasts untouched.
            if (!StringUtils.JSONOK_Code(jsonObject)) {
                erroCode = 1;
            } else {
                try {
                    // The stored lbs data and the Baidu tags are cleared before the uid is read.
                    // If getInt then throws on a missing or non-numeric uid, erroCode becomes 1
                    // but this clearing has already happened.
                    ContentData.exitLbs(); // 退出保存的lbs数据
                    AppApplication.getInstance().deleteBaiDuTags();
                    uid = jsonObject.getInt("uid");
                    username = jsonObject.optString("username");
                    avatar = jsonObject.optString("avatar");
                    auth = jsonObject.optString("auth");
                    ttauth = jsonObject.optString("ttauth");
                    houseauth = jsonObject.optString("houseauth");
                    sightml = jsonObject.optString("sightml");
                    gender = jsonObject.optString("gender");
                    affectivestatus = jsonObject.optString("affectivestatus");
                    birth = jsonObject.optString("birth");
                    isperfect = jsonObject.optString("isperfect");
                    credits = jsonObject.optString("credits");
                    grouptitle = jsonObject.optString("grouptitle");
                    mobile = jsonObject.optString("mobile");

                    userItem = new UserItem();
                    // The "" + prefix turns every value into a String; the int uid 42 becomes
                    // "42".
                    userItem.setUid("" + uid);
                    // Status "1" marks the active account, which is the same flag tested below and
                    // written to the database row.
                    userItem.setStatus("1");
                    userItem.setUsername("" + username);
                    userItem.setPassword("" + password);
                    userItem.setAvatar("" + avatar);
                    userItem.setAuth("" + auth);
                    userItem.setTtauth("" + ttauth);
                    userItem.setHouseauth("" + houseauth);
                    userItem.setSightml("" + sightml);
                    userItem.setGender("" + gender);
                    userItem.setAffectivestatus("" + affectivestatus);
                    userItem.setBirth("" + birth);
                    userItem.setIsperfect("" + isperfect);
                    userItem.setCredits("" + credits);
                    userItem.setGrouptitle("" + grouptitle);
                    userItem.setMobile("" + mobile);

                    // This must run before setUserItem, because afterwards getUserItem returns the
                    // new user and the old uid would be lost.
                    if (AppApplication.getUserItem() != null
                            && AppApplication.getUserItem().getStatus().equals("1")) {
                        lastUID = AppApplication.getUserItem().getUid();
                    }

                    AppApplication.setUserItem(userItem);
                    saveUserInfoToSQLite();


                    // Receivers registered for "broad_update_login_state" learn that the logged-in
                    // user changed.
                    Intent broadIntent = new Intent();
                    broadIntent.setAction("broad_update_login_state");
                    AppApplication.getMyContext().sendBroadcast(broadIntent);

                    // erroCode is set to 0 only after the user is installed, saved and broadcast.
                    erroCode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    erroCode = 1;
                }
            }
        }

    }

    /***
     * 登陆成功保存信息
     */
    private void saveUserInfoToSQLite() {
        AppApplication.getSQLHelper();
        // Builds the account row: usergroup, phone and email are written as empty strings, and
        // status "1" makes this row the active one.
        ContentValues values = new ContentValues();
        values.put("uid", this.uid);
        values.put("status", "1");
        values.put("name", this.username);
        values.put("password", this.password);
        values.put("avatar", this.avatar);
        values.put("auth", this.auth);
        values.put("ttauth", this.ttauth);
        values.put("usergroup", "");
        values.put("phone", "");
        values.put("email", "");
        String upDataSql;
        // Deactivates the previous account row; for lastUID "17" the statement is "update account
        // set status=0 where uid=17".
        if (!TextUtils.isEmpty(lastUID)) {
            upDataSql = "update account set status=0 where uid=" + lastUID;
            DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);

        }

        // The uid is read from AppApplication, so setUserItem must already have run.
        String sql = "select * from account where uid=" + AppApplication.getUserItem().getUid();
        List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext())
                .selectAccountData(sql);
        // Any existing row for this uid is deleted before the insert, so a repeat login leaves one
        // row per uid. The delete runs whenever the select returns a non-null list.
        if (list != null) {
            sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
            DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);

        }
        DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);

    }

    /**
     * These accessors expose the QQ connect fields taken from the last reply, whether or not it
     * was a success.
     */
    public String getConopenid() {
        return conopenid;
    }

    public void setConopenid(String conopenid) {
        this.conopenid = conopenid;
    }

    public String getCon_request_conuin() {
        return con_request_conuin;
    }

    public void setCon_request_conuin(String con_request_conuin) {
        this.con_request_conuin = con_request_conuin;
    }

    public String getCon_request_conuintoken() {
        return con_request_conuintoken;
    }

    public void setCon_request_conuintoken(String con_request_conuintoken) {
        this.con_request_conuintoken = con_request_conuintoken;
    }

    public String getCon_request_isqqshow() {
        return con_request_isqqshow;
    }

    public void setCon_request_isqqshow(String con_request_isqqshow) {
        this.con_request_isqqshow = con_request_isqqshow;
    }

    public String getCon_request_conuin_secret() {
        return con_request_conuin_secret;
    }

    public void setCon_request_conuin_secret(String con_request_conuin_secret) {
        this.con_request_conuin_secret = con_request_conuin_secret;
    }
}
