/*
 * Shows the replies and likes other users have left for the current user, fetched from the network
 * and drawn in a list. initData and the error view's retry button both show a loading dialog and
 * call quaryWFXmsg. That method runs a WFXmessageGet request on a worker thread and posts the
 * result back through myHandler. On the UI thread the response is checked, its list is stored in
 * msgList and a new WFX_MessageAdapter is bound. The adapter and its row click listeners read
 * msgList directly, so msgList must be assigned before the adapter is set. Tapping a row opens
 * WfxTypeinfoActivity for that message.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WFX_Message;
import com.brivotra.entity.WFXmessageGet;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;

import java.util.List;

/**
 * 消息列表：显示别人对我的回复和点赞，点击进入详情页
 */
public class WFX_MessageActivity  extends BaseActivity {

    private TopBarCommonView myTopBar;
    /**
     * Written by the worker thread and then read by the runnable it posts. A new request object is
     * created for every query.
     */
    private WFXmessageGet msginfo; // 获取用户分享的信息
    /**
     * Created together with the activity, so it is bound to the UI thread's looper, and posting to
     * it moves result handling back to the thread that may touch views.
     */
    private Handler myHandler = new Handler();
    private ListView wfx_msg;
    /**
     * Shared by the adapter and its click listeners. It is null until the first accepted response,
     * and the adapter then reports zero rows.
     */
    private List<WFX_Message> msgList;
    private WFX_MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfx_message_ly);
        initAll();
    }

    @Override
    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.top_title.setText("消息列表");
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.back_txt.setVisibility(View.VISIBLE);
        myTopViewBar.right_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setText("清空");
        // "清空" hides the list and binds a fresh adapter. msgList itself is not cleared here, so
        // the new adapter still reads the same entries.
        myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wfx_msg.setVisibility(View.GONE);
                wfx_msg.setAdapter(new WFX_MessageAdapter());
            }
        });
        wfx_msg = (ListView)findViewById(R.id.wfx_msg);
        // Retry repeats the whole load, and shows the loading dialog first because the result
        // runnable in quaryWFXmsg is what dismisses it.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogUtil.getInstance().getLoadDialog(WFX_MessageActivity.this).show();
                quaryWFXmsg();
            }
        });
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initData() {
        // The dialog shown here is dismissed only when the posted result runnable runs.
        DialogUtil.getInstance().getLoadDialog(this).show();
        quaryWFXmsg();
    }

    /**
     * 获取网络数据
     */
    private void quaryWFXmsg() {
        try {
            // Hides the error view before each attempt, because JsonErroMsg may show it again if
            // the new response fails its check.
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                public void run() {
                    // The request is built and sent off the UI thread, and the result is posted
                    // back only after postStringRequest returns.
                    msginfo = new WFXmessageGet(false);
                    HttpConnect.postStringRequest(msginfo);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().dismiss();
                            if (!StringUtils.isList(myAbstList))
                                myAbstList.remove(msginfo);
                            JsonErroMsg myJsonErro = new JsonErroMsg(WFX_MessageActivity.this,
                                    myErroView);
                            // msgList is replaced only when checkJson_new accepts the response, so
                            // on a failed check the rows from the last good load stay.
                            if (myJsonErro.checkJson_new(msginfo)) {
                                msgList = msginfo.getList();
                                // A fresh adapter makes the ListView read the count again from the
                                // new msgList.
                                adapter = new WFX_MessageAdapter();
                                wfx_msg.setAdapter(adapter);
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
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }

    class WFX_MessageAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * Only one holder field is kept for the whole adapter, and it is overwritten on every
         * getView call, so it is valid only within that call.
         */
        private HoldView holdView;

        public WFX_MessageAdapter() {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return msgList == null ? 0 : msgList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when the ListView has no recycled view. The tag caches the
            // child lookups so recycled rows skip findViewById.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mLayoutInflater.inflate(R.layout.wfx_message_adapter, parent, false);
                holdView.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
                holdView.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
                holdView.no_more = (TextView) convertView.findViewById(R.id.no_more);
                holdView.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
                holdView.msg_prise = (TextView) convertView.findViewById(R.id.msg_prise);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            holdView.msg_name.setText(msgList.get(position).getName());
            holdView.msg_time.setText(msgList.get(position).getTime());

            // An isprise value of "0" marks a reply, which shows the message text with the "回复你："
            // prefix. Any other value hides the text and shows the like line instead.
            if (msgList.get(position).getIsprise().equals("0")) {
                holdView.msg_content.setVisibility(View.VISIBLE);
                holdView.msg_prise.setVisibility(View.GONE);
                holdView.msg_content.setText("回复你："+msgList.get(position).getMessage());
            } else {
                holdView.msg_content.setVisibility(View.GONE);
                holdView.msg_prise.setVisibility(View.VISIBLE);
            }

            // Only the last row shows no_more. With 5 messages, position 4 shows it. Other rows
            // hide it explicitly, because a recycled view may still have it visible.
            if(position == msgList.size()-1){
                holdView.no_more.setVisibility(View.VISIBLE);
            }else{
                holdView.no_more.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so that the captured position matches the
            // row this view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WFX_MessageActivity.this, WfxTypeinfoActivity.class);
                    intent.putExtra("name", "详情");
                    // For a reply, praid is null. Otherwise the isprise value itself is passed:
                    // "0" gives null, "12" gives "12".
                    intent.putExtra("praid", "0".equals(msgList.get(position).getIsprise()) ? null : msgList.get(position)
                            .getIsprise());
                    intent.putExtra("tid", msgList.get(position).getTid());
                    intent.putExtra("url", msgList.get(position)
                            .getDetailurl());
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    /**
     * Cache of one row's child views, stored as that row view's tag.
     */
    class HoldView {
        TextView msg_name;
        TextView msg_time;
        TextView no_more;
        TextView msg_content;
        TextView msg_prise;
    }
}
