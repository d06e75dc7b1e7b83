/*
 * Searches common phone numbers by keyword on the shared `acty_groupon_search` layout, reusing
 * `ConvPhoneDetailInfo` as the request and `ConvPhoneDetailAdapter` for the results. A search sets
 * `keywords` and `page` 1, and the pull callbacks change only `page`. Every reply goes through
 * `detailHandler`, which refreshes the list, sets footer visibility from `count` and switches
 * between the results and the no-result view. Tapping a result confirms and then calls the number.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.Tools.errorViews.SearchNoResultView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvPhoneDetailInfo;
import com.obnomex.convinient.adapter.ConvPhoneDetailAdapter;
import com.obnomex.convinient.beans.ConvPhoneBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class ConvPhoneSearchActy extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private TitleBar titleBar;
    private EditText contentET;
    private ImageView searchBtn;
    private TextView noticeTv;
    private RelativeLayout noticeRl;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private ConvPhoneDetailAdapter adapter;
    private ConvPhoneDetailInfo detailInfo;
    private SearchNoResultView searchNoResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_groupon_search);
        // `initData` must come first, because `findViews` binds the adapter it creates to the
        // list.
        initData();
        findViews();
        Util.showInput(this);
    }

    private void initData() {
        detailInfo = new ConvPhoneDetailInfo("0");
        // The adapter is built once over `detailInfo`'s list and is never replaced; replies are
        // shown through `notifyDataSetChanged` only.
        adapter = new ConvPhoneDetailAdapter(this, detailInfo.getArrayList());
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.ags_tb_titleBar);
        contentET = (EditText) findViewById(R.id.ags_et_content);
        searchBtn = (ImageView) findViewById(R.id.ags_im_search);
        noticeTv = (TextView) findViewById(R.id.ags_tv_notice);
        noticeRl = (RelativeLayout) findViewById(R.id.ags_tv_notice_rl);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.ags_prv_pull);
        searchNoResultView = (SearchNoResultView) findViewById(R.id.ags_search_noresult);

        titleBar.titleTV.setText("常用号码搜索");
        // Both the back text and the search button route to this activity's `onClick`.
        titleBar.backTV.setOnClickListener(this);
        noticeTv.setVisibility(View.GONE);
        noticeRl.setVisibility(View.GONE);
        contentET.setHint("搜索常用号码");
        searchBtn.setOnClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);


        listView = (ListView) findViewById(R.id.ags_lv_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void requestData() {
        DialogUtil.getInstance().getLoadDialog(this).show();
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailHandler, 0);
    }

    @Override
    public void onClick(View v) {
        // Every click goes to `BaseActy.onClick` first; only the search button id is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ags_im_search:
                String keywordString = contentET.getText().toString();
                // An empty keyword sends no request and leaves the current results as they are.
                if (keywordString != null && !keywordString.equals("")) {// 如果有关键词，就请求
                    detailInfo.keywords = keywordString;
                    detailInfo.page = 1;
                    requestData();
                }
                break;
        }

    }

    Handler detailHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            adapter.notifyDataSetChanged();
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
            // The end threshold here is 15, not 10. For example, `count` 12 hides the footer,
            // while `count` 15 shows it.
            if (detailInfo.count < 15) {
                pullToRefreshView.setFooterViewVisable(false);
            } else {
                pullToRefreshView.setFooterViewVisable(true);
            }


            // The no-result view appears only when the list is empty and the text field is not
            // empty, so an empty field keeps the list view visible.
            if (detailInfo.arrayList.size() == 0 &&
                    !contentET.getText().toString().equals("")) {
                pullToRefreshView.setVisibility(View.GONE);
                searchNoResultView.setVisibility(View.VISIBLE);
            }else {
                pullToRefreshView.setVisibility(View.VISIBLE);
                searchNoResultView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up keeps the last submitted `keywords` and requests the next page.
        detailInfo.page++;
        requestData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down re-runs the last submitted keywords from page 1, even if the text field has
        // been edited since then.
        detailInfo.page = 1;
        requestData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Positions at or beyond the list size are ignored, so taps on rows outside the data never
        // reach `get`.
        if (position < detailInfo.arrayList.size()) {
            final int pos = position;
            final MyDialog myDialog = new MyDialog(this, "提示", "是否拨打电话", "确定", "取消");
            myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `ACTION_CALL` dials immediately with the CALL_PHONE permission; the bean is
                    // read when OK is pressed.
                    ConvPhoneBean bean = detailInfo.arrayList.get(pos);
                    Intent intent = new Intent(
                            "android.intent.action.CALL", Uri.parse("tel:"
                            + bean.phoneNumber));
                    startActivity(intent);
                    myDialog.cancel();
                }
            });

            myDialog.setOnClickListener(R.id.ds_btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.cancel();
                }
            });
            myDialog.show();
        }
    }
}
