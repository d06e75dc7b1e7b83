/*
 * Shows a user's shared pictures as a paged two-column list with pull-to-refresh and load-more.
 * onCreate reads user_uid and titles from the intent, computes the image width, sets up the title
 * bar and XListView, then loads page 1. queryData uses the inherited lock and bRunning flag so
 * that only one request runs at a time. It fetches a Wfx_Pub_Biu_Abst on a worker thread and
 * applies the result on the UI thread through mHandler: a page-1 result replaces the adapter, and
 * later pages are appended. onLoadMore reads the latest response's isNextPage to decide whether to
 * ask for another page.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.Wfx_Pub_Biu_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 用户分享的图片列表，瀑布流分页显示
 */
public class WFX_MyActivity extends BaseActivity implements
        View.OnClickListener,XListView.IXListViewListener {
    private TitleBar mytitlebar;
    /**
     * The latest response. Each query replaces it from its worker thread, and onLoadMore reads it.
     */
    private Wfx_Pub_Biu_Abst myAbst;
    private String user_uid;
    private String titles;
    private XListView mAdapterView = null;
    private StaggeredAdapter mAdapter = null;
    /**
     * 1-based once firstRef has run, and 0 before the first load.
     */
    private int currentPage = 0;
    // 设置图片显示的宽高
    private int imageWidth;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfx_my);

        // 设置图片显示的宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Splits the screen width into two columns after reserving 30 pixels, for example 1080
        // pixels gives (1080 - 30) / 2 = 525.
        imageWidth = (dm.widthPixels - 30) / 2;
        user_uid = getIntent().getStringExtra("user_uid");
        titles = getIntent().getStringExtra("titles");
        initAll();
        // initPuBu must run before the adapter is bound below, because it assigns mAdapterView.
        settitlebar();
        initPuBu();
        DialogUtil.getInstance().getLoadDialog(context).show();
        // This replaces the adapter created in initPuBu and binds it. Load-more stays off until a
        // response turns it on.
        mAdapter = new StaggeredAdapter();
        mAdapterView.setAdapter(mAdapter);
        mAdapterView.setPullLoadEnable(false);
        firstRef();
    }

    @Override
    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        // Retry restarts from page 1 and shows the dialog that the result runnable later
        // dismisses.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogUtil.getInstance().getLoadDialog(context).show();
                firstRef();
            }
        });
    }

    @Override
    public void initViewData() {

    }

    /**
     * 设置头部标题栏
     */
    public void settitlebar() {
        mytitlebar = (TitleBar) findViewById(R.id.mytitlebar);
        // An empty or missing titles extra falls back to the default "我的坛友圈" title.
        if (StringUtils.isEmpty(titles)) {
            mytitlebar.titleTV.setText("我的坛友圈");
        } else {
            mytitlebar.titleTV.setText(titles);
        }
        mytitlebar.backTV.setVisibility(View.VISIBLE);
        // Back closes this screen, and both title bar icons are hidden.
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

    }

    @Override
    public void initData() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title bar icon opens the screen for posting a new share.
            case R.id.tb_im_right:
                Intent intent = new Intent(context, WfxSendActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // The flag is read under the same lock queryData uses, and the refresh is skipped while a
        // request is still running.
        synchronized (lock) {
            if (bRunning)
                return;
        }
        firstRef();
    }

    private void firstRef() {
        // Every full reload starts again from page 1.
        currentPage = 1;
        queryData(currentPage,1);
    }

    @Override
    public void onLoadMore() {
        synchronized (lock) {
            if (bRunning)
                return;
        }
        // Relies on myAbst having been set by an earlier response. When the last response had no
        // next page, this reports the last page and turns load-more off instead of querying.
        if (!myAbst.isNextPage) {
            toastMy.toshow("已经是最后一页了");
            mAdapterView.setPullLoadEnable(false);
            mAdapterView.stopLoadMore();
        } else {
            // The page number is advanced before the request is sent.
            currentPage++;
            queryData(currentPage,2);
        }
    }

    private void initPuBu() {
        mAdapterView = (XListView) findViewById(R.id.list);
        mAdapterView.setXListViewListener(this);
        mAdapter = new StaggeredAdapter();
    }

    /**
     * 获取网络数据
     */
    public void queryData(final int pageindex, final int type) {
        // Checking and setting the flag under one lock keeps two callers from both starting a
        // request. The flag is cleared in the posted runnable, or here if starting the thread
        // throws.
        synchronized (this.lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                public void run() {
                    // Each request carries the page index, the column image width and the user id.
                    myAbst = new Wfx_Pub_Biu_Abst(
                            pageindex,
                            imageWidth,user_uid);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The flag is cleared first, before any view work that could
                                // throw, so a failure further down still lets the next request
                                // start.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList))
                                    myAbstList.remove(myAbst);
                                JsonErroMsg myJsonErro = new JsonErroMsg(context,
                                        myErroView);
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // When StringUtils.isList holds for both the fetched items and
                                    // the adapter's current items, the error view shows animation
                                    // 4 with the server's errMsg, or with error_msg_5 when errMsg
                                    // is empty.
                                    if (StringUtils.isList(myAbst
                                            .getDuitangs())) {
                                        if (StringUtils
                                                .isList(mAdapter.mInfos)) {
                                            myErroView.setVisibility(View.VISIBLE);
                                            myErroView.showGif(4);
                                            myErroView
                                                    .getText1()
                                                    .setText(
                                                            StringUtils
                                                                    .isEmpty(myAbst.errMsg) ? context
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.error_msg_5)
                                                                    : myAbst.errMsg);
                                        }
                                    }
                                    // The data is bound only when isList does not hold for the
                                    // fetched items. Otherwise load-more is simply turned off.
                                    if (!StringUtils.isList(myAbst
                                            .getDuitangs())) {
                                        // A page-1 result replaces the adapter, dropping earlier
                                        // rows so that a refresh does not duplicate them.
                                        if (1 == pageindex) {
                                            mAdapter = new StaggeredAdapter();
                                            mAdapterView.setAdapter(mAdapter);
                                        }
                                        // Load-more is turned off only when there is no next page
                                        // and the page count is exactly 1. For example, isNextPage
                                        // false with a page count of 3 keeps it on, and onLoadMore
                                        // then reports the last page.
                                        if (!myAbst.isNextPage
                                                && myAbst.getPagecount() == 1) {
                                            mAdapterView
                                                    .setPullLoadEnable(false);
                                        } else {
                                            mAdapterView
                                                    .setPullLoadEnable(true);
                                        }
                                        mAdapterView.stopLoadMore();
                                        mAdapter.addItemLast(myAbst
                                                .getDuitangs());
                                        mAdapter.notifyDataSetChanged();
                                        mAdapterView.stopRefresh();
                                    } else {
                                        mAdapterView.setPullLoadEnable(false);
                                    }
                                } else {
                                    // When the response fails the check, both indicators are
                                    // stopped, and any error display is left to JsonErroMsg.
                                    mAdapterView.stopRefresh();
                                    mAdapterView.stopLoadMore();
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
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    public class StaggeredAdapter extends BaseAdapter {
        /**
         * Rows in display order, read by getView and the click listeners. The activity also reads
         * this field directly.
         */
        private LinkedList<DuitangInfo> mInfos = new LinkedList<DuitangInfo>();
        private SmileyParser parser;
        public StaggeredAdapter() {
            // SmileyParser is initialised with the context before its instance is fetched.
            SmileyParser.init(context);
            parser = SmileyParser.getInstance();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DuitangInfo duitangInfo = mInfos.get(position);
            if (convertView == null) {
                // Inflated with no parent, and the holder caches the child views in the row's tag
                // for reuse.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
                ViewHolder holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
                holder.tv_shou = (TextView) convertView.findViewById(R.id.tv_shou);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Set again on every bind so that the click uses the position this recycled view now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WfxinfoActivity.class);
                    intent.putExtra("name", "详情");
                    intent.putExtra("praid", mInfos.get(position).getPraid());
                    // The album id is passed as the tid extra.
                    intent.putExtra("tid", mInfos.get(position).getAlbid());
                    intent.putExtra("url", mInfos.get(position).getDetailurl());
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            // Each image box is sized from the item's own width and height, so rows in the two
            // columns can differ in height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(duitangInfo.getWidth(), duitangInfo.getHeight());
            holder.imageView.setLayoutParams(lp);
            holder.contentView.setText(parser.addSmileySpans(duitangInfo.getMsg()));
            holder.tv_see.setText(duitangInfo.getViews());
            holder.tv_shou.setText(duitangInfo.getPratimes());
            // 没有图片地址时显示默认底色
            if (StringUtils.isEmpty(duitangInfo.getIsrc())) {
                holder.imageView.setImageResource(R.color.wfx_normal);
            } else {
                AppApplication.getGameImageLoader().DisplayImage(duitangInfo.getIsrc(), holder.imageView,
                        R.drawable.empty_photo);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Appends the new items after the existing ones, keeping their order.
         */
        public void addItemLast(List<DuitangInfo> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Inserts each item at the front one by one, so a batch [a, b, c] ends up as c, b, a ahead
         * of the existing rows.
         */
        public void addItemTop(List<DuitangInfo> datas) {
            for (DuitangInfo info : datas) {
                mInfos.addFirst(info);
            }
        }

        class ViewHolder {
            ImageView imageView;
            TextView contentView;
            TextView timeView;
            TextView tv_see;
            TextView tv_shou;
        }

    }
}
