/*
 * Binds a list of incoming friend requests to rows showing avatar, user name, the request message
 * and an add button. The list passed to the constructor is held by reference and changed in place.
 * Tapping the button calls queryData, which sends an add request on a new thread and then posts
 * the result to the handler. On success it marks the entry, stores a contact row locally and
 * appends a friend entry to the static list in UserCenterFragment.
 */
package com.brivotra.near.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.pridania.appview.RoundImageView;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.fragment.UserCenterFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.bean.GetNewFriendBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.AddFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 *附近好友:添加新朋友的Adapter
 */
public class AddNewfriendsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Not copied: queryData later reads and updates entries of this same list by position, so any
     * caller holding it sees those changes.
     */
    private List<GetNewFriendBean> names;
    private Context context;
    /**
     * Overwritten on each getView call, so after binding it refers to the row bound last rather
     * than to any particular row.
     */
    private ViewHolder vHolder=null;
    private Object lock = new Object();
    /**
     * Replaced on every queryData run, inside the background thread, and then used from the posted
     * result handler to show the outcome.
     */
    public Toast_Dialog_My toastMy;

    public AddNewfriendsAdapter(Context context, List<GetNewFriendBean> names) {
        inflater = LayoutInflater.from(context);
        this.names=names;
        this.context=context;
    }

    @Override
    public int getCount() {
        return names.size() ;
    }

    @Override
    public GetNewFriendBean getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=null;
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // while the list attaches it; recycled rows get their holder back from the tag.
        if(convertView==null){
            vHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.get_newfriends, parent,false);
            vHolder.userPhoto=(RoundImageView) convertView.findViewById(R.id.userPhoto);
            vHolder.userName=(TextView) convertView.findViewById(R.id.userName);
            vHolder.userMsg=(TextView) convertView.findViewById(R.id.userMsg);
            vHolder.addfriend=(ImageView) convertView.findViewById(R.id.addfriend);
            convertView.setTag(vHolder);
        }else{
            vHolder=(ViewHolder)convertView.getTag();
        }
        vHolder.userName.setText(names.get(position).getUsername());
        // Shows only the text after the marker, e.g. "你好附言：hi" gives "hi"; the limit -1 keeps a
        // trailing empty part, so "你好附言：" yields an empty message and index 1 still exists.
        if(names.get(position).getNote().contains("附言：")){
            vHolder.userMsg.setText(names.get(position).getNote().split("附言：", -1)[1]);
        }else{
            vHolder.userMsg.setText(names.get(position).getNote());
        }
        //邀请好友加入
        vHolder.addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's fuid and position are passed so the result handler can update that
                // same list entry after the request.
                queryData(vHolder.addfriend,names.get(position).getFuid(),position);
            }
        });
        // Only the exact string "1" counts as already added; null or any other value shows the add
        // icon.
        if("1".equals(names.get(position).getIsFriend())) {
            vHolder.addfriend.setClickable(false);
            vHolder.addfriend.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.isadd_icon));
        } else{
            vHolder.addfriend.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gotoadd_icon));
        }
        RoundImageView image = vHolder.userPhoto;
        String url = names.get(position).getAvatar();
        // An empty avatar URL skips the loader call entirely.
        if (!StringUtils.isEmpty(url))
            AppApplication.getGameImageLoader().DisplayImage(url, image, R.drawable.person_btn);
        view =convertView;
        return view;
    }
    /**
     * A Handler built without a Looper argument is bound to the thread that creates the adapter;
     * results posted here run on that thread.
     */
    public Handler mHandler=new Handler();
    /**
     * Kept as a field so the posted runnable can read erroCode and errMsg from the same request
     * object after postStringRequest returns.
     */
    private AddFriend myInfo;
    /**
     * Shows the loading dialog, then performs the request off the calling thread and posts all
     * list and UI updates back through mHandler.
     */
    public void queryData(final ImageView v, final String uid, final int i) {
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    toastMy=new Toast_Dialog_My(context);
                    // The request carries the friend uid and the action "add"; its outcome is read
                    // back from this object's erroCode and errMsg fields.
                    myInfo = new AddFriend(uid, null,"add");
                    HttpConnect.postStringRequest(myInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed first, so it closes on success, on an error
                            // code and when handling throws.
                            DialogUtil.getInstance().dismiss();
                            try {
                                if (myInfo.erroCode == 0) {
                                    // Setting "1" and refreshing makes getView show the added icon
                                    // and disable the button for this row.
                                    names.get(i).setIsFriend("1");
                                    notifyDataSetChanged();
                                    // The local contact stores the avatar URL in the remark field,
                                    // and isfrend is set to "0".
                                    ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
                                    ECContacts e = new ECContacts();
                                    e.setContactid(names.get(i).getFuid());
                                    e.setRemark(names.get(i).getAvatar());
                                    e.setNickname(names.get(i).getUsername());
                                    e.setAffectivestatus(names.get(i).getAffectivestatus());
                                    e.setSightml(names.get(i).getSightml());
                                    e.setAge(names.get(i).getAge());
                                    e.setRegdate(names.get(i).getRegdate());
                                    e.setGender(names.get(i).getGender());
                                    e.setIsfrend("0");
                                    objects.add(e);
                                    ContactSqlManager.insertContacts(objects);
                                    GetFriendBean bean = new GetFriendBean();
                                    bean.setAvatar(names.get(i).getAvatar());
                                    bean.setUsername(names.get(i).getUsername());
                                    bean.setUid(names.get(i).getFuid());
                                    // Shared static list: the new friend appears there without a
                                    // reload.
                                    UserCenterFragment.names.add(bean);
                                    toastMy.toshow("接受好友添加请求。");
                                } else {
                                    // Falls back to a generic message when the server gives no
                                    // errMsg.
                                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"亲！请求出错！":myInfo.errMsg);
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
    class ViewHolder{
        RoundImageView userPhoto;
        TextView userName;
        TextView userMsg;
        ImageView addfriend;
    }

}
