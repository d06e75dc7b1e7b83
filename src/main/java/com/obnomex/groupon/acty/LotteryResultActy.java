/*
 * Shows the result of one lottery: the item id and name come as strings in the Intent, and the
 * prize record is asked for once in onCreate. A loading dialog stays up while the request runs,
 * and mHandler closes it for any message. On success the handler fills the status line and the
 * list of numbers; on failure it hides the content and shows the failed view. Tapping the item
 * reopens GrouponDetailsActy for that id and closes this screen.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.PrizeInfo;
import com.obnomex.groupon.item.LotteryNumItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖结果列表
 * */
public class LotteryResultActy extends BaseActy {

    private TitleBar titleBar;

    /**
     * Held as a String; when empty or missing, no request is sent and the product tap does
     * nothing.
     */
    private String id="",name ="";
    private PrizeInfo prizeInfo = new PrizeInfo();
    /**
     * Has the same value as a code in JoinLotteryActy, but each screen uses its own handler, so
     * they do not clash.
     */
    private final int GET_PRIZE_INFO_OK = 18;

    private TextView nameTV,lotteryStatusTV;
    private LinearLayout lotteryLL;
    private ImageView lineIV;
    private ListView listView;
    private ItemAdapter itemAdapter;
    private LoadFailedView loadFailedView;
    private LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_lottery_result);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        findViews();
        requestData();
    }
    private void requestData(){
        // With no id there is no request and no dialog, so the views stay as the layout first
        // shows them.
        if(!TextUtils.isEmpty(id)){
            prizeInfo.setPid(id);
            DialogUtil.getInstance().getLoadDialog(context).show();
            HttpApi.getInstance().doActionWithMsg(prizeInfo, mHandler, GET_PRIZE_INFO_OK, "GBK");
        }
    }
    private void findViews(){
        titleBar = (TitleBar) findViewById(R.id.alr_tb_titlBar);
        titleBar.setTitleText("抽奖结果");
        titleBar.backTV.setOnClickListener(this);
        nameTV = (TextView) findViewById(R.id.alr_tv_name);
        lotteryStatusTV = (TextView) findViewById(R.id.alr_tv_lottery_status);
        lotteryLL = (LinearLayout) findViewById(R.id.alr_ll_lottery);
        lineIV = (ImageView) findViewById(R.id.alr_iv_line);
        listView = (ListView) findViewById(R.id.alr_lv_list);

        itemAdapter = new ItemAdapter(this);
        listView.setAdapter(itemAdapter);
        findViewById(R.id.alr_ll_product).setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.alr_ll_content);
        loadFailedView = (LoadFailedView) findViewById(R.id.alr_lfv_failed);
        // The failed view stays hidden until a reply comes back with a result other than "0".
        loadFailedView.setVisibility(View.GONE);
    }

    private void bindViews(){
        nameTV.setText(name);
        // An is_open of "0" means not yet drawn and "1" shows the winning number; any other value
        // leaves the status text and the visibility of lotteryLL and lineIV as they were.
        if("0".equals(prizeInfo.getIs_open())){
            lotteryStatusTV.setText("本单还未开奖");
            lineIV.setVisibility(View.VISIBLE);
            lotteryLL.setVisibility(View.GONE);
        } else if("1".equals(prizeInfo.getIs_open())){
            lotteryStatusTV.setText("中奖号码："+prizeInfo.getOpen_number());
            lineIV.setVisibility(View.GONE);
            lotteryLL.setVisibility(View.VISIBLE);
        }
        ArrayList<LotteryNumItem> itemArrayList = prizeInfo.getList();
        // The raw List cast lets the LotteryNumItem list pass to addItems; the items are added to
        // what the adapter already holds.
        itemAdapter.addItems((List) itemArrayList);
        itemAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case  R.id.alr_ll_product:
                if(!TextUtils.isEmpty(id)){
                    Intent intent = new Intent(this, GrouponDetailsActy.class);
                    // Parsed back to an int because GrouponDetailsActy receives "id" as an int, as
                    // JoinLotteryActy also sends it.
                    intent.putExtra("id", Integer.parseInt(id));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Closed before the switch, so the loading dialog goes away whatever the message code
            // is.
            DialogUtil.getInstance().dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PRIZE_INFO_OK:
                    if("0".equals(prizeInfo.requestResult())){
                        bindViews();
                        loadFailedView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }else{
                        CustomToast.showToast(LotteryResultActy.this, prizeInfo.getMessage());
                        loadFailedView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        };
    };
}
