/*
 * Shows the details of one groupon product and lets the user start a purchase, a lottery entry, a
 * share or a call to the seller. onCreate reads the product id and package index, and requestData
 * sends a GBK-encoded HttpApi request. mHandler receives the reply, binds every section in
 * bindViews and switches between the scroll view and the load-failed view. Pressing buy fetches
 * the buyer's phone and default address, then either opens the lottery screen, goes straight to
 * SubmitOrderActy, or opens the attribute bottom dialog. That dialog keeps up to four attribute
 * selections in parallel fields, which getPriceTotal and the confirm button read.
 */
package com.obnomex.groupon.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Tools.ToolView.FocusPicView.FocusPicView;
import com.Tools.ToolView.FocusPicView.MyViewPagerAdapter;
import com.Tools.ToolView.FocusPicView.MyViewPagerClickedListener;
import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.BuyInfo;
import com.obnomex.groupon.info.GetProductInfoInfo;
import com.obnomex.groupon.item.GrouponCommentItem;
import com.obnomex.groupon.item.GrouponProdectDetailsItem;
import com.obnomex.groupon.item.LabelItem;
import com.obnomex.groupon.item.ProductAttrDetailsItem;
import com.obnomex.groupon.item.ProductAttrItem;
import com.obnomex.groupon.item.ProductPackageItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.groupon.view.GrouponBuy;
import com.obnomex.groupon.view.GrouponCommentGrade;
import com.obnomex.groupon.view.LabelView;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.BottomDialog;
import com.obnomex.usecenter.view.ListViewInScrollView;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.utils.ShareUtils;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.melmevio.person_mode.activity.LoginActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购详情页
 */
public class GrouponDetailsActy extends BaseActy implements MyViewPagerClickedListener {

    /**
     * Its back view is routed into this class's onClick, and its right icon opens the share
     * dialog; both are wired in findViews.
     */
    private TitleBar titleBar;// 标题栏

    /**
     * Fed by pagerAdapter, which bindViews rebuilds from the product's image list each time
     * details arrive.
     */
    private FocusPicView fcPicView;// 轮播图
    private MyViewPagerAdapter pagerAdapter;// 轮播图适配器
    /**
     * Bottom price bar; its buy button stays unclickable from findViews until bindViews has
     * finished binding product data.
     */
    private GrouponBuy grouponBuy;// 底部立即购买

    private GrouponCommentGrade grouponCommentGrade;// 评价星星
    private LinearLayout packageLL;// 套餐布局
    /**
     * Included package row; clicking it opens PackageChooseActy, and bindViews shows it only when
     * the product has at least one package.
     */
    private View packageView;// 布局

    private TextView titleTV;// 套餐标题

    private TextView productNameTV;// 商品名字
    private TextView productIntroTV;// 商品简介
    private TextView cellNumTV;// 已买人数
    private TextView timeRemainTV;// 剩余时间

    private LinearLayout businessInfoLL;// 商家信息布局
    private TextView businessNameTV;// 商家名字
    private TextView businessAddressTV;// 商家地址
    /**
     * Clicking this asks for confirmation and then dials businessTel, which is only filled when
     * the seller block is shown.
     */
    private ImageView telIV;// 商家电话

    private TextView grouponDetailsTV;// 商品详情
    /**
     * Renders the product's cue HTML with JavaScript enabled; bindViews also attaches the
     * Common_js client to it.
     */
    private WebView webView;// 富文本
    private RatingBar ratingBar;// 评分
    private TextView scoreTV;// 评论分值TV

    /**
     * Recent comments list, filled through itemAdapter in bindViews.
     */
    private ListViewInScrollView listView;// 评论
    private ItemAdapter itemAdapter;// 评论适配器

    private TextView commentNumTV;// 全部多少评论
    /**
     * Content of popupWindow, inflated only once in showAttributeChoose.
     */
    private View view;
    /**
     * Total-price text inside the attribute dialog; it stays null until showAttributeChoose first
     * runs, so the handler's UPDATE_NUM_BUYING branch relies on the dialog already existing.
     */
    private TextView priceTV;// 合计
    private ImageView subIV;// 减号
    private ImageView addIV;// 加号
    /**
     * Quantity field in the attribute dialog; the add and subtract clicks read it back into num
     * before changing the count.
     */
    private EditText numET;// 显示数量
    /**
     * Never added to a layout: each only holds, as its tag, the tag of the label picked in
     * attribute group 1 to 4, or null while nothing is picked. The confirm button checks for null,
     * and the label listeners use the old tag to restyle the previously picked label.
     */
    private TextView tempTV, temp2TV, temp3TV, temp4TV;// 用来辨别最后选择的是哪一个TV

    /**
     * One label row per attribute group, created only for groups that exist when the dialog is
     * first built.
     */
    private LabelView labelView, labelView2, labelView3, labelView4;

    /**
     * Built once and reused, so selections, quantity and price survive closing and reopening the
     * dialog.
     */
    private BottomDialog popupWindow;// 属性选择框

    /**
     * Purchase quantity, starting at 1; the subtract click only lowers it while it is above 1.
     */
    private int num = 1;// 价格数量加减
    /**
     * id comes from the launching intent or the package chooser result; the value -1 makes
     * requestData send nothing.
     */
    private int id, tid;// 商品id

    private GrouponProdectDetailsItem grouponProdectDetailsItem;
    /**
     * One request/response object reused for every detail request; requestData only changes its id
     * before sending it again.
     */
    private GetProductInfoInfo getProductInfoInfo = new GetProductInfoInfo();
    /**
     * Message code mHandler receives when the detail request completes.
     */
    private final int GET_PRODUCT_DETAILS_INFO = 0x12;

    /**
     * Order data passed to SubmitOrderActy; this instance is reused, and its fields are
     * overwritten on every purchase.
     */
    private ToBuyProductInfosItem toBuyProductInfosItem;
    /**
     * Buyer-info request whose reply supplies the phone and default address copied into the order.
     */
    private BuyInfo buyInfo = new BuyInfo();
    /**
     * Message code for the buyer-info reply.
     */
    private final int GET_BUY_INFO_OK = 0x14;

