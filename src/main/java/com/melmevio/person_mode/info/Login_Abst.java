/*
 * Builds and handles a login request over HTTP. getParams turns the credentials from setParam or
 * the setters into a JSON body. It marks a first attempt, adds the security question on later
 * attempts when verification is set, and adds QQ connect fields when qq_openid is non-empty.
 * setData reads the server reply into the inherited result, errMsg and erroCode. On success it
 * copies the returned profile into a new UserItem, installs it as the application's current user,
 * rewrites the account table and then calls ContentData.LoginOk on the activity's UI thread.
 * Fields are shared across these calls, so a successful reply overwrites username and the profile
 * values.
 */
package com.melmevio.person_mode.info;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Abst extends MyHttpAbst 
{
	private String username;
	private String password;
	private int uid;
	private String avatar;
	private String auth;
	private String ttauth;
	/**
	 * Attempt counter read by getParams; the default 1 sends "lssubmit", and any other value
	 * allows the question and answer to be sent instead.
	 */
	private int times = 1;
	private int questionid;
	private String answer;
	/**
	 * Only consulted when times is not 1; when false a later attempt sends neither lssubmit nor
	 * the question fields.
	 */
	private boolean hasVerify = false;
	private String houseauth;
	/**
	 * Uid of the account that was logged in before this login, captured in setData and used by
	 * saveUserInfoToSQLite; an empty value skips the status reset.
	 */
	private String lastUID = "";
	
	private UserItem userItem;
	
	private String sightml = "";
	private String affectivestatus;
	private String birth;
	private String isperfect; //认证信息
	private String gender;
	private String credits; //魅力值
	private String grouptitle; //等级
	private String mobile; //手机号
	
	//QQ登录所需参数
	public String qq_openid;  
	public String con_request_conuin; // QQ的openid
    public String con_request_conuin_secret;  //secret
    public String con_request_conuintoken;   // token
    public String con_request_isqqshow; //是否已联合
	
	/**
	 * Needed so setData can post the login callback with runOnUiThread.
	 */
	Activity acty;
	public Login_Abst(Activity activity){
		super();
		this.acty = activity;
	}
	
	@Override
	public String getUrl() 
	{
		// The endpoint is the shared login base address with "login" appended.
		return ConstString.login_bbs_register_Ip + "login";
	}

	@Override
	public JSONObject getParams() 
	{
		JSONObject obj = new JSONObject();
		try 
		{
			obj.put("username", username);
			obj.put("password", password);
			
			// The two branches are exclusive: a first attempt never carries questionid or answer,
			// even when hasVerify is true.
			if(1 == times)
			{
				obj.put("lssubmit", "yes");
			}			
			else if(hasVerify)
			{
				obj.put("questionid", questionid);
				obj.put("answer", answer);
			}
			
			// The QQ fields and type "qq" are added only when an openid is present, so a plain
			// password login omits them entirely.
			if(!StringUtils.isEmpty(qq_openid )){
				obj.put("qq_openid", qq_openid);
				obj.put("con_request_conuin", con_request_conuin);  
	            obj.put("con_request_conuin_secret", con_request_conuin_secret);  
	            obj.put("con_request_conuintoken", con_request_conuintoken);  
	            obj.put("con_request_isqqshow", con_request_isqqshow); 
	            obj.put("type", "qq"); 
			}
			// The statistics helper's return value replaces obj, so whatever object it returns is
			// the one sent.
			obj = Util.getStatisticalData(obj);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return obj;
	}

	public void setParam(String us,String pw) {
		username = us;
		password = pw;
	}
	
	@Override
	public void setData(JSONObject result) 
	{
		// The raw reply is kept even when it is null, in which case every following step is
		// skipped.
		this.relust = result;
		if(null != result)
		{
			try 
			{
				// A missing errmsg only logs the exception; parsing of the reply continues.
				this.errMsg = result.getString("errmsg");
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// Profile parsing runs only while erroCode is still 0 at this point.
			if(erroCode == 0)
			{	
				try{
					String str = result.getString("errcode");
					// Example: errcode "-499" sets erroCode to 499 and returns, so no user is
					// stored and LoginOk is not called; an absent errcode is caught and falls
					// through to the JSONOK check.
					if("-499".equals(str)){
						erroCode = 499;
						return ;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if(!StringUtils.JSONOK(result))
				{
					erroCode = 1;
				}
				else
				{
					erroCode = 0;
					try {
						AppApplication.getInstance().deleteBaiDuTags();
						// getInt and getString throw when uid, username, avatar, auth or ttauth is
						// missing, which jumps to the catch below before any user is stored.
						uid = result.getInt("uid");
						username = result.getString("username");
						avatar = result.getString("avatar");
						auth = result.getString("auth");
						ttauth = result.getString("ttauth");
						// houseauth is optional; when absent the field keeps its earlier value,
						// and ""+houseauth later turns a null into the text "null".
						if( !result.isNull("houseauth") ){
							houseauth = result.getString("houseauth");
						}
						// Missing optional fields fall back to these defaults, e.g. gender "0" and
						// birth "0000-00-00".
						sightml = StringUtils.StringGetValue("sightml", result, "");
						gender = StringUtils.StringGetValue("gender", result, "0");
						affectivestatus = StringUtils.StringGetValue("affectivestatus", result, "");
						birth = StringUtils.StringGetValue("birth", result, "0000-00-00");
						
						isperfect = StringUtils.StringGetValue("isperfect", result, "");
						credits = StringUtils.StringGetValue("credits", result, "");
						grouptitle = StringUtils.StringGetValue("grouptitle", result, "");
						mobile = StringUtils.StringGetValue("mobile", result, "");
							
						//创建用户实体包含 用户名，用户id，auth 等参数
						userItem = new UserItem();
						// Each value is prefixed with "" to pass a String, so the int uid 42
						// becomes "42".
						userItem.setUid(""+uid);
						userItem.setStatus(""+"1");
						userItem.setUsername(""+username);
						userItem.setPassword("");
						userItem.setAvatar(""+avatar);
						userItem.setAuth(""+auth);
						userItem.setTtauth(""+ttauth);
						userItem.setHouseauth(""+houseauth);
						
						userItem.setSightml(""+sightml);
						userItem.setGender(""+gender);
						userItem.setAffectivestatus(""+affectivestatus);
						userItem.setBirth(""+birth);
						
						userItem.setIsperfect(""+isperfect);
						userItem.setCredits(""+credits);
						userItem.setGrouptitle(""+grouptitle);
						userItem.setMobile(""+mobile);
							
						//将用户信息保存内存
						if(AppApplication.getUserItem()!=null && AppApplication.getUserItem().getStatus().equals("1"))
							lastUID = AppApplication.getUserItem().getUid();
						
						AppApplication.setUserItem(userItem);
								
						//将用户信息保存数据库,并且把上次登陆账号改为未登陆状态
						saveUserInfoToSQLite();
						
						// The success callback is posted to the UI thread because setData may not
						// run on it.
						acty.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ContentData.LoginOk();
							}
						});
					} 
					catch (Exception e) 
					{	
						// Any failure here is only logged; erroCode has already been set to 0.
						e.printStackTrace();
					}
				}
			}
		}
	}

	//将账号保存数据库
	private void saveUserInfoToSQLite()
	{
		AppApplication.getSQLHelper();
		// Column values mirror the UserItem built in setData, with password, usergroup and email
		// stored empty.
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("status", "1");
		values.put("name", username);
		values.put("password", "");
		values.put("avatar", avatar);
		values.put("auth", auth);
		values.put("ttauth", ttauth);
		values.put("usergroup", "");
		values.put("phone", mobile);
		values.put("email", "");
		values.put("houseauth", houseauth);
		
		values.put("sightml", sightml);
		values.put("gender", gender);
		values.put("affectivestatus", affectivestatus);
		values.put("birth", birth);
		
		values.put("isperfect", isperfect);
		values.put("credits", credits);
		values.put("grouptitle", grouptitle);
		values.put("mobile", mobile);
		
		// Example: lastUID "7" runs "update account set status=0 where uid=7"; if lastUID equals
		// the new uid, that row is set to 0 and then replaced below.
		if(!TextUtils.isEmpty(lastUID))
		{
			String upDataSql="update account set status=0 where uid="+lastUID;
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}
		
		// Example: uid 42 gives "select * from account where uid=42"; a non-null list leads to
		// deleting that uid's rows before the fresh insert, so the table keeps one row for the
		// uid.
		String sql = "select * from account where uid="+AppApplication.getUserItem().getUid();
		List<UserItem> userList = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		if(userList != null)
		{
			sql = "delete from account where uid="+AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		// Inserted with status "1", making this the account marked as logged in.
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account",values);
		
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTtauth() {
		return ttauth;
	}

	public void setTtauth(String ttauth) {
		this.ttauth = ttauth;
	}

	public UserItem getUserItem() {
		return userItem;
	}

	public void setUserItem(UserItem userItem) {
		this.userItem = userItem;
	}

	public int getTimes() {
		return times;
	}

	/**
	 * Set this above 1 for a retry so getParams can send the verification answer instead of
	 * lssubmit.
	 */
	public void setTimes(int times) {
		this.times = times;
	}

	public int getQuestionid() {
		return questionid;
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public boolean isHasVerify() {
		return hasVerify;
	}

	/**
	 * Together with setQuestionid and setAnswer this must be set before getParams runs on a retry.
	 */
	public void setHasVerify(boolean hasVerify) {
		this.hasVerify = hasVerify;
	}

	public String getHouseauth() {
		return houseauth;
	}

	public void setHouseauth(String houseauth) {
		this.houseauth = houseauth;
	}

	public String getLastUID() {
		return lastUID;
	}

	public void setLastUID(String lastUID) {
		this.lastUID = lastUID;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIsperfect() {
		return isperfect;
	}

	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	/**
	 * A non-empty openid switches getParams to include every con_request_* field, so those should
	 * be set too.
	 */
	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getCon_request_conuin() {
		return con_request_conuin;
	}

	public void setCon_request_conuin(String con_request_conuin) {
		this.con_request_conuin = con_request_conuin;
	}

	public String getCon_request_conuin_secret() {
		return con_request_conuin_secret;
	}

	public void setCon_request_conuin_secret(String con_request_conuin_secret) {
		this.con_request_conuin_secret = con_request_conuin_secret;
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
	

}
