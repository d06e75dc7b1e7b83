/*
 * Requests one page of the private-message conversation with another user and turns each entry of
 * the reply into a ChatMsgItem. Set touid and curPage before requestParams. The request also
 * carries the current user's auth token from AppApplication. responseData refills the shared list
 * and overwrites page from the reply, so getList and getPage mean something only after a
 * successful parse.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.ChatMsgItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageDetailsInfo implements Info {

    private String errcode;

    private String errmsg;

    /**
     * Page value reported by the server in the last successful reply. It is separate from curPage,
     * which is the page that gets requested.
     */
    private int page;

    private Gson gson = new Gson();
    /**
     * 对方的uid
     */
    private int touid;
    /**
     * 当前页
     */
    private int curPage;
    /**
     * 解析后存放聊天详情的列表
     */
    private List<ChatMsgItem> list = new ArrayList<ChatMsgItem>();

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "space";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", AppApplication.getUserItem().getAuth());
            jsonObject.put("do", "pm");
            jsonObject.put("subop", "view");
            jsonObject.put("touid", touid);
            jsonObject.put("page", curPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            errcode = jsonObject.getString("errcode");
            // Only errcode "0" counts as success. Any other code keeps the previous list and page
            // and stores errmsg instead.
            if ("0".equals(errcode)) {
                //拿到页数
                page = jsonObject.getInt("page");
                //清空列表
                list.clear();
                //拿到消息列表详情列表
                JSONArray array = jsonObject.getJSONArray("pmlist");
                // The list is cleared before this loop, so a JSONException on entry i leaves only
                // entries 0 to i-1 in it. For example, a bad third entry leaves two items.
                for (int i = 0; i < array.length(); i++) {
                    //根据条目解析列表中的每一个实体对象
                    ChatMsgItem item = gson.fromJson(array.getJSONObject(i)
                            .toString(), ChatMsgItem.class);
                    //存放的列表中
                    list.add(item);
                }
            } else {
                // errmsg is set only on failure, so after a later success it still holds the
                // message from the earlier failure.
                errmsg = jsonObject.getString("errmsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFromDb(JSONArray array) {

    }

    @Override
    public String requestResult() {
        return errcode;
    }

    @Override
    public String getMessage() {
        return errmsg;
    }


    @Override
    public void setRequestResult(String s) {

    }

    /**
     * 设置当前页
     *
     * @param curPage
     */
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * 获取解析后的消息详情列表
     *
     * @return
     */
    public List<ChatMsgItem> getList() {
        // Returns the field itself, so a later responseData clears and refills the same list that
        // a caller is holding.
        return list;
    }

    /**
     * 设置页数
     *
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 获取页数
     *
     * @return
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置对方的uid
     *
     * @param touid
     */
    public void setTouid(int touid) {
        this.touid = touid;
    }
}