    /**
     * Attribute groups of the current product; only indexes 0 to 3 are ever read, so a fifth group
     * is ignored.
     */
    private ArrayList<ProductAttrItem> attrItems;// 全部属性列表
    /**
     * Position in the product's package list whose name is shown in the package row; it must be a
     * valid index once packages exist.
     */
    private int index = 0;// 套餐下标
    /**
     * price_moves strings of the picked option in each group; they start at "0" so
     * Float.parseFloat succeeds before anything is picked.
     */
    private String attr1Price = "0", attr2Price = "0", attr3Price = "0", attr4Price = "0";// 属性价格
    /**
     * Group id and option id of the picked option in group 1; both stay null until a label is
     * clicked and are passed as-is to setAttrsId.
     */
    private String attr1_class_id, attr1_id;// 属性1分类id、属性1id
    private String attr2_class_id, attr2_id;// 属性2分类id、属性2id
    private String attr3_class_id, attr3_id;// 属性3分类id、属性3id
    private String attr4_class_id, attr4_id;// 属性4分类id、属性4id
    /**
     * When a flag is true, getPriceTotal multiplies that group's price delta by num; otherwise the
     * delta is added once. The flags are first set from each group's first option when the dialog
     * is built.
     */
    private boolean bind1 = false, bind2 = false, bind3 = false, bind4 = false;// 属性是否绑定

    /**
     * Message code that refreshes the quantity field, the total price and the subtract button.
     */
    private final int UPDATE_NUM_BUYING = 0x13;

    // 加载失败
    private LoadFailedView loadFailedView;
    // 加载内容
    private ScrollView scrollView;

