/*
 * Receives Baidu push callbacks. Bind, unbind and tag callbacks only log their results, and
 * pass-through messages are parsed but not acted on. Each arriving notification is saved through
 * DBService as a SystemMsgBean, after which an update broadcast is sent. A clicked notification
 * either opens GetNewfriendsActivity, for a fixed description text, or is handed to checkClick.
 * checkClick reads the "extras" object of the custom-content JSON and opens the screen chosen by
 * its typename.
 */
package com.brivotra.baidu.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.acty.GrouponDetailsActy;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.db.DBService;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZT_DetialActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.near.acty.GetNewfriendsActivity;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.melmevio.IndexPageActivity;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind用来处理startWork返回值； onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onNotificationArrived在通知到达时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	/**
	 * Action string set on the Intent in onNotificationClicked; that Intent is both broadcast and
	 * used to start GetNewfriendsActivity.
	 */
	public static final String NOTIFY_NEWFRIEND_COUNT_UPDATE ="NOTIFY_NEWFRIEND_COUNT_UPDATE";
    /** TAG to Log */
    public static final String TAG = "push_reciver_xmf";

    /**
     * Created on the first onNotificationArrived call that finds it null, then reused by later
     * calls on the same receiver instance.
     */
    DBService db;

    /**
     * 绑定请求的结果通过onBind返回。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // Logs the bind result; per the Javadoc, an errorCode of 0 means binding succeeded.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // Only non-empty custom content is parsed. Malformed JSON is caught and printed, so this
        // callback never throws on bad input.
        if (!TextUtils.isEmpty(customContentString)) {
        	try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.optString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
        // Notifications without custom content do nothing on click beyond the log line above.
        if (!StringUtils.isEmpty(customContentString)) {
        	// The exact description text "您有一条新消息" is the only thing that routes to the
        	// new-friends screen. Every other description goes through checkClick's typename
        	// dispatch.
        	if(description.equals("您有一条新消息")){
        		Intent msg_intent = new Intent(context, GetNewfriendsActivity.class);
        		msg_intent.setAction(NOTIFY_NEWFRIEND_COUNT_UPDATE);
        		context.sendBroadcast(msg_intent);
        		// The new-task flag is needed because the activity is started from a receiver's
        		// Context rather than from an Activity.
        		msg_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(msg_intent);
			}else{
				checkClick(context, customContentString);
			}
        }
    }

    /**
     * 判断指定的Activity是否位于当前任务栈顶
     * @param mContext
     * @param activityClassName
     * @return
     */
    public static boolean isActivityRunning(Context mContext, String activityClassName) {

			// Asks only for the single most recent task, so the result describes the top activity
			// of that one task.
			ActivityManager activityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
			// With no task information, the method falls through and returns false.
			if (info != null && info.size() > 0) {
				ComponentName component = info.get(0).topActivity;
				// Compares fully qualified class names, so the caller must pass the name as
				// returned by ComponentName.getClassName.
				if (activityClassName.equals(component.getClassName())) {
					return true;
				} 
			}
			
		return false;
	}
    
    /**
     * 通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        try {
    	// The DBService is built lazily here because the receiver gets its Context only through
    	// the callback.
    	if (db == null) {
			db = new DBService(context);
		}
    	
		SystemMsgBean ibean = new SystemMsgBean();
		ibean.setDescription(description);
		
		
		// With no custom content, the message is stored as type "0" with the current time in epoch
		// seconds.
		if(StringUtils.isEmpty(customContentString)){
			ibean.setType("0");
			ibean.setCustomContentString("");
			// Example: System.currentTimeMillis() of 1234567890123 gives 1234567890123/1000 =
			// 1234567890, stored as the string "1234567890".
			ibean.setTime(""+System.currentTimeMillis()/1000);
			
		}else{
			ibean.setCustomContentString(customContentString);
			// getJSONObject throws when "extras" is absent or is not an object. The outer catch
			// then skips both the insert and the broadcast, leaving only the log lines.
			JSONObject object = new JSONObject(customContentString).getJSONObject("extras");
			
			if(object != null){
				// optString returns an empty string for a missing key, which makes the code fall
				// back to the current time in seconds.
				String times = object.optString("dateline");
				if(StringUtils.isEmpty(times)){
					ibean.setTime(""+System.currentTimeMillis()/1000);

				}else{
					ibean.setTime(times);
				}
				
				
				String type_from = object.optString("type_from");
				// Any type_from other than "system_msg", including a missing one, marks the
				// message as type "1"; only "system_msg" gives "0".
				if (!"system_msg".equals(type_from)) {
					ibean.setType("1");
				}else {
					ibean.setType("0");
				}
			}
			
			
		}
		// New messages start with click state "0", and the three spare text fields are stored as
		// empty strings.
		ibean.setClick("0");
		ibean.setTest1("");
		ibean.setTest2("");
		ibean.setTest3("");
		// The insert runs before the broadcast, so receivers of the update can read the new row.
		LogTools.printLog(TAG, "添加消息 is:" + db.sytemMsg_Insert(ibean));
		Intent updateIntent = new Intent();
		updateIntent.setAction("broad_update_friend_state");
		// The broadcast is sent through the application instance rather than the callback Context,
		// using the plain action "broad_update_friend_state".
		AppApplication.getInstance().sendBroadcast(updateIntent);	
		
		} catch (Exception e) {
			e.printStackTrace();
			try {
				LogTools.printLog(TAG, e.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
		}
        
        // Logged after the save attempt, whether that attempt succeeded or failed.
        Log.d(TAG, notifyString);
        
    }
    
    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString); 
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        // requestId is accepted but left out of this log line, unlike the other tag callbacks.
        Log.d(TAG, responseString); 
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

    }
    
    /**
     * 根据推送自定义内容中的typename打开对应页面，没有typename时打开首页
     */
    public static void checkClick(Context context, String values){
    	
    	
    	 // This Intent is used only when extras has no typename key. An empty values string opens
    	 // nothing.
    	 Intent mainAct = new Intent(context, IndexPageActivity.class);
		 try {
			if (!StringUtils.isEmpty(values)) {
				JSONObject jo = new JSONObject(values);
				// A missing "extras" object throws, and the outer catch then means no screen opens
				// at all.
				JSONObject object = jo.getJSONObject("extras");

				// Presence of the key decides the branch. A typename that is present but matches
				// none of the values below opens nothing.
				if (object.has("typename")) {
					String typename = object.optString("typename");
					String view_pid = "";
					String page = "";
					try {
						view_pid = object.optString("view_pid");
						// view_pid and page default to empty strings and are passed on only by the
						// thread_info and forum_activity branches.
						page = object.optString("page");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (!TextUtils.isEmpty(typename)
							&& typename.equals("forum_info")) {
						Intent intent = new Intent(context,
								BbsSectionListActy.class);
						// Every typename branch reads a "content" object with getJSONObject, so a
						// missing content ends in the outer catch with no screen opened.
						JSONObject object2 = object.getJSONObject("content");
						intent.putExtra("fid", object2.optString("id"));
						intent.putExtra("name", "默认版块");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("thread_info")) {
						JSONObject object2 = object.getJSONObject("content");
						String tid = "";
						String types = "";
						try {
							tid = object2.optString("id");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						try {
							// Unlike the content id, "types" is read from extras, not from
							// content.
							types = object.optString("types");
						} catch (Exception e) {
							e.printStackTrace();
						}
							Intent intent;
						// Example: with tid "42", the url becomes ConstString.Bui_Detail_IP +
						// "42&client=1".
						if("biuthread".equals(types)){
							intent = new Intent(context, WfxinfoActivity.class);
							String webUrl = ConstString.Bui_Detail_IP + tid
									+ "&client=1";

							intent.putExtra("url", webUrl);
							intent.putExtra("name", "详情");
							intent.putExtra("tid", tid);
						}else{
							intent = new Intent(context, BbsPostDetailActy.class);
							intent.putExtra("name", "帖子详情");
							intent.putExtra("tid", tid);
						}
						intent.putExtra("view_pid", view_pid);
						intent.putExtra("page", page);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("news_list")) {
						// The news-list screen gets no extras beyond the new-task flag.
						Intent intent = new Intent(context, NewsActivity.class);
						object.getJSONObject("content");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("news_info")) {
						Intent intent = new Intent(context,
								ClearWebViewActivity.class);
						JSONObject object2 = object.getJSONObject("content");
						String link = "";
						try {
							link = object2.optString("link");
						} catch (Exception e) {
							e.printStackTrace();
						}
						intent.putExtra("URL", link);
						// The "link" branch below passes the same type "0" but adds no title
						// extra.
						intent.putExtra("type", "0");
						intent.putExtra("title", "新闻详情");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("app_list")) {
						Intent intent = new Intent(context,
								NewArrivalsActivity.class);
						JSONObject object2 = object.getJSONObject("content");
						// The content id is passed as the category id, and app_title as the screen
						// title.
						intent.putExtra("catid", object2.optString("id"));
						intent.putExtra("title",
								object2.optString("app_title"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("link")) {
						Intent intent = new Intent(context,
								ClearWebViewActivity.class);
						JSONObject object2 = object.getJSONObject("content");
						intent.putExtra("URL", object2.optString("link"));
						intent.putExtra("type", "0");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("topic")) {
						Intent intent = new Intent(context,
								Game_ZT_DetialActivity.class);
						JSONObject object2 = object.getJSONObject("content");
						try {
							intent.putExtra("title",
									object2.optString("app_title"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						intent.putExtra("tid", object2.optString("id"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("groupbuy_list")) {
						Intent intent = new Intent(context,
								GrouponDetailsActy.class);
						JSONObject object2 = object.getJSONObject("content");
						// Only the content id is passed, under the key "id".
						intent.putExtra("id", object2.optString("id"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(typename)
							&& typename.equals("app_info")) {
						Intent intent = new Intent(context,
								Game_Detial_Activity.class);
						JSONObject object2 = object.getJSONObject("content");
						// The content id is passed under the key "pid".
						intent.putExtra("pid", object2.optString("id"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else if (!TextUtils.isEmpty(typename)
							&& typename.equals("forum_activity")) {
						JSONObject object2 = object.getJSONObject("content");
						String eventid="",types = "";
						try {
							// Here both eventid and type come from content, while the thread id
							// below is read from content's "tid" rather than "id".
							eventid = object2.optString("eventid");
							types = object2.optString("type");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Intent intent;
						// A content type of "2" opens the activity screen; any other value,
						// including a missing one, opens the post detail screen.
						if("2".equals(types)){
							intent = new Intent(context, HuoDongInfoActivity.class);
						}else{
							intent = new Intent(context, BbsPostDetailActy.class);
						}
							
							intent.putExtra("name", "帖子详情");
							intent.putExtra("tid", object2.optString("tid"));
							// islink is always "1" in this branch, and type and eventid are passed
							// to whichever screen was chosen.
							intent.putExtra("islink", "1");
							intent.putExtra("type", types);
							intent.putExtra("eventid", eventid);
						intent.putExtra("view_pid", view_pid);
						intent.putExtra("page", page);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
						
					
				} else {
					mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mainAct);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

}
