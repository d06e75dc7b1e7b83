package com.brivotra.near.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.AddNewfriendsAdapter;
import com.brivotra.near.bean.GetNewFriendBean;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.info.ClearNewFriend;
import com.brivotra.near.info.NearNewFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class GetNewfriendsActivity extends BaseActivity {
    private ListView list_addcontacts;
    private NearNewFriend myInfo;
    public static List<GetNewFriendBean> names;
    private AddNewfriendsAdapter adapter;
    public Toast_Dialog_My toastMy;
    private Object lock = new Object();
    public Handler mHandler = new Handler();
    public static boolean needfresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_addnewfriends);
        initAll();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_addfriend);
        myTopBar.top_title.setText("新的好友");
        list_addcontacts = (ListView) findViewById(R.id.list_addcontacts);
        list_addcontacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NearPersonListBean ibean = new NearPersonListBean();
                ibean.setAffectivestatus(adapter.getItem(position).getAffectivestatus());
                ibean.setAge(adapter.getItem(position).getAge());
                ibean.setAvatar(adapter.getItem(position).getAvatar());
                ibean.setGender(adapter.getItem(position).getGender());
                ibean.setRegdate(adapter.getItem(position).getRegdate());
                ibean.setSightml(adapter.getItem(position).getSightml());
                ibean.setUid(adapter.getItem(position).getFuid());
                ibean.setUsername(adapter.getItem(position).getUsername());
                Intent intent = new Intent(context, NearPersonMsg_Acty.class);
                if (adapter.getItem(position).getIsFriend().equals("0")) {
                    intent.putExtra("numType", 2);
                }
                intent.putExtra("noteText", adapter.getItem(position).getNote());
                Bundle bs = new Bundle();
                bs.putSerializable("ibean", ibean);
                intent.putExtras(bs);
                startActivityForResult(intent, 0);
            }
        });
        myTopBar.tv_submit.setText("清空");
        myTopBar.tv_submit.setVisibility(View.VISIBLE);
        myTopBar.tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoClear();
            }
        });
    }

    protected void gotoClear() {
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
            new Thread(new Runnable() {
                public void run() {
                    final ClearNewFriend clearInfo = new ClearNewFriend("0");
                    HttpConnect.postStringRequest(clearInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().dismiss();
                            try {
                                if (clearInfo.erroCode != 0) {
                                    toastMy = new Toast_Dialog_My(GetNewfriendsActivity.this);
                                    String erroString = StringUtils.isEmpty(clearInfo.errMsg) ? "亲！请求出错！": clearInfo.errMsg;
                                    toastMy.toshow(erroString);
                                } else {
                                    names = new ArrayList<GetNewFriendBean>();
                                    adapter = new AddNewfriendsAdapter(GetNewfriendsActivity.this, names);
                                    list_addcontacts.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initData() {
        queryData();
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        names = null;
        needfresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needfresh) {
            needfresh = false;
            adapter.notifyDataSetChanged();
        }

    }

    public void queryData() {
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
            new Thread(new Runnable() {
                public void run() {
                    myInfo = new NearNewFriend();
                    HttpConnect.postStringRequest(myInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().dismiss();
                            try {
                                if (myInfo.erroCode != 0) {
                                    toastMy = new Toast_Dialog_My(GetNewfriendsActivity.this);
                                    String erroString = StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg;
                                    toastMy.toshow(erroString);
                                } else {
                                    names = myInfo.getNames();
                                    adapter = new AddNewfriendsAdapter(GetNewfriendsActivity.this, names);
                                    list_addcontacts.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