    /**
     * Static reference set in onCreate, so it points at the most recently created instance.
     */
    public static GrouponDetailsActy instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_groupon_details);

        // -1 is the default for a missing extra and disables the request in requestData.
        id = getIntent().getIntExtra("id", -1);
        index = getIntent().getIntExtra("index", 0);

        instance = this;

        // Views must be looked up before the request goes out, because the handler binds the reply
        // straight into them.
        findViews();
        requestData();
    }

    private final String TAG = "GrouponDetailsActy";

    /**
     * Shows the loading dialog and sends the detail request asynchronously. The result arrives as
     * GET_PRODUCT_DETAILS_INFO on mHandler, which dismisses the dialog, so each call is balanced
     * by one dismiss.
     */
    private void requestData() {
        if (id != -1) {
            DialogUtil.getInstance().getLoadDialog(this).show();
            getProductInfoInfo.setId(id);
            HttpApi.getInstance().doActionWithMsg(getProductInfoInfo, mHandler, GET_PRODUCT_DETAILS_INFO, "GBK");
        }
    }

    /**
     * Only looks views up and wires their listeners; all product content is filled later by
     * bindViews.
     */
    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.agd_tb_titleBar);
        titleBar.setTitleText("团购详情");
        // Clicks on the back view go to this class's onClick, which passes every click to
        // BaseActy.onClick before its own switch.
        titleBar.backTV.setOnClickListener(this);


        // 分享
        titleBar.rightIM.setImageResource(R.drawable.game_share);
        // Opens the share dialog, which is built lazily on the first click.
        titleBar.rightIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareMoreDialog();
            }
        });
        titleBar.rightIM.setVisibility(View.VISIBLE);

        grouponBuy = (GrouponBuy) findViewById(R.id.agd_gb_buy);// 底部立即购买
        grouponBuy.buyBtn.setOnClickListener(this);
        // Disabled until bindViews ends, so buy cannot run before grouponProdectDetailsItem is
        // set.
        grouponBuy.buyBtn.setClickable(false);

        grouponCommentGrade = (GrouponCommentGrade) findViewById(R.id.agd_gcg_commentGrade);
        grouponCommentGrade.setOnClickListener(this);

        findViewById(R.id.agd_ll_imageTextDetails).setOnClickListener(this);// 图文详情
        findViewById(R.id.agd_ll_moreComment).setOnClickListener(this);
        // Hidden until bindViews finds at least one recent comment.
        findViewById(R.id.agd_ll_moreComment).setVisibility(View.GONE);

        packageLL = (LinearLayout) findViewById(R.id.agd_ll_package_choose);// 套餐布局
        // The row starts hidden and its container visible; bindViews sets both from the package
        // list.
        packageLL.setVisibility(View.VISIBLE);
        packageView = findViewById(R.id.agd_include_package);
        packageView.setVisibility(View.GONE);
        packageView.setOnClickListener(this);
        titleTV = (TextView) packageView.findViewById(R.id.ipp_tv_title);

        productNameTV = (TextView) findViewById(R.id.agd_tv_productName);// 商品名字
        productIntroTV = (TextView) findViewById(R.id.agd_tv_productIntroduce);// 商品简介
        cellNumTV = (TextView) findViewById(R.id.agd_tv_boughtNum);// 已买人数
        timeRemainTV = (TextView) findViewById(R.id.agd_tv_time);// 剩余时间
        businessInfoLL = (LinearLayout) findViewById(R.id.agd_ll_businessInfo);
        businessNameTV = (TextView) findViewById(R.id.agd_tv_businessName);// 商家名字
        businessAddressTV = (TextView) findViewById(R.id.agd_tv_businessAddress);// 商家地址

        telIV = (ImageView) findViewById(R.id.agd_tv_phone);
        telIV.setOnClickListener(this);

        grouponDetailsTV = (TextView) findViewById(R.id.agd_tv_grouponDetails);// 商品详情

        webView = (WebView) findViewById(R.id.agd_wv_webView);// 富文本

        ratingBar = (RatingBar) findViewById(R.id.agd_rb_score);// 评分
        scoreTV = (TextView) findViewById(R.id.agd_tv_commentScore);// 评论分值TV

        listView = (ListViewInScrollView) findViewById(R.id.igd_lv_commentLV);// 评论
        // Adapter set once here; bindViews only hands it comments and refreshes it.
        itemAdapter = new ItemAdapter(this);
        listView.setAdapter(itemAdapter);

        commentNumTV = (TextView) findViewById(R.id.agd_tv_allCommentNum);// 全部多少条评论

        // Single order object, filled when the user confirms or when a product without attributes
        // is bought directly.
        toBuyProductInfosItem = new ToBuyProductInfosItem();

        fcPicView = (FocusPicView) findViewById(R.id.agd_vp_viewpage);

        // Plain TextViews used only as tag holders for the four current selections, never
        // displayed.
        tempTV = new TextView(this);// 用来辨别最后选择的是哪一个TV
        temp2TV = new TextView(this);
        temp3TV = new TextView(this);
        temp4TV = new TextView(this);

        loadFailedView = (LoadFailedView) findViewById(R.id.agd_loadfailed);
        // The scroll view and loadFailedView are shown alternately by ErrorTreate after each
        // detail reply.
        scrollView = (ScrollView) findViewById(R.id.agd_scroll);
    }

    /**
     * 绑定数据
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindViews() {
        // Builds a wrapped image list: for images [A, B, C] picList becomes [C, A, B, C, A], with
        // a copy of the last image in front and of the first at the end. An empty list stays
        // empty.
        ArrayList<String> picList = new ArrayList<>();
        picList.addAll(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list());
        if (getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().size() > 0) {
            picList.add(0, getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().get(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().size() - 1));
            picList.add(picList.size(), getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().get(0));
        }

        pagerAdapter = new MyViewPagerAdapter(this, picList, this);
        fcPicView.setAdapter(pagerAdapter);

        //分享信息
        if (getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().size() > 0) {
            shareLink = getProductInfoInfo.getGrouponProdectDetailsItems().getLink();
            shareTitile = getProductInfoInfo.getGrouponProdectDetailsItems().getName();
            shareNeiRong = "请点击查看详情";
        }


        // grouponProdectDetailsItem is assigned in the handler just before this call and is the
        // same object getProductInfoInfo returns.
        grouponBuy.setPriceGroupon(grouponProdectDetailsItem.getNowprice());// 商品现价
        grouponBuy.setPricePre("￥" + grouponProdectDetailsItem.getPrice());// 商品原价

        // Maps the status code to the button text and its enabled state; any value other than "1"
        // to "5" leaves the button as it was.
        String status = grouponProdectDetailsItem.getProduct_status();
        if ("1".equals(status)) {// 已经结束(已结束)
            grouponBuy.setBtnStatus("已结束", false);
        } else if ("2".equals(status)) {// 即将开始(即将开始)
            grouponBuy.setBtnStatus("即将开始", false);
        } else if ("3".equals(status)) {// 立即抽奖(立即抽奖)
            grouponBuy.setBtnStatus("立即抽奖", true);
        } else if ("4".equals(status)) {// 立即抢购(立即抢购)
            grouponBuy.setBtnStatus("立即抢购", true);
        } else if ("5".equals(status)) {// 已售完(已售完)
            grouponBuy.setBtnStatus("已售完", false);
        }

        // Kept in a field because the buy flow, the dialog and the price methods all read it
        // later.
        attrItems = grouponProdectDetailsItem.getAttr_list();

        ArrayList<ProductPackageItem> list = grouponProdectDetailsItem.getTc();

        if (list != null && list.size() > 0) {
            // Shows the name of the package at index, which comes from the intent or from the
            // package chooser result.
            titleTV.setText(list.get(index).getName());
            packageView.setVisibility(View.VISIBLE);
            packageLL.setVisibility(View.VISIBLE);
        } else {
            packageView.setVisibility(View.GONE);
            packageLL.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(grouponProdectDetailsItem.getName())) {
            productNameTV.setText(grouponProdectDetailsItem.getName());
        } else {
            productNameTV.setText("暂无名字");
        }

        if (!TextUtils.isEmpty(grouponProdectDetailsItem.getIntro())) {
            productIntroTV.setText(grouponProdectDetailsItem.getIntro());
        } else {
            productIntroTV.setText("暂无简介");
        }

        cellNumTV.setText(grouponProdectDetailsItem.getSells_count() + "人已购");// 已卖数量
        // time_remain must be a numeric string for Long.parseLong; Util.dateDiff turns it into the
        // remaining-time text.
        timeRemainTV.setText("剩余" + Util.dateDiff(Long.parseLong(grouponProdectDetailsItem.getTime_remain())));// 剩余时间

        // The average is parsed once for the comment widget and once for the rating bar; an empty
        // value shows 0 on both.
        if (!TextUtils.isEmpty(grouponProdectDetailsItem.getComment_average())) {
            grouponCommentGrade.setGrade(Float.parseFloat(grouponProdectDetailsItem.getComment_average()));
            ratingBar.setRating(Float.parseFloat(grouponProdectDetailsItem.getComment_average()));
        } else {
            grouponCommentGrade.setGrade(0f);
            ratingBar.setRating(0f);
        }

        if (!TextUtils.isEmpty(grouponProdectDetailsItem.getComment_average())) {
            grouponCommentGrade.setScore(grouponProdectDetailsItem.getComment_average());// 分数
            scoreTV.setText(grouponProdectDetailsItem.getComment_average());// 分数
        } else {
            grouponCommentGrade.setScore("0");// 分数
            scoreTV.setText("0");// 分数
        }

        // An empty count leaves the caption and clickability unchanged; a count above 0 makes the
        // grade widget open the comments screen through onClick.
        if (!TextUtils.isEmpty(grouponProdectDetailsItem.getComment_count())) {
            grouponCommentGrade.isIndicateTxt(true, grouponProdectDetailsItem.getComment_count() + "人评价");// 底部文字说明
            if (Integer.parseInt(grouponProdectDetailsItem.getComment_count()) > 0) {
                grouponCommentGrade.isMore(true);// 是否显示“查看更多”
                grouponCommentGrade.setClickable(true);
            } else {
                grouponCommentGrade.isMore(false);// 是否显示“查看更多”
                grouponCommentGrade.setClickable(false);
            }
        }

        // 商家信息布局
        if ("1".equals(grouponProdectDetailsItem.getShow_seller())) {// 可显示
            businessInfoLL.setVisibility(View.VISIBLE);
            businessNameTV.setText(grouponProdectDetailsItem.getSellername());
            businessAddressTV.setText(grouponProdectDetailsItem.getSelleraddress());
            businessTel = grouponProdectDetailsItem.getSellerphone();
        } else if ("0".equals(grouponProdectDetailsItem.getShow_seller())) {// 不显示
            businessInfoLL.setVisibility(View.GONE);
        }

        // Plain-text details fall back to a placeholder when the server sends none.
        String tuanContent = "暂无详情";
        if (!TextUtils.isEmpty(grouponProdectDetailsItem.getContent())) {
            tuanContent = grouponProdectDetailsItem.getContent();
        }
        grouponDetailsTV.setText(tuanContent);// 商品详情

        webView.getSettings().setJavaScriptEnabled(true);
        // The cue HTML is loaded as UTF-8 with no base URL, so relative links in it have nothing
        // to resolve against.
        webView.loadDataWithBaseURL(null, grouponProdectDetailsItem.getCue(), "text/html", "utf-8", null);

        // Shows the loading dialog again; the one from requestData was already dismissed by the
        // handler before bindViews ran.
        DialogUtil.getInstance().getLoadDialog(context).show();

        Common_js cmw = new Common_js(context, webView);
        cmw.setMyWebViewClient();

        // Recent comments go to itemAdapter; a null or empty list keeps the more-comments row
        // hidden.
        ArrayList<GrouponCommentItem> commentItems = grouponProdectDetailsItem.getRecent_list();

        if (commentItems != null) {// 评论
            if (commentItems.size() > 0) {
                findViewById(R.id.agd_ll_moreComment).setVisibility(View.VISIBLE);
                commentNumTV.setText("查看全部" + grouponProdectDetailsItem.getComment_count() + "条评论");
                itemAdapter.addItems((List) commentItems);
                itemAdapter.notifyDataSetChanged();
            } else {
                findViewById(R.id.agd_ll_moreComment).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.agd_ll_moreComment).setVisibility(View.GONE);
        }
        // Re-enables buying now that every field the buy flow reads has been bound.
        grouponBuy.buyBtn.setClickable(true);
    }

    private void setWebView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set only in bindViews when show_seller is "1"; otherwise it stays null and the dial intent
     * gets "tel:null".
     */
    private String businessTel;// 商家电话

    /**
     * Single dispatcher for every view registered with this activity, including the close,
     * subtract, add and confirm views of the attribute dialog once it exists.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agd_include_package:// 显示套餐
                Intent intent = new Intent(this, PackageChooseActy.class);
                // Sends the whole package list; request code 0x01 is not checked later, since
                // onActivityResult only looks at resultCode.
                intent.putExtra("package", grouponProdectDetailsItem.getTc());
                startActivityForResult(intent, 0x01);




                break;
            // The grade widget and the more-comments row both open the comments screen, passing
            // the product id as an int and the average score as a float, with 0 when it is empty.
            case R.id.agd_gcg_commentGrade:// 评价星星&&底部查看更多留言布局
            case R.id.agd_ll_moreComment:
                intent = new Intent(this, GrouponCommentsActy.class);
                intent.putExtra("id", Integer.parseInt(grouponProdectDetailsItem.getId()));
                intent.putExtra("score", TextUtils.isEmpty(grouponProdectDetailsItem.getComment_average()) ? 0f : Float.parseFloat(grouponProdectDetailsItem.getComment_average()));
                startActivity(intent);
                break;
            case R.id.agd_tv_phone:// 拨打电话
                final MyDialog myDialog = new MyDialog(GrouponDetailsActy.this, "提示", "是否拨打商家电话", "确定", "取消");
                myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials straight away without a dialer screen, which on
                        // Android requires the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessTel));
                        startActivity(intent);
                    }
                });
                myDialog.setOnClickListener(R.id.ds_btn_cancel, new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
                break;
            case R.id.agd_ll_imageTextDetails:// 查看图文详情
                intent = new Intent(this, ImageTextDetailsActy.class);
                intent.putExtra("item", grouponProdectDetailsItem);
                startActivity(intent);
                break;
            // Only requests buyer info here; what happens next depends on the product status and
            // is decided in the handler's GET_BUY_INFO_OK branch.
            case R.id.igb_btn_buyNow:// 立即购买
                buyInfo.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));// 产品ID
                HttpApi.getInstance().doActionWithMsg(buyInfo, mHandler, GET_BUY_INFO_OK, "GBK");
                break;
            case R.id.vpp_tv_close:// 关闭
                if (null != popupWindow && popupWindow.isShowing())
                    popupWindow.dismiss();
                break;
            // Resyncs num from the field first so a typed quantity is honoured. Example: field "3"
            // gives num 2 and a message that writes "2" back and recomputes the total.
            case R.id.vpp_iv_subtract:// 减少
                if (!TextUtils.isEmpty(numET.getText())) {
                    num = Integer.parseInt(numET.getText().toString());
                }
                if (num > 1) {
                    num--;
                    mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);// 更新数量
                }
                break;
            // Same resync as subtract, but adding has no upper limit.
            case R.id.vpp_iv_add:// 增加
                if (!TextUtils.isEmpty(numET.getText())) {
                    num = Integer.parseInt(numET.getText().toString());
                }
                num++;
                mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);// 更新数量
                break;
            case R.id.vpp_btn_sure:// 确定

                // Groups are checked in order 0 to 3; the first required group with no picked
                // label shows a toast naming it and stops the confirm. Required is a string
                // compared with "true".
                if (attrItems.size() > 0 && "true".equals(attrItems.get(0).getRequired())) {// 属性1是否必选并且是否选择
                    if (tempTV.getTag() == null) {// 返回当前选择的一个
                        CustomToast.showToast(this, "请选择" + attrItems.get(0).getName());
                        return;
                    }
                }
                if (attrItems.size() > 1 && "true".equals(attrItems.get(1).getRequired())) {// 属性2是否必选并且是否选择
                    if (temp2TV.getTag() == null) {// 返回当前选择的一个
                        CustomToast.showToast(this, "请选择" + attrItems.get(1).getName());
                        return;
                    }
                }
                if (attrItems.size() > 2 && "true".equals(attrItems.get(2).getRequired())) {// 属性3是否必选并且是否选择
                    if (temp3TV.getTag() == null) {// 返回当前选择的一个
                        CustomToast.showToast(this, "请选择" + attrItems.get(2).getName());
                        return;
                    }
                }
                if (attrItems.size() > 3 && "true".equals(attrItems.get(3).getRequired())) {// 属性4是否必选并且是否选择
                    if (temp4TV.getTag() == null) {// 返回当前选择的一个
                        CustomToast.showToast(this, "请选择" + attrItems.get(3).getName());
                        return;
                    }
                }

                intent = new Intent(this, SubmitOrderActy.class);
                // The unit price from getPriceUnit adds each group's delta once and ignores
                // quantity and binding; setParams gets the binding flags and raw deltas
                // separately.
                toBuyProductInfosItem.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
                toBuyProductInfosItem.setType(grouponProdectDetailsItem.getType());
                toBuyProductInfosItem.setPriceUnit(getPriceUnit());
                toBuyProductInfosItem.setNum(num);
                toBuyProductInfosItem.setName(grouponProdectDetailsItem.getName());
                toBuyProductInfosItem.setPrice_product(Float.parseFloat(grouponProdectDetailsItem.getNowprice()));

                toBuyProductInfosItem.setParams(bind1, bind2, bind3, bind4, Float.parseFloat(attr1Price), Float.parseFloat(attr2Price), Float.parseFloat(attr3Price), Float.parseFloat(attr4Price));
                toBuyProductInfosItem.setAttrsId(attr1_class_id, attr1_id, attr2_class_id, attr2_id, attr3_class_id, attr3_id, attr4_class_id, attr4_id);
                // Joins the names of the picked options with tabs, e.g. "Red" in group 1 and "L"
                // in group 2 give "Red\tL". If group 1 is unpicked but group 2 is picked, the
                // result is "\tL".
                String attr = "";
                if (attrItems != null && attrItems.size() > 0 && tempTV.getTag() != null) {
                    // The stored tag is used as an index into the group's options, matching the
                    // order getAttr1Items built the labels in.
                    attr = attrItems.get(0).getAttrs().get((int) tempTV.getTag()).getName();
                }
                if (attrItems != null && attrItems.size() > 1 && temp2TV.getTag() != null) {
                    attr = attr + "\t" + attrItems.get(1).getAttrs().get((int) temp2TV.getTag()).getName();
                }
                if (attrItems != null && attrItems.size() > 2 && temp3TV.getTag() != null) {
                    attr = attr + "\t" + attrItems.get(2).getAttrs().get((int) temp3TV.getTag()).getName();
                }
                if (attrItems != null && attrItems.size() > 3 && temp4TV.getTag() != null) {
                    attr = attr + "\t" + attrItems.get(3).getAttrs().get((int) temp4TV.getTag()).getName();
                }
                toBuyProductInfosItem.setAttr(attr);
                // Phone and address come from the buyer-info reply that opened this dialog.
                toBuyProductInfosItem.setPhone(buyInfo.getPhone());
                toBuyProductInfosItem.setAddressItem(buyInfo.getDefault_address());

                intent.putExtra("item", toBuyProductInfosItem);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PackageChooseActy.CHOOSE_PACKAGE_OK) {
            startActivity(data);
            finish();
        }

        try {
            // The SSO handler is looked up by request code; requests that belong to no handler
            // return null and are skipped, and any exception is only printed.
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (resultCode) {
            // Reloads details for the package the chooser returned, using its id and index extras.
            case PackageChooseActy.CHOOSE_PACKAGE_OK:// 重新开始新套餐
                id = data.getIntExtra("id", -1);
                index = data.getIntExtra("index", 0);
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * Unit price is the current price plus each existing group's delta once. Example: nowprice
     * "20", two groups with deltas "5" and "0" give 25.0. Deltas of groups beyond attrItems' size
     * are ignored.
     */
    private float getPriceUnit() {

        float price = Float.parseFloat(grouponProdectDetailsItem.getNowprice());
        if (attrItems.size() > 0 && !TextUtils.isEmpty(attr1Price)) {
            price += Float.parseFloat(attr1Price);
        }

        if (attrItems.size() > 1 && !TextUtils.isEmpty(attr2Price)) {
            price += Float.parseFloat(attr2Price);
        }
        if (attrItems.size() > 2 && !TextUtils.isEmpty(attr3Price)) {
            price += Float.parseFloat(attr3Price);
        }
        if (attrItems.size() > 3 && !TextUtils.isEmpty(attr4Price)) {
            price += Float.parseFloat(attr4Price);
        }
        return price;
    }

    /**
     * The parameters shadow the fields of the same names, and callers pass the fields. Example:
     * nowprice 20, num 3, group 1 delta 5 bound, group 2 delta 2 unbound: 20×3 + 5×3 + 2 = 77.
     */
    private float getPriceTotal(boolean bind1, boolean bind2, boolean bind3, boolean bind4) {
        float price = Float.parseFloat(grouponProdectDetailsItem.getNowprice()) * num;
        if (attrItems.size() > 0 && !TextUtils.isEmpty(attr1Price)) {
            if (bind1) {
                price += (Float.parseFloat(attr1Price) * num);
            } else {
                price += Float.parseFloat(attr1Price);
            }
        }

        if (attrItems.size() > 1 && !TextUtils.isEmpty(attr2Price)) {
            if (bind2) {
                price += (Float.parseFloat(attr2Price) * num);
            } else {
                price += Float.parseFloat(attr2Price);
            }
        }
        if (attrItems.size() > 2 && !TextUtils.isEmpty(attr3Price)) {
            if (bind3) {
                price += (Float.parseFloat(attr3Price) * num);
            } else {
                price += Float.parseFloat(attr3Price);
            }
        }
        if (attrItems.size() > 3 && !TextUtils.isEmpty(attr4Price)) {
            if (bind4) {
                price += (Float.parseFloat(attr4Price) * num);
            } else {
                price += Float.parseFloat(attr4Price);

            }
        }
        return price;
    }

    /**
     * Builds the dialog only on the first call and shows it on every call, so group labels and
     * listeners are created once per activity. Callers must ensure attrItems has at least one
     * group, since group 1 is read unconditionally.
     */
    private void showAttributeChoose() {

        if (popupWindow == null) {
            view = LayoutInflater.from(this).inflate(R.layout.view_product_property, null);
            TextView closeTV = (TextView) view.findViewById(R.id.vpp_tv_close);
            ImageView iconIV = (ImageView) view.findViewById(R.id.vpp_iv_icon);
            TextView nameTV = (TextView) view.findViewById(R.id.vpp_tv_name);
            priceTV = (TextView) view.findViewById(R.id.vpp_tv_price_buying);

            TextView attr1TV = (TextView) view.findViewById(R.id.vpp_tv_attr1);
            TextView attr2TV = (TextView) view.findViewById(R.id.vpp_tv_attr2);
            TextView attr3TV = (TextView) view.findViewById(R.id.vpp_tv_attr3);
            TextView attr4TV = (TextView) view.findViewById(R.id.vpp_tv_attr4);

            attr2TV.setVisibility(View.GONE);
            attr3TV.setVisibility(View.GONE);
            attr4TV.setVisibility(View.GONE);

            subIV = (ImageView) view.findViewById(R.id.vpp_iv_subtract);
            addIV = (ImageView) view.findViewById(R.id.vpp_iv_add);
            numET = (EditText) view.findViewById(R.id.vpp_et_num);
            Button sureBtn = (Button) view.findViewById(R.id.vpp_btn_sure);

            LinearLayout attr1LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr1);
            LinearLayout attr2LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr2);
            LinearLayout attr3LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr3);
            LinearLayout attr4LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr4);


            ImageLoader imageLoader = new ImageLoader();
            // Uses the first product image as the icon when there is one, with a default drawable
            // as placeholder.
            if (grouponProdectDetailsItem.getImg_list().size() > 0) imageLoader.DisplayImage(grouponProdectDetailsItem.getImg_list().get(0), iconIV, R.drawable.img_default_gc_normal);

            nameTV.setText(grouponProdectDetailsItem.getName());
            attr1LL.setVisibility(View.VISIBLE);
            attr1TV.setVisibility(View.VISIBLE);
            // Group 1 is always shown; groups 2 to 4 are shown in the nested checks below only
            // when attrItems is long enough.
            attr1TV.setText(attrItems.get(0).getName());// 属性1标题

            if (attrItems.size() > 1) {
                attr2LL.setVisibility(View.VISIBLE);
                attr2TV.setVisibility(View.VISIBLE);
                attr2TV.setText(attrItems.get(1).getName());// 属性2标题

                if (attrItems.size() > 2) {
                    attr3LL.setVisibility(View.VISIBLE);
                    attr3TV.setVisibility(View.VISIBLE);
                    attr3TV.setText(attrItems.get(2).getName());// 属性3标题

                    if (attrItems.size() > 3) {
                        attr4LL.setVisibility(View.VISIBLE);
                        attr4TV.setVisibility(View.VISIBLE);
                        attr4TV.setText(attrItems.get(3).getName());// 属性4标题
                    } else {
                        attr4LL.setVisibility(View.GONE);
                        attr4TV.setVisibility(View.GONE);
                    }
                } else {
                    attr3LL.setVisibility(View.GONE);
                    attr3TV.setVisibility(View.GONE);

                    attr4LL.setVisibility(View.GONE);
                    attr4TV.setVisibility(View.GONE);
                }
            } else {
                attr2LL.setVisibility(View.GONE);
                attr2TV.setVisibility(View.GONE);

                attr3LL.setVisibility(View.GONE);
                attr3TV.setVisibility(View.GONE);

                attr4LL.setVisibility(View.GONE);
                attr4TV.setVisibility(View.GONE);
            }

            XYLog.i(TAG, "tempTV.getTag():::::::" + tempTV.getTag());
            XYLog.i(TAG, "temp2TV.getTag():::::::" + temp2TV.getTag());

            // One label per option of group 1, laid out against the screen width.
            labelView = new LabelView(this, getAttr1Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
            // Takes the binding flag from the group's first option before anything is picked, so
            // totals computed before a pick already use it.
            if ("true".equals(attrItems.get(0).getAttrs().get(0).getBinding())) {
                bind1 = true;
            } else {
                bind1 = false;
            }

            labelView.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
                @Override
                public void onLabelClick(View view, int position) {
                    // Each label's tag is its option index; that index drives the restyling here
                    // and the lookups of price, ids and binding below.
                    final TextView tv = (TextView) view;
                    // A non-null tag means an earlier pick exists, so that label is set back to
                    // the gray frame.
                    if (tempTV.getTag() != null) {// 不为空，说明选择过了
                        labelView.getTextViews().get(Integer.parseInt(tempTV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
                        // Padding is set again after each background change, since a background
                        // drawable can replace a view's padding.
                        labelView.getTextViews().get(Integer.parseInt(tempTV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                    }
                    // Records the new pick, which the confirm button and the next click read.
                    tempTV.setTag(tv.getTag());
                    tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);

                    tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                    labelView.getTextViews().get(Integer.parseInt(tempTV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));

                    // Stores this option's price delta and ids, then sets bind1 from its binding
                    // before recomputing the total with the current num.
                    attr1Price = attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
                    attr1_class_id = attrItems.get(0).getId();
                    attr1_id = attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

                    XYLog.i(TAG, "属性1分类id == attr1_class_id::::" + attr1_class_id + " >< 属性1id == attr1_id:::::::" + attr1_id);

                    if ("true".equals(attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())) {
                        bind1 = true;
                        priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                    } else {
                        bind1 = false;
                        priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                    }
                }
            });

            // The row is added to the dialog's group container only once, because this block runs
            // only while popupWindow is null.
            attr1LL.addView(labelView);
            // Later groups repeat the group 1 pattern with their own label view, tag holder,
            // price, ids and binding flag.
            if (attrItems.size() > 1) {// 有两层以上属性

                labelView2 = new LabelView(this, getAttr2Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
                if ("true".equals(attrItems.get(1).getAttrs().get(0).getBinding())) {
                    bind2 = true;
                } else {
                    bind2 = false;
                }

                labelView2.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(View view, int position) {
                        final TextView tv = (TextView) view;
                        if (temp2TV.getTag() != null) {// 不为空，说明选择过了
                            labelView2.getTextViews().get(Integer.parseInt(temp2TV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
                            labelView2.getTextViews().get(Integer.parseInt(temp2TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                        }
                        temp2TV.setTag(tv.getTag());
                        tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);

                        tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                        labelView2.getTextViews().get(Integer.parseInt(temp2TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));

                        attr2Price = attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
                        attr2_class_id = attrItems.get(1).getId();
                        attr2_id = attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

                        XYLog.i(TAG, "属性2分类id == attr2_class_id::::" + attr2_class_id + " >< 属性2id == attr2_id:::::::" + attr2_id);
                        if ("true".equals(attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())) {
                            bind2 = true;
                            priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                        } else {
                            bind2 = false;
                            priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                        }
                    }
                });
                attr2LL.addView(labelView2);

                if (attrItems.size() > 2) {// 有三层以上属性
                    // Group 3 exists only when attrItems has more than two entries.
                    labelView3 = new LabelView(this, getAttr3Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
                    if ("true".equals(attrItems.get(2).getAttrs().get(0).getBinding())) {
                        bind3 = true;
                    } else {
                        bind3 = false;
                    }
                    labelView3.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(View view, int position) {
                            final TextView tv = (TextView) view;
                            if (temp3TV.getTag() != null) {// 不为空，说明选择过了
                                labelView3.getTextViews().get(Integer.parseInt(temp3TV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
                                labelView3.getTextViews().get(Integer.parseInt(temp3TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                            }
                            temp3TV.setTag(tv.getTag());
                            tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);

                            tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                            labelView3.getTextViews().get(Integer.parseInt(temp3TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));

                            attr3Price = attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
                            attr3_class_id = attrItems.get(2).getId();
                            attr3_id = attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

                            XYLog.i(TAG, "属性3分类id == attr3_class_id::::" + attr3_class_id + " >< 属性3id == attr3_id:::::::" + attr3_id);
                            if ("true".equals(attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())) {
                                bind3 = true;
                                priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                            } else {
                                bind3 = false;
                                priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                            }
                        }
                    });
                    attr3LL.addView(labelView3);

                    if (attrItems.size() > 3) {// 有四层以上属性
                        // Group 4 is the last one handled; any further groups get no labels.
                        labelView4 = new LabelView(this, getAttr4Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
                        if ("true".equals(attrItems.get(3).getAttrs().get(0).getBinding())) {
                            bind4 = true;
                        } else {
                            bind4 = false;
                        }
                        labelView4.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
                            @Override
                            public void onLabelClick(View view, int position) {
                                final TextView tv = (TextView) view;
                                if (temp4TV.getTag() != null) {// 不为空，说明选择过了
                                    labelView4.getTextViews().get(Integer.parseInt(temp4TV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
                                    labelView4.getTextViews().get(Integer.parseInt(temp4TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                                }
                                temp4TV.setTag(tv.getTag());
                                tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);

                                tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
                                labelView4.getTextViews().get(Integer.parseInt(temp4TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));

                                attr4Price = attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
                                attr4_class_id = attrItems.get(3).getId();
                                attr4_id = attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

                                XYLog.i(TAG, "属性4分类id == attr4_class_id::::" + attr4_class_id + " >< 属性4id == attr4_id:::::::" + attr4_id);
                                if ("true".equals(attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())) {
                                    bind4 = true;
                                    priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                                } else {
                                    bind4 = false;
                                    priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
                                }
                            }
                        });

                        attr4LL.addView(labelView4);
                    }
                }
            }
            // Initial text is the unit price, not multiplied by num, until a label click or
            // quantity change calls getPriceTotal.
            priceTV.setText("￥" + getPriceUnit());
            // Full-width, content-height bottom dialog; touching outside dismisses it.
            popupWindow = new BottomDialog(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setAnimationStyle(R.style.popup_in_out);
            // Close, subtract, add and confirm are routed to this activity's onClick by view id.
            closeTV.setOnClickListener(this);
            subIV.setOnClickListener(this);
            addIV.setOnClickListener(this);
            sureBtn.setOnClickListener(this);
        }
        // Shown anchored at the bottom centre relative to the buy button, on every call.
        popupWindow.showAtLocation(grouponBuy.buyBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * One gray LabelItem per option in group 1, in option order, so a label's position equals the
     * option index its tag carries.
     */
    private ArrayList<LabelItem> getAttr1Items() {
        ArrayList<LabelItem> attr1Items = new ArrayList<>();
        ArrayList<ProductAttrDetailsItem> attr1List = attrItems.get(0).getAttrs();
        for (int i = 0; i < attr1List.size(); i++) {
            LabelItem labelItem = new LabelItem();
            labelItem.setText(attr1List.get(i).getName());
            labelItem.setBg(R.drawable.pub_frame_nobg_gray);
            attr1Items.add(labelItem);
        }
        return attr1Items;
    }

    /**
     * Returns null when group 2 does not exist; it is only called after the size check.
     */
    private ArrayList<LabelItem> getAttr2Items() {
        ArrayList<LabelItem> attr2Items = null;
        if (attrItems.size() > 1) {
            attr2Items = new ArrayList<LabelItem>();
            ArrayList<ProductAttrDetailsItem> attr2List = attrItems.get(1).getAttrs();
            for (int i = 0; i < attr2List.size(); i++) {
                LabelItem labelItem = new LabelItem();
                labelItem.setText(attr2List.get(i).getName());
                labelItem.setBg(R.drawable.pub_frame_nobg_gray);
                attr2Items.add(labelItem);
            }
        }
        return attr2Items;
    }

    private ArrayList<LabelItem> getAttr3Items() {
        ArrayList<LabelItem> attr3Items = null;
        if (attrItems.size() > 2) {
            attr3Items = new ArrayList<LabelItem>();
            ArrayList<ProductAttrDetailsItem> attr3List = attrItems.get(2).getAttrs();
            for (int i = 0; i < attr3List.size(); i++) {
                LabelItem labelItem = new LabelItem();
                labelItem.setText(attr3List.get(i).getName());
                labelItem.setBg(R.drawable.pub_frame_nobg_gray);
                attr3Items.add(labelItem);
            }
        }
        return attr3Items;
    }

    private ArrayList<LabelItem> getAttr4Items() {
        ArrayList<LabelItem> attr4Items = null;
        if (attrItems.size() > 3) {
            attr4Items = new ArrayList<LabelItem>();
            ArrayList<ProductAttrDetailsItem> attr4List = attrItems.get(3).getAttrs();
            for (int i = 0; i < attr4List.size(); i++) {
                LabelItem labelItem = new LabelItem();
                labelItem.setText(attr4List.get(i).getName());
                labelItem.setBg(R.drawable.pub_frame_nobg_gray);
                attr4Items.add(labelItem);
            }
        }
        return attr4Items;
    }

    /**
     * Created in a field initializer on the UI thread, so network replies and quantity updates are
     * all handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PRODUCT_DETAILS_INFO:
                    // The loading dialog from requestData is dismissed whether the request
                    // succeeded or not.
                    DialogUtil.getInstance().dismiss();
                    // "0" means success: data is bound first, then ErrorTreate shows the scroll
                    // view; any other result shows the server message and the load-failed view.
                    if ("0".equals(getProductInfoInfo.requestResult())) {
                        XYLog.i(TAG, "ok啦啦啦啦啦啦~~~~~~~~~~~~~~~~~~~~~~~");
                        grouponProdectDetailsItem = getProductInfoInfo.getGrouponProdectDetailsItems();
                        bindViews();
                        ErrorTreate();
                    } else {
                        CustomToast.showToast(GrouponDetailsActy.this, getProductInfoInfo.getMessage());
                        ErrorTreate();
                    }
                    break;
                case UPDATE_NUM_BUYING:
                    // Writes num back to the field and recomputes the total with the current
                    // binding flags.
                    numET.setText("" + num);
                    priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));

                    // At quantity 1 the subtract button is grayed and made unclickable; above 1 it
                    // is re-enabled.
                    if (num == 1) {
                        subIV.setImageResource(R.drawable.image_sub_gray);
                        subIV.setClickable(false);
                    } else {
                        subIV.setImageResource(R.drawable.image_sub_purple);
                        subIV.setClickable(true);
                    }

                    break;
                case GET_BUY_INFO_OK:
                    // Buyer info succeeded; the next step depends on product status, and statuses
                    // other than "3" and "4" do nothing.
                    if ("0".equals(buyInfo.requestResult())) {
                        if ("4".equals(grouponProdectDetailsItem.getProduct_status())) {// 表示立即抢购
                            // Products with attributes go through the dialog; others go straight
                            // to the order with no attribute text.
                            if (attrItems != null && attrItems.size() > 0) {
                                showAttributeChoose();
                            } else {
                                Intent intent = new Intent(GrouponDetailsActy.this, SubmitOrderActy.class);
                                toBuyProductInfosItem.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
                                toBuyProductInfosItem.setType(grouponProdectDetailsItem.getType());
                                toBuyProductInfosItem.setPriceUnit(getPriceUnit());
                                toBuyProductInfosItem.setNum(num);
                                toBuyProductInfosItem.setName(grouponProdectDetailsItem.getName());
                                toBuyProductInfosItem.setPrice_product(Float.parseFloat(grouponProdectDetailsItem.getNowprice()));
                                // Without a dialog the price deltas are still "0" and the flags
                                // still false, so they add nothing.
                                toBuyProductInfosItem.setParams(bind1, bind2, bind3, bind4, Float.parseFloat(attr1Price), Float.parseFloat(attr2Price), Float.parseFloat(attr3Price), Float.parseFloat(attr4Price));
                                toBuyProductInfosItem.setAttr("");
                                toBuyProductInfosItem.setPhone(buyInfo.getPhone());
                                toBuyProductInfosItem.setAddressItem(buyInfo.getDefault_address());
                                intent.putExtra("item", toBuyProductInfosItem);
                                startActivity(intent);
                            }
                        } else if ("3".equals(grouponProdectDetailsItem.getProduct_status())) {// 表示立即抽奖
                            Intent intent = new Intent(GrouponDetailsActy.this, JoinLotteryActy.class);
                            intent.putExtra("name", grouponProdectDetailsItem.getName());
                            intent.putExtra("id", Integer.parseInt(grouponProdectDetailsItem.getId()));
                            if (!TextUtils.isEmpty(buyInfo.getPhone())) {
                                intent.putExtra("phone", buyInfo.getPhone());
                            }

                            startActivity(intent);
                        }

                    } else if ("-901".equals(buyInfo.requestResult())) {

                        CustomToast.showToast(AppApplication.getMyContext(), buyInfo.getMessage());

                        String userName = AppApplication.getUserItem().getUsername();
                        AppApplication.getSQLHelper();
                        String sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
                        DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("loginName", userName);
                        LoginActivity.startMine((Activity) context, maps);

                    } else {
                        // Any other buyer-info result only shows the server message.
                        CustomToast.showToast(GrouponDetailsActy.this, buyInfo.getMessage());
                        XYLog.i(TAG, "啦啦啦啦啦啦啦啦");
                    }
                    break;
            }
        }
    };


    @Override
    public void viewPagerOnClickListener(View view, int position) {
    }

    /**
     * Chooses between content and load-failed view from the same result code the handler just
     * checked.
     */
    private void ErrorTreate() {
        if (getProductInfoInfo.requestResult().equals("0")) {
            scrollView.setVisibility(View.VISIBLE);
            loadFailedView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.VISIBLE);
        }

    }


    //分享信息
    public String shareTitile = "帖子标题";
    /**
     * Default share texts, replaced in bindViews when the product has images.
     */
    public String shareNeiRong = "帖子内容";
    public String shareLink = "https://www.baidu.com/";
    private ShareUtils shareUtils;
    private Share_Dialog shareDialog;

    /**
     * The dialog and its empty callbacks are built once; the three share fields are copied on
     * every open, so the dialog always shares the most recently loaded product.
     */
    private void shareMoreDialog() {
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setOtherData();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {

                @Override
                public void fonetSize() {

                }

                @Override
                public void collect() {


                }
            });
            if (shareUtils == null) {
                shareUtils = new ShareUtils(context);
            }
        }
        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;

        shareDialog.show();
    }


    // 友盟分享服务，用于处理授权回调
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


}
