/*
 * Shows phone numbers grouped by category: it loads the category list, builds a tappable row for
 * each category, and loads the numbers for the tapped one into a list you can pull to refresh. Two
 * request objects, `info` for categories and `detailInfo` for numbers, are sent through `HttpApi`
 * and read back in `Handler` callbacks. The category reply triggers a detail request for the first
 * category. Each detail reply re-evaluates the failed and no-data views from both request results.
 * Tapping a number asks for confirmation and then places the call.
 */
package com.obnomex.convinient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.Encryption.DES;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvPhoneCategoryInfo;
import com.obnomex.convinient.Info.ConvPhoneDetailInfo;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvPhoneDetailAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvPhoneBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * @Description: 常用电话------详情
 */
@SuppressLint("HandlerLeak")
public class ConvPhoneActivity extends BaseActy implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private android.widget.ImageView moreCategoryImageView;
    private ListView phoneDetailListView;
    /**
     * Gets one inflated row per category; each name `TextView` is tagged with its `categoryID` so
     * `treatCategory` can find it again with `findViewWithTag`.
     */
    private LinearLayout categoryListView;
    /**
     * Category request object; its `categoryBeans` list is shared with `cateGridAdapter`, and
     * `requestResult` is read by `ErrorTreate`.
     */
    private ConvPhoneCategoryInfo info;
    /**
     * Detail request object; `page`, `categoryID`, `count`, `arrayList` and `requestResult` are
     * all read and changed by the handlers and refresh callbacks.
     */
    private ConvPhoneDetailInfo detailInfo;
    private RelativeLayout categoryLayout;
    private GridView cateGridView;
    private ConvCategoryAdapter cateGridAdapter;
    private LoadFailedView loadFailedView;
    private LoadNODataView loadNODataView;
    private PullToRefreshView pullToRefreshView;
    private LayoutInflater inflater;
    /**
     * Created lazily in `detailHandler`, and again whenever a page-1 reply arrives.
     */
    private ConvPhoneDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conv_phone);

        String decrypted = "";
        String encrypted = "";
        try {
            decrypted = DES.decrypt3DesNOIps("FkGGGR+QjnWaPd9SavRlsRxE4pAh1eAfP9MT0y4WqVgRNE5auyyYKNY6I1OU227WSgEj11CxG7w=", "");
            encrypted = DES.encryptDesNoIps("小伙子干的漂亮");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("解密：+++++++++++  " + decrypted);
        System.out.println("加密：+++++++++++  " + encrypted);

        // Order matters: `initData` must run before `setAllView`, which binds `cateGridAdapter` to
        // the grid. `setAllView` must run before `getCategoryList`, whose handler uses `inflater`
        // and the views.
        backFunc();
        initData();
        setAllView();
        getCategoryList();
        // Must follow `setAllView`, because `getMoreCategoryImageView` returns the field that
        // `setAllView` assigns.
        loadMoreCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        info = new ConvPhoneCategoryInfo();
        // The adapter wraps the same `categoryBeans` list that the category request fills, so grid
        // positions and row indexes both index into that one list.
        cateGridAdapter = new ConvCategoryAdapter(info.categoryBeans, this);
        detailInfo = new ConvPhoneDetailInfo("0");
    }

    private void setAllView() {
        loadFailedView = (LoadFailedView) findViewById(R.id.conv_phone_loadfailed);
        loadNODataView = (LoadNODataView) findViewById(R.id.conv_phone_loadnodata);
        categoryListView = (LinearLayout) findViewById(R.id.conv_phone_category_list);
        categoryLayout = (RelativeLayout) findViewById(R.id.conv_phone_category_rl);
        cateGridView = (GridView) findViewById(R.id.conv_phone_category);
        phoneDetailListView = (ListView) findViewById(R.id.conv_phone_detailList);
        moreCategoryImageView = (ImageView) findViewById(R.id.conv_phone_category_morebtn);

        inflater = LayoutInflater.from(this);

        // 分类
        cateGridView.setAdapter(cateGridAdapter);
        // The grid position is passed as the message's `what`, the same way the category rows pass
        // their index, so both paths end in `loadDetailHandler`.
        cateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadDetailHandler.sendEmptyMessage(position);
            }
        });
        phoneDetailListView.setOnItemClickListener(this);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.conv_phone_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setEnablePullTorefresh(true);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
    }

    /**
     * The arrow icon tracks the panel state: `pack_up` while the panel is open, `cut_out` while it
     * is hidden.
     */
    private void showCategory() {
        categoryLayout.setVisibility(View.VISIBLE);
        moreCategoryImageView.setImageResource(R.drawable.pack_up);
    }

    private void hiddenCategory() {
        categoryLayout.setVisibility(View.GONE);
        moreCategoryImageView.setImageResource(R.drawable.cut_out);
    }


    /**
     * 加载更多分类
     */
    private void loadMoreCategory() {
        // Clicking the arrow toggles the category panel, based on its current visibility.
        getMoreCategoryImageView().setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (categoryLayout.getVisibility() == View.VISIBLE) {
                            hiddenCategory();
                        } else {
                            showCategory();
                        }
                    }
                });

    }


    /**
     * 返回
     */
    private void backFunc() {
        ImageView backImageView = (ImageView) findViewById(R.id.conv_phone_left_btn);
        backImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The right-hand title button opens `ConvPhoneSearchActy`.
        ImageView search = (ImageView) findViewById(R.id.conv_phone_right);
        search.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConvPhoneActivity.this, ConvPhoneSearchActy.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 获取分类
     */
    Handler categoryGetedHandler = new Handler() {
        // Runs on the main thread when the category request answers with `what` 0; the loading
        // dialog is dismissed before anything else.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            switch (msg.what) {
                case 0:
                    System.out.println("获取到消息" + msg);
                    ArrayList<ConvCategoryBean> arrayList = getInfo().categoryBeans;
                    // With no categories, only the error/no-data views are updated; the loop below
                    // then adds no rows and sends no detail request.
                    if (arrayList.size() == 0) {
                        ErrorTreate();
                    }


                    for (int i = 0; i < arrayList.size(); i++) {
                        final ConvCategoryBean bean = arrayList.get(i);

                        // Inflated without a parent and then appended to `categoryListView`, so
                        // each reply adds rows after any that are already there.
                        View item = inflater.inflate(R.layout.conv_category_item1, null);
                        final TextView categoryName = (TextView) item.findViewById(R.id.conv_category_item1_name);
                        // The tag is the lookup key `treatCategory` uses to recolour this name.
                        categoryName.setTag(bean.categoryID);
                        categoryName.setText(bean.categoryName);

                        getCategoryListView().addView(item);

                        // Copied into a final local so the click listener captures this row's
                        // index rather than the loop variable.
                        final int index = i;
                        categoryName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                loadDetailHandler.sendEmptyMessage(index);
                            }
                        });

                        // Only the first category (index 0) is loaded automatically, which also
                        // highlights it through `treatCategory`.
                        if (i == 0) {//默认获取第一个
                            loadDetailHandler.sendEmptyMessage(index);
                        }

                    }


                    break;
            }
        }


    };

    Handler loadDetailHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // `what` carries the category index into `info.categoryBeans`, from either a row
            // click, a grid click or the automatic first load.
            int index = msg.what;
            treatCategory(index);
            getDetailList(index);
        }
    };


    Handler detailHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // `ErrorTreate` runs on every detail reply, and it looks at both the category and the
            // detail results.
            ErrorTreate();
            DialogUtil.getInstance().dismiss();


            // A page-1 reply (a category switch or a pull-down) gets a fresh adapter over the
            // current list. Later pages keep the adapter, and `notifyDataSetChanged` below shows
            // whatever list the request left in `detailInfo`.
            if (detailInfo.page == 1 || adapter == null) {
                adapter = new ConvPhoneDetailAdapter(ConvPhoneActivity.this, getDetailInfo().getArrayList());
                getPhoneDetailListView().setAdapter(adapter);
            }
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();

            // Fewer than 10 items in the reply is treated as the last page. For example, `count` 7
            // disables pull-up loading, while `count` 10 keeps it enabled.
            if (detailInfo.count < 10) {
                pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            } else {
                pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            }
            adapter.notifyDataSetChanged();

        }
    };


    /**
     * 请求分类
     */
    private void getCategoryList() {
        // The dialog shown here is dismissed in `categoryGetedHandler`.
        DialogUtil.getInstance().getLoadDialog(this).show();
        HttpApi.getInstance().doActionWithMsg(info, categoryGetedHandler, 0);
    }


    /**
     * 处理分类
     *
     * @param index
     */
    private void treatCategory(int index) {
        ArrayList<ConvCategoryBean> list = getInfo().categoryBeans;
        for (int i = 0; i < list.size(); i++) {
            ConvCategoryBean bean = list.get(i);
            // Rows are matched by tag rather than by child position; beans whose row is not found
            // are skipped and their `isSelected` flag is left unchanged.
            TextView textView = (TextView) getCategoryListView().findViewWithTag(bean.categoryID);
            if (textView != null) {
                // The selected category gets `title_color`. The others get the normal or night
                // title colour, depending on whether the skin type is 0.
                if (i == index) {
                    bean.isSelected = true;
                    textView.setTextColor(getResources().getColor(R.color.title_color));
                } else {
                    bean.isSelected = false;
                    SkinSettingManager ssm = new SkinSettingManager(this);
                    int skin = ssm.getSkinType();
                    if (skin == 0) {
                        textView.setTextColor(getResources().getColor(R.color.txt_normal_title));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.txt_night_title));
                    }
                }
            }
        }
        // Refreshes the grid so it reflects the updated `isSelected` flags, then collapses the
        // panel after every selection.
        cateGridAdapter.notifyDataSetChanged();
        hiddenCategory();
    }

    /**
     * 获取详情列表
     */
    private void getDetailList(int index) {
        DialogUtil.getInstance().getLoadDialog(this).show();

        // `index` must be within `categoryBeans`, or `get` throws. Resetting `page` to 1 makes
        // `detailHandler` rebuild the adapter for the new category.
        ConvCategoryBean bean = getInfo().categoryBeans.get(index);
        detailInfo.page = 1;
        detailInfo.categoryID = bean.categoryID;
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailHandler, 0);
    }

    private void ErrorTreate() {//请求失败的处理
        // Both `requestResult` values must hold integer text, since `Integer.parseInt` throws on
        // anything else.
        int code1 = Integer.parseInt(info.requestResult);
        int code2 = Integer.parseInt(detailInfo.requestResult);
        // OR-ing the two codes yields 0 only when both are 0. For example, 0 | 2 = 2, which shows
        // the failed view.
        int code = code1 | code2;
        switch (code) {
            case 0:
                loadFailedView.setVisibility(View.GONE);
                loadNODataView.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.VISIBLE);

                // Even when both requests succeed, an empty category list or an empty detail list
                // shows the no-data view instead of the list.
                if (info.categoryBeans.size() == 0 ||
                        detailInfo.arrayList.size() == 0) {
                    loadNODataView.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                }

                break;

            default:
                loadFailedView.setVisibility(View.VISIBLE);
                loadNODataView.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The setters only replace fields; listeners wired in `setAllView`, `loadMoreCategory` and
     * `backFunc` stay on the views found there.
     */
    public ImageView getMoreCategoryImageView() {
        return moreCategoryImageView;
    }

    public void setMoreCategoryImageView(ImageView moreCategoryImageView) {
        this.moreCategoryImageView = moreCategoryImageView;
    }

    public ListView getPhoneDetailListView() {
        return phoneDetailListView;
    }

    public void setPhoneDetailListView(ListView phoneDetailListView) {
        this.phoneDetailListView = phoneDetailListView;
    }

    public LinearLayout getCategoryListView() {
        return categoryListView;
    }

    public void setCategoryListView(LinearLayout categoryListView) {
        this.categoryListView = categoryListView;
    }

    public ConvPhoneCategoryInfo getInfo() {
        return info;
    }

    public void setInfo(ConvPhoneCategoryInfo info) {
        this.info = info;
    }

    public ConvPhoneDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(ConvPhoneDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public float dip2px(float dipValue) {
        // Multiplies by the screen density and adds 0.5, so truncating the result to `int` rounds
        // to nearest. For example, density 1.5 and 3 dp give 5.0.
        final float scale = getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

    public RelativeLayout getCategoryLayout() {
        return categoryLayout;
    }

    public void setCategoryLayout(RelativeLayout categoryLayout) {
        this.categoryLayout = categoryLayout;
    }

    public GridView getCateGridView() {
        return cateGridView;
    }

    public void setCateGridView(GridView cateGridView) {
        this.cateGridView = cateGridView;
    }

    public ConvCategoryAdapter getCateGridAdapter() {
        return cateGridAdapter;
    }

    public void setCateGridAdapter(ConvCategoryAdapter cateGridAdapter) {
        this.cateGridAdapter = cateGridAdapter;
    }

    public LoadFailedView getLoadFailedView() {
        return loadFailedView;
    }

    public void setLoadFailedView(LoadFailedView loadFailedView) {
        this.loadFailedView = loadFailedView;
    }

    public LoadNODataView getLoadNODataView() {
        return loadNODataView;
    }

    public void setLoadNODataView(LoadNODataView loadNODataView) {
        this.loadNODataView = loadNODataView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int pos = position;

        final MyDialog myDialog = new MyDialog(this, "提示", "是否拨打电话", "确定", "取消");
        myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up when OK is pressed, using the list as it stands then, not
                // when the row was tapped.
                ConvPhoneBean bean = detailInfo.arrayList.get(pos);
                // `ACTION_CALL` places the call directly rather than opening the dialer, and it
                // needs the CALL_PHONE permission. The dialog is the confirmation step.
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

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page for the same `categoryID`; `detailHandler` keeps the existing
        // adapter because `page` is no longer 1.
        detailInfo.page++;
        DialogUtil.getInstance().getLoadDialog(this).show();
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailHandler, 0);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads page 1 of the current category, which makes `detailHandler` create a new
        // adapter.
        detailInfo.page = 1;
        DialogUtil.getInstance().getLoadDialog(this).show();
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailHandler, 0);
    }
}
