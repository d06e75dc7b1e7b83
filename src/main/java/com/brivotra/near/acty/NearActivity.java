package com.brivotra.near.acty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.callback.LocationCallback;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.Location_Abst;
import com.brivotra.near.info.NearGetFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout n_msg;
    private RelativeLayout n_frd;
    private RelativeLayout n_man;
    private NearGetFriend myInfo;
    private Location_Abst locationAbst;
    private TitleBar mytitlebar;
    private List<GetFriendBean> names;
    public Toast_Dialog_My toastMy;
    private String newNum;
    private TextView msg_num;
    private int msgcount;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broad_update_skin")) {
                context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
            }
        }
    };

    private LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void getValues(BDLocation location, double latitude, double longitude, int numType) {

            locationAbst = new Location_Abst(latitude, longitude);
            updateLocation();

        }
    };
    private BroadcastReceiver msgUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ccc", "消息更新");
            msgcount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
            if (msgcount > 0) {
                msg_num.setVisibility(View.VISIBLE);
            } else {
                msg_num.setVisibility(View.GONE);
            }
            msg_num.setText(Integer.toString(msgcount));
        }
    };
    private Object lock = new Object();
    public Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_tab);
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_skin");
        AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
        initView();
        initAll();
        settitlebar();
        DialogUtil.getInstance().getLoadDialog(context).show();

        AppApplication.getInstance().loactionStart(locationCallback);

        locationCallback.myNumType = 1;
    }

    @Override
    public void onResume() {

        super.onResume();
        context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());

        msgcount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
        if (msgcount > 0) {
            msg_num.setVisibility(View.VISIBLE);
        } else {
            msg_num.setVisibility(View.GONE);
        }
        msg_num.setText(Integer.toString(msgcount));
    }

    @Override
    public void onStop() {
        super.onStop();
        locationCallback.myNumType = 0;

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView() {
        n_msg = (RelativeLayout) findViewById(R.id.n_msg);
        msg_num = (TextView) findViewById(R.id.msg_num);
        msg_num.setText(Integer.toString(msgcount));
        n_frd = (RelativeLayout) findViewById(R.id.n_frd);
        n_man = (RelativeLayout) findViewById(R.id.n_man);
        //注册广播
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("NOTIFY_MESSAGE_COUNT_UPDATE");
        registerReceiver(msgUpdateReceiver, filter_dynamic);
    }

    public void settitlebar() {
        mytitlebar = (TitleBar) findViewById(R.id.mytitlebar);
        mytitlebar.titleTV.setText("附近的人");
        mytitlebar.backTV.setVisibility(View.VISIBLE);
        mytitlebar.backTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });
        mytitlebar.leftIM.setVisibility(View.GONE);
        mytitlebar.rightIM.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        n_msg.setOnClickListener(this);
        n_frd.setOnClickListener(this);
        n_man.setOnClickListener(this);
    }

    @Override
    public void initData() {
        names = new ArrayList<GetFriendBean>();
        queryContacts();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        names = null;
        unregisterReceiver(msgUpdateReceiver);
        AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);

    }

    public void queryContacts() {
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
            new Thread(new Runnable() {
                public void run() {
                    myInfo = new NearGetFriend(AppApplication.getUserItem().getUid(), AppApplication
                            .getUserItem().getAuth());
                    HttpConnect.postStringRequest(myInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myInfo.erroCode != 0) {
                                    toastMy = new Toast_Dialog_My(NearActivity.this);
                                    String erroString = StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
                                            : myInfo.errMsg;
                                    toastMy.toshow(erroString);

                                } else {
                                    Log.i("ccc", (myInfo.getNames().size()) + "====");
                                    names = myInfo.getNames();

                                    for (int i = 0; i < names.size(); i++) {
                                        char first = StringUtils.getPinYin(names.get(i).getUsername()).charAt(0);
                                        int firstCar = (int) first;
                                        names.get(i).setFirstCar(firstCar);

                                    }
                                    Collections.sort(names);

                                    newNum = myInfo.getNewNum();

                                    DialogUtil.getInstance().dismiss();
                                    ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
                                    ArrayList<ECContacts> contact = ContactSqlManager.getContacts();
                                    for (int i = 0; i < names.size(); i++) {
                                        ECContacts contacts = new ECContacts();
                                        contacts.setContactid(names.get(i).getUid());
                                        contacts.setRemark(names.get(i).getAvatar());
                                        contacts.setNickname(names.get(i).getUsername());
                                        contacts.setAffectivestatus(names.get(i).getAffectivestatus());
                                        contacts.setSightml(names.get(i).getSightml());
                                        contacts.setAge(names.get(i).getAge());
                                        contacts.setRegdate(names.get(i).getRegdate());
                                        contacts.setGender(names.get(i).getGender());
                                        contacts.setIsfrend("0");
                                        objects.add(contacts);
                                        for (int j = contact.size() - 1; j >= 0; j--) {
                                            if (contact.get(j).getContactid().equals(names.get(i).getUid())) {
                                                contact.remove(j);
                                            }
                                        }
                                    }
                                    for (int i = 0; i < contact.size(); i++) {
                                        ECContacts contacts = new ECContacts();
                                        contacts.setContactid(contact.get(i).getContactid());
                                        contacts.setRemark(contact.get(i).getRemark());
                                        contacts.setNickname(contact.get(i).getNickname());
                                        contacts.setAffectivestatus(contact.get(i).getAffectivestatus());
                                        contacts.setSightml(contact.get(i).getSightml());
                                        contacts.setAge(contact.get(i).getAge());
                                        contacts.setRegdate(contact.get(i).getRegdate());
                                        contacts.setGender(contact.get(i).getGender());
                                        contacts.setIsfrend("1");
                                        objects.add(contacts);
                                    }
                                    Log.i("ccc", "objects=" + objects.size());
                                    ContactSqlManager.insertContacts(objects);


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                DialogUtil.getInstance().dismiss();
                            }

                        }
                    });

                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateLocation() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnect.postStringRequest(locationAbst);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                    }
                });

            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n_msg:
                Intent intent = new Intent(context, Near_messageActivity.class);
                this.startActivity(intent);
                break;
            case R.id.n_frd:
                Intent intent1 = new Intent(context, NearFriendActivity.class);
                intent1.putExtra("numType", 2);
                startActivity(intent1);

                break;
            case R.id.n_man:
                startActivity(new Intent(context, NearPerson_IndexList_Acty.class));
                break;
        }
    }

}
