/*
 * Shows a group-buy product's web page with a buy bar, and turns a buy press into either the order
 * screen, a lottery-join screen or a bottom sheet for choosing up to four product attributes. A
 * buy press sends buyInfo through HttpApi; the outcome comes back to mHandler as GET_BUY_INFO_OK,
 * where the product status picks the next screen. The bottom sheet is built once by
 * showAttributeChoose and keeps each row's chosen option index as the tag of an off-screen
 * TextView, plus that option's price delta and binding flag in fields. getPriceUnit and
 * getPriceTotal derive prices from those fields and num. The sheet must be built before its
 * quantity and confirm clicks can arrive, since numET, priceTV and subIV are created there.
 */
package com.obnomex.groupon.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.BuyInfo;
import com.obnomex.groupon.item.GrouponProdectDetailsItem;
import com.obnomex.groupon.item.LabelItem;
import com.obnomex.groupon.item.ProductAttrDetailsItem;
import com.obnomex.groupon.item.ProductAttrItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.groupon.view.GrouponBuy;
import com.obnomex.groupon.view.LabelView;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.BottomDialog;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼团商品图文
 */
public class ImageTextDetailsActy extends BaseActy{
	private TitleBar titleBar;
	private WebView webView;
	private GrouponBuy grouponBuy;
	private GrouponProdectDetailsItem grouponProdectDetailsItem;
	private BottomDialog popupWindow;
	private ImageView subIV,addIV;
	private EditText numET;
	private TextView priceTV;
	private View view;
	/**
	 * Per-row price deltas, kept as strings; each starts as "0" so that Float.parseFloat in
	 * setParams has a number for rows the product does not have. A row's value is replaced by the
	 * chosen option's getPrice_moves() when the sheet is built and on each label click.
	 */
	private String attr1Price="0",attr2Price="0",attr3Price="0",attr4Price="0";
	private String url;
	/**
	 * The product's attribute rows; only indexes 0 to 3 are ever read. It may be null, which
	 * mHandler checks before it opens the sheet.
	 */
	private ArrayList<ProductAttrItem> attrItems;
	/**
	 * Never added to a layout; each one only carries, as its tag, the index of the selected option
	 * in rows 1 to 4. A null tag means no choice is recorded for that row.
	 */
	private TextView tempTV,temp2TV,temp3TV,temp4TV;
	private LabelView labelView,labelView2,labelView3,labelView4;
	/**
	 * True when the chosen option of that row has binding "true"; getPriceTotal then multiplies
	 * that row's delta by num instead of adding it once.
	 */
	private boolean bind1 = false,bind2 = false,bind3 = false,bind4 = false;
	/**
	 * Created once in findViews and refilled before each start of SubmitOrderActy, so fields set
	 * by an earlier purchase are overwritten rather than reset.
	 */
	private ToBuyProductInfosItem toBuyProductInfosItem;
	/**
	 * Number of portions, starting at 1; the minus button never takes it below 1, and the plus
	 * button has no upper limit.
	 */
	private int num = 1;
	/**
	 * Passed to HttpApi as the request; after GET_BUY_INFO_OK, mHandler reads the result code,
	 * message, phone and default address from this same instance.
	 */
	private BuyInfo buyInfo = new BuyInfo();;
	
	/**
	 * Both message codes go to mHandler; they must stay different, because its switch tells the
	 * network reply apart from a local quantity refresh by this value alone.
	 */
	private final int GET_BUY_INFO_OK = 20;
	private final int UPDATE_NUM_BUYING = 19;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_details_image_text);
		
		grouponProdectDetailsItem = (GrouponProdectDetailsItem) getIntent().getSerializableExtra("item");
		findViews();
		bindViews();
	}
	private void findViews(){
		titleBar=(TitleBar) findViewById(R.id.agdit_tb_titleBar);
		titleBar.setTitleText("图文详情");
		// Both the back text and the buy button report to this activity's onClick, which tells
		// them apart by view id.
		titleBar.backTV.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.agdit_wv_webview);
		grouponBuy = (GrouponBuy) findViewById(R.id.agdit_gb_buy);
		grouponBuy.buyBtn.setOnClickListener(this);
		
		// Plain TextViews used only as tag holders for the selected option of each attribute row,
		// so they need no layout.
		tempTV = new TextView(this);
		temp2TV = new TextView(this);
		temp3TV = new TextView(this);
		temp4TV = new TextView(this);
		toBuyProductInfosItem = new ToBuyProductInfosItem();
	}
	/**
	 * Loads the product page, fills the buy bar, caches the attribute list and shows a loading
	 * dialog before Common_js attaches its client to the WebView.
	 */
	private void bindViews(){
		url = grouponProdectDetailsItem.getUrl();
		
		webView.loadUrl(url);
		// The group price is passed as the raw string, while the regular price gets a ￥ prefix
		// here.
		grouponBuy.setPriceGroupon(grouponProdectDetailsItem.getNowprice());
		grouponBuy.setPricePre("￥"+grouponProdectDetailsItem.getPrice());
		
		attrItems = grouponProdectDetailsItem.getAttr_list();
		// The dialog is shown before the page client is set, so it is already on screen while the
		// page loads.
		DialogUtil.getInstance().getLoadDialog(context).show();
		
		Common_js cmw = new Common_js(context,webView);
		
		cmw.setMyWebViewClient();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Cases match view ids from the buy bar and from the bottom-sheet layout; sheet ids can
		// only arrive once showAttributeChoose has attached this listener.
		switch (v.getId()) {
		/** 立即购买 */
		case R.id.igb_btn_buyNow:
		// The product id must be a numeric string; Integer.parseInt throws otherwise and the
		// request is never sent.
		buyInfo.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
		// The request is asynchronous; its reply is handled in mHandler under GET_BUY_INFO_OK, and
		// "GBK" is the character set handed to HttpApi.
		HttpApi.getInstance().doActionWithMsg(buyInfo, mHandler,GET_BUY_INFO_OK,"GBK");
			break;
		/** 关闭 */
		case R.id.vpp_tv_close:
			// popupWindow is null until the sheet is first built, so the close id is ignored
			// before then.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		/** 减 */
		case R.id.vpp_iv_subtract:
			// Reads the edit box first so that a number the user typed counts; for example "3"
			// becomes 2 after this press. Text that is not a number leaves the last num in place.
			try {
				num = Integer.parseInt(numET.getText().toString());
			} catch (NumberFormatException e) {
				// 保留当前份数
			}
			// Keeps the quantity at least 1; at 1 the press changes nothing and no refresh is
			// sent.
			if (num > 1) {
				num--;
				mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);
			}
			break;
		/** 加 */
		case R.id.vpp_iv_add:
			try {
				num = Integer.parseInt(numET.getText().toString());
			} catch (NumberFormatException e) {
				// 保留当前份数
			}
			// After the same re-read of the edit box, the count goes up by one; mHandler then
			// redraws the box, the total and the minus button.
			num++;
			mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);
			break;
		/** 确认 */
		case R.id.vpp_btn_sure:
				// Checks rows in order and stops at the first required row whose tag holder is
				// null, naming that row in the toast. The sheet presets each shown row's tag to 0,
				// so this fires only when a tag has since been set to null.
				if (attrItems.size() > 0
						&& "true".equals(attrItems.get(0).getRequired())
						&& tempTV.getTag() == null) {
					CustomToast.showToast(this, "请选择"
							+ attrItems.get(0).getName());
				} else if (attrItems.size() > 1
						&& "true".equals(attrItems.get(1).getRequired())
						&& temp2TV.getTag() == null) {
					CustomToast.showToast(this, "请选择"
							+ attrItems.get(1).getName());
				} else if (attrItems.size() > 2
						&& "true".equals(attrItems.get(2).getRequired())
						&& temp3TV.getTag() == null) {
					CustomToast.showToast(this, "请选择"
							+ attrItems.get(2).getName());
				} else if (attrItems.size() > 3
						&& "true".equals(attrItems.get(3).getRequired())
						&& temp4TV.getTag() == null) {
					CustomToast.showToast(this, "请选择"
							+ attrItems.get(3).getName());
				} else {
					// Every required row now has a selection, so the order data is packed and
					// passed to SubmitOrderActy under "item".
					Intent intent = new Intent(this, SubmitOrderActy.class);
					toBuyProductInfosItem.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
					toBuyProductInfosItem.setType(grouponProdectDetailsItem.getType());
					/** 每份价格 */
					toBuyProductInfosItem.setPriceUnit(getPriceUnit());
					/** 购买份数 */
					toBuyProductInfosItem.setNum(num);
					/** 商品名 */
					toBuyProductInfosItem.setName(grouponProdectDetailsItem.getName());
					/** 单价 */
					toBuyProductInfosItem.setPrice_product(Float.parseFloat(grouponProdectDetailsItem.getNowprice()));
					/**
					 * 属性1（绑定价），属性2（绑定价），属性3（绑定价），属性4（绑定价）
					 * 属性1（价格），属性2（价格），属性3（价格），属性4（价格）
					 */
					toBuyProductInfosItem.setParams(bind1,bind2,bind3,bind4,
							Float.parseFloat(attr1Price),Float.parseFloat(attr2Price),
							Float.parseFloat(attr3Price),Float.parseFloat(attr4Price));
					/** 添加属性名 */
					String attr="";
					// Joins the chosen option names of the rows with tabs, for example "Red\tL"
					// for two rows. Each tag is cast to Integer and used as an index into that
					// row's options.
					if (attrItems != null && attrItems.size() > 0 && tempTV.getTag() != null) {
						attr = attrItems.get(0).getAttrs()
								.get((Integer) tempTV.getTag()).getName();
					}
					if (attrItems != null && attrItems.size() > 1 && temp2TV.getTag() != null) {
						attr += "\t"
								+ attrItems.get(1).getAttrs()
								.get((Integer) temp2TV.getTag()).getName();
					}
					if (attrItems != null && attrItems.size() > 2 && temp3TV.getTag() != null) {
						attr += "\t"
								+ attrItems.get(2).getAttrs()
								.get((Integer) temp3TV.getTag()).getName();
					}
					if (attrItems != null && attrItems.size() > 3 && temp4TV.getTag() != null) {
						attr += "\t"
								+ attrItems.get(3).getAttrs()
								.get((Integer) temp4TV.getTag()).getName();
					}
					toBuyProductInfosItem.setAttr(attr);
					/** 电话和地址 */
					toBuyProductInfosItem.setPhone(buyInfo.getPhone());
					toBuyProductInfosItem.setAddressItem(buyInfo.getDefault_address());
					
					intent.putExtra("item", toBuyProductInfosItem);
					startActivity(intent);
			} 
			break;

		default:
			break;
		}
	}
	
	/**
	 * 属性选择
	 */
	private void showAttributeChoose() {
		if (popupWindow == null) {
			view = LayoutInflater.from(this).inflate(
					R.layout.view_product_property, null);
			TextView closeTV = (TextView) view
					.findViewById(R.id.vpp_tv_close);
			ImageView iconIV = (ImageView) view
					.findViewById(R.id.vpp_iv_icon);
			TextView nameTV = (TextView) view
					.findViewById(R.id.vpp_tv_name);
			priceTV = (TextView) view
					.findViewById(R.id.vpp_tv_price_buying);
			TextView attr1TV = (TextView) view
					.findViewById(R.id.vpp_tv_attr1);
			TextView attr2TV = (TextView) view
					.findViewById(R.id.vpp_tv_attr2);
			TextView attr3TV = (TextView) view
					.findViewById(R.id.vpp_tv_attr3);
			TextView attr4TV = (TextView) view
					.findViewById(R.id.vpp_tv_attr4);
			subIV = (ImageView) view
					.findViewById(R.id.vpp_iv_subtract);
			addIV = (ImageView) view
					.findViewById(R.id.vpp_iv_add);
			numET = (EditText) view.findViewById(R.id.vpp_et_num);
			Button sureBtn = (Button) view
					.findViewById(R.id.vpp_btn_sure);
			LinearLayout attr1LL = (LinearLayout) view
					.findViewById(R.id.vpp_ll_attr1);
			LinearLayout attr2LL = (LinearLayout) view
					.findViewById(R.id.vpp_ll_attr2);
			LinearLayout attr3LL = (LinearLayout) view
					.findViewById(R.id.vpp_ll_attr3);
			LinearLayout attr4LL = (LinearLayout) view
					.findViewById(R.id.vpp_ll_attr4);

			/** 产品图标 */
			ImageLoader imageLoader = new ImageLoader();
			// Shows the first product image as the icon, with a default drawable; with no images
			// the icon is left as the layout has it.
			if(grouponProdectDetailsItem.getImg_list().size() > 0) imageLoader.DisplayImage(grouponProdectDetailsItem.getImg_list().get(0), iconIV, R.drawable.img_default_gc_normal);
			/** 产品名称 */
			nameTV.setText(grouponProdectDetailsItem
					.getName());
			// Row 1 is always shown. Rows 2 to 4 are shown only when the list is long enough, and
			// each deeper check sits inside the one before, so a short list hides the first
			// missing row.
			attr1LL.setVisibility(View.VISIBLE);

			attr1TV.setVisibility(View.VISIBLE);
			attr1TV.setText(attrItems.get(0)
					.getName());
			if (attrItems.size() > 1) {
				attr2LL.setVisibility(View.VISIBLE);
				attr2TV.setVisibility(View.VISIBLE);
				attr2TV.setText(attrItems.get(1)
						.getName());
				if (attrItems.size() > 2) {
					attr3LL.setVisibility(View.VISIBLE);
					attr3TV.setVisibility(View.VISIBLE);
					attr3TV.setText(attrItems.get(2)
							.getName());

					if (attrItems.size() > 3) {
						attr4LL.setVisibility(View.VISIBLE);
						attr4TV.setVisibility(View.VISIBLE);
						attr4TV.setText(attrItems
								.get(3).getName());

					} else {
						attr4LL.setVisibility(View.GONE);
						attr4TV.setVisibility(View.GONE);
					}
				} else {
					attr3LL.setVisibility(View.GONE);
					attr3TV.setVisibility(View.GONE);
				}
			} else {
				attr2LL.setVisibility(View.GONE);
				attr2TV.setVisibility(View.GONE);
			}
			/**属性1**/
			labelView = new LabelView(
					this, getAttr1Items(),
					Util.getScreenWidth(), 5,
					5, 5, 5, 10, 10, false);
			/** 默认第一个为选中属性 */
			tempTV.setTag(0);
			(labelView.getTextViews().get(0))
			.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
			(labelView.getTextViews().get(0))
			.setPadding(
					(int) Util
					.dip2px(
							ImageTextDetailsActy.this,
							10),
							(int) Util
							.dip2px(
									ImageTextDetailsActy.this,
									10),
									(int) Util
									.dip2px(
											ImageTextDetailsActy.this,
											10),
											(int) Util
											.dip2px(
													ImageTextDetailsActy.this,
													10));
			/** 属性1（价格） */
			attr1Price = attrItems.get(0).getAttrs().get(0).getPrice_moves();
			/** 属性1（是否绑定） */
			if("true".equals(attrItems.get(0).getAttrs().get(0).getBinding())){
				bind1 = true;
			}else{
				bind1 = false;
			}
			// On each click, the previously selected label goes gray, the clicked one goes purple,
			// and its tag becomes the new selection. The row's delta and binding are then read
			// from the option at that index, and the sheet price is redrawn with getPriceTotal at
			// the current num.
			labelView
			.setOnLabelClickListener(new LabelView.OnLabelClickListener() {

				@Override
				public void onLabelClick(View view,
						int position) {
					TextView tv = (TextView) view;
					// The old label is found by parsing the stored tag as an index into this row's
					// label list, so the tag must be a number string or Integer.
					if (tempTV.getTag() != null) {
						(labelView.getTextViews()
								.get(Integer
										.parseInt(tempTV
												.getTag()
												.toString())))
												.setBackgroundResource(R.drawable.pub_frame_nobg_gray);
						(labelView.getTextViews()
								.get(Integer
										.parseInt(tempTV
												.getTag()
												.toString())))
												.setPadding(
														(int) Util
														.dip2px(
																ImageTextDetailsActy.this,
																10),
																(int) Util
																.dip2px(
																		ImageTextDetailsActy.this,
																		10),
																		(int) Util
																		.dip2px(
																				ImageTextDetailsActy.this,
																				10),
																				(int) Util
																				.dip2px(
																						ImageTextDetailsActy.this,
																						10));
					}
					// The clicked label's own tag is stored, so later lookups treat it as that
					// option's index in getAttrs().
					tempTV.setTag(tv.getTag());
					tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
					tv.setPadding(
							(int) Util
							.dip2px(
									ImageTextDetailsActy.this,
									10),
									(int) Util
									.dip2px(
											ImageTextDetailsActy.this,
											10),
											(int) Util
											.dip2px(
													ImageTextDetailsActy.this,
													10),
													(int) Util
													.dip2px(
															ImageTextDetailsActy.this,
															10));
					(labelView.getTextViews().get(Integer
							.parseInt(tempTV.getTag()
									.toString())))
									.setPadding(
											(int) Util
											.dip2px(
													ImageTextDetailsActy.this,
													10),
													(int) Util
													.dip2px(
															ImageTextDetailsActy.this,
															10),
															(int) Util
															.dip2px(
																	ImageTextDetailsActy.this,
																	10),
																	(int) Util
																	.dip2px(
																			ImageTextDetailsActy.this,
																			10));
					/** 属性1（价格）*/
					attr1Price = attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString()))
							.getPrice_moves();
					/** 属性1（是否绑定） */
					if("true".equals(attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
						bind1 = true;
						priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
					}else{
						bind1 = false;
						priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
					}
				}
			});
			// The label grid goes into row 1's container; because the sheet is built once, this
			// happens only once.
			attr1LL.addView(labelView);
			/** 属性2 */
			if (attrItems.size() > 1) {
				labelView2 = new LabelView(
						ImageTextDetailsActy.this,
						getAttr2Items(),
						Util.getScreenWidth(), 5,
						5, 5, 5, 10, 10, false);
				/** 默认第一个为选中属性 */
				temp2TV.setTag(0);
				(labelView2.getTextViews().get(0))
				.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
				(labelView2.getTextViews().get(0))
				.setPadding(
						(int) Util
						.dip2px(
								ImageTextDetailsActy.this,
								10),
								(int) Util
								.dip2px(
										ImageTextDetailsActy.this,
										10),
										(int) Util
										.dip2px(
												ImageTextDetailsActy.this,
												10),
												(int) Util
												.dip2px(
														ImageTextDetailsActy.this,
														10));
				/** 属性2（价格） */
				attr2Price = attrItems.get(1).getAttrs().get(0).getPrice_moves();
				/** 属性2（是否绑定） */
				if("true".equals(attrItems.get(1).getAttrs().get(0).getBinding())){
					bind2 = true;
				}else{
					bind2 = false;
				}
				// The same select-and-reprice handling as row 1, but it updates temp2TV,
				// attr2Price and bind2 and reads option indexes from row 2.
				labelView2
				.setOnLabelClickListener(new LabelView.OnLabelClickListener() {

					@Override
					public void onLabelClick(View view,
							int position) {
						TextView tv = (TextView) view;
						if (temp2TV.getTag() != null) {
							(labelView2.getTextViews()
									.get(Integer
											.parseInt(temp2TV
													.getTag()
													.toString())))
													.setBackgroundResource(R.drawable.pub_frame_nobg_gray);
							(labelView2.getTextViews()
									.get(Integer
											.parseInt(temp2TV
													.getTag()
													.toString())))
													.setPadding(
															(int) Util
															.dip2px(
																	ImageTextDetailsActy.this,
																	10),
																	(int) Util
																	.dip2px(
																			ImageTextDetailsActy.this,
																			10),
																			(int) Util
																			.dip2px(
																					ImageTextDetailsActy.this,
																					10),
																					(int) Util
																					.dip2px(
																							ImageTextDetailsActy.this,
																							10));
						}
						temp2TV.setTag(tv.getTag());
						tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
						tv.setPadding(
								(int) Util.dip2px(
										ImageTextDetailsActy.this,
										10),
										(int) Util.dip2px(
												ImageTextDetailsActy.this,
												10),
												(int) Util.dip2px(
														ImageTextDetailsActy.this,
														10),
														(int) Util.dip2px(
																ImageTextDetailsActy.this,
																10));
						(labelView2.getTextViews()
								.get(Integer
										.parseInt(temp2TV
												.getTag()
												.toString())))
												.setPadding(
														(int) Util
														.dip2px(
																ImageTextDetailsActy.this,
																10),
																(int) Util
																.dip2px(
																		ImageTextDetailsActy.this,
																		10),
																		(int) Util
																		.dip2px(
																				ImageTextDetailsActy.this,
																				10),
																				(int) Util
																				.dip2px(
																						ImageTextDetailsActy.this,
																						10));
						/** 属性2（价格） */
						attr2Price = attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString()))
								.getPrice_moves();
						/** 属性2（是否绑定） */
						if("true".equals(attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
							bind2 = true;
							priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
						}else{
							bind2 = false;
							priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
						}
					}
				});
				attr2LL.addView(labelView2);
			}
			/** 属性3 */
			if (attrItems.size() > 2) {
				labelView3 = new LabelView(
						ImageTextDetailsActy.this,
						getAttr3Items(),
						Util.getScreenWidth(), 5,
						5, 5, 5, 10, 10, false);
				/** 默认第一个为选中属性 */
				temp3TV.setTag(0);
				(labelView3.getTextViews().get(0))
				.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
				(labelView3.getTextViews().get(0))
				.setPadding(
						(int) Util
						.dip2px(
								ImageTextDetailsActy.this,
								10),
								(int) Util
								.dip2px(
										ImageTextDetailsActy.this,
										10),
										(int) Util
										.dip2px(
												ImageTextDetailsActy.this,
												10),
												(int) Util
												.dip2px(
														ImageTextDetailsActy.this,
														10));
				/** 属性3（价格） */
				attr3Price = attrItems.get(2).getAttrs().get(0).getPrice_moves();
				/** 属性3（是否绑定） */
				if("true".equals(attrItems.get(2).getAttrs().get(0).getBinding())){
					bind3 = true;
				}else{
					bind3 = false;
				}
				labelView3
				.setOnLabelClickListener(new LabelView.OnLabelClickListener() {

					@Override
					public void onLabelClick(View view,
							int position) {
						TextView tv = (TextView) view;
						if (temp3TV.getTag() != null) {
							(labelView3.getTextViews()
									.get(Integer
											.parseInt(temp3TV
													.getTag()
													.toString())))
													.setBackgroundResource(R.drawable.pub_frame_nobg_gray);
							(labelView3.getTextViews()
									.get(Integer
											.parseInt(temp3TV
													.getTag()
													.toString())))
													.setPadding(
															(int) Util
															.dip2px(
																	ImageTextDetailsActy.this,
																	10),
																	(int) Util
																	.dip2px(
																			ImageTextDetailsActy.this,
																			10),
																			(int) Util
																			.dip2px(
																					ImageTextDetailsActy.this,
																					10),
																					(int) Util
																					.dip2px(
																							ImageTextDetailsActy.this,
																							10));
						}
						temp3TV.setTag(tv.getTag());
						tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
						tv.setPadding(
								(int) Util.dip2px(
										ImageTextDetailsActy.this,
										10),
										(int) Util.dip2px(
												ImageTextDetailsActy.this,
												10),
												(int) Util.dip2px(
														ImageTextDetailsActy.this,
														10),
														(int) Util.dip2px(
																ImageTextDetailsActy.this,
																10));
						(labelView3.getTextViews()
								.get(Integer
										.parseInt(temp3TV
												.getTag()
												.toString())))
												.setPadding(
														(int) Util
														.dip2px(
																ImageTextDetailsActy.this,
																10),
																(int) Util
																.dip2px(
																		ImageTextDetailsActy.this,
																		10),
																		(int) Util
																		.dip2px(
																				ImageTextDetailsActy.this,
																				10),
																				(int) Util
																				.dip2px(
																						ImageTextDetailsActy.this,
																						10));
						/** 属性3（价格） */
						attr3Price = attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString()))
								.getPrice_moves();
						/** 属性3（是否绑定） */
						if("true".equals(attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
							bind3 = true;
							priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
						}else{
							bind3 = false;
							priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
						}
					}
				});
				attr3LL.addView(labelView3);
			}
			/** 属性4 */
			if (attrItems.size() > 3) {
				labelView4 = new LabelView(
						ImageTextDetailsActy.this,
						getAttr4Items(),
						Util.getScreenWidth(), 5,
						5, 5, 5, 10, 10, false);
				/** 默认第一个为选中属性 */
				temp4TV.setTag(0);
				(labelView4.getTextViews().get(0))
				.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
				(labelView4.getTextViews().get(0))
				.setPadding(
						(int) Util
						.dip2px(
								ImageTextDetailsActy.this,
								10),
								(int) Util
								.dip2px(
										ImageTextDetailsActy.this,
										10),
										(int) Util
										.dip2px(
												ImageTextDetailsActy.this,
												10),
												(int) Util
												.dip2px(
														ImageTextDetailsActy.this,
														10));
				/** 属性4（价格） */
				attr4Price = attrItems.get(3).getAttrs().get(0).getPrice_moves();
				/** 属性4（是否绑定） */
				if("true".equals(attrItems.get(3).getAttrs().get(0).getBinding())){
					bind4 = true;
				}else{
					bind4 = false;
				}
				labelView4
				.setOnLabelClickListener(new LabelView.OnLabelClickListener() {

					@Override
					public void onLabelClick(View view,
							int position) {
						TextView tv = (TextView) view;
						if (temp4TV.getTag() != null) {
							(labelView4.getTextViews()
									.get(Integer
											.parseInt(temp4TV
													.getTag()
													.toString())))
													.setBackgroundResource(R.drawable.pub_frame_nobg_gray);
							(labelView4.getTextViews()
									.get(Integer
											.parseInt(temp4TV
													.getTag()
													.toString())))
													.setPadding(
															(int) Util
															.dip2px(
																	ImageTextDetailsActy.this,
																	10),
																	(int) Util
																	.dip2px(
																			ImageTextDetailsActy.this,
																			10),
																			(int) Util
																			.dip2px(
																					ImageTextDetailsActy.this,
																					10),
																					(int) Util
																					.dip2px(
																							ImageTextDetailsActy.this,
																							10));
						}
						temp4TV.setTag(tv.getTag());
						tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
						tv.setPadding(
								(int) Util.dip2px(
										ImageTextDetailsActy.this,
										10),
										(int) Util.dip2px(
												ImageTextDetailsActy.this,
												10),
												(int) Util.dip2px(
														ImageTextDetailsActy.this,
														10),
														(int) Util.dip2px(
																ImageTextDetailsActy.this,
																10));
						(labelView4.getTextViews()
								.get(Integer
										.parseInt(temp4TV
												.getTag()
												.toString())))
												.setPadding(
														(int) Util
														.dip2px(
																ImageTextDetailsActy.this,
																10),
																(int) Util
																.dip2px(
																		ImageTextDetailsActy.this,
																		10),
																		(int) Util
																		.dip2px(
																				ImageTextDetailsActy.this,
																				10),
																				(int) Util
																				.dip2px(
																						ImageTextDetailsActy.this,
																						10));
						/** 属性4（价格） */
						attr4Price = attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString()))
								.getPrice_moves();
						/** 属性4（是否绑定） */
						if("true".equals(attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
							bind4 = true;
							priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
						}else{
							bind4 = false;
							priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
						}
					}
				});
				attr4LL.addView(labelView4);
		}
			/**
			 * 价格
			 */
			priceTV.setText("￥"+getPriceUnit());
			// The sheet spans the full width and wraps its height; touches outside it are allowed,
			// and it has no background drawable.
			popupWindow = new BottomDialog(view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(R.style.popup_in_out);
			// Close, minus, plus and confirm all go to this activity's onClick; this is what lets
			// those switch cases run.
			closeTV.setOnClickListener(this);
			subIV.setOnClickListener(this);
			addIV.setOnClickListener(this);
			sureBtn.setOnClickListener(this);
		}
		// Anchored to the buy button and shown at the bottom centre of the window each time this
		// method is called.
		popupWindow.showAtLocation(grouponBuy.buyBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Turns row 1's options into gray labels in the same order as getAttrs(), which the
	 * index-based lookups in the listeners and the confirm branch depend on. An empty option list
	 * gives an empty list.
	 */
	private ArrayList<LabelItem> getAttr1Items(){
		ArrayList<LabelItem> attr1Items = new ArrayList<>();
		ProductAttrItem p =attrItems.get(0);
		ArrayList<ProductAttrDetailsItem> attr1List = p.getAttrs();
		for(int i = 0;i<attr1List.size(); i++){
			LabelItem labelItem = new LabelItem();
			labelItem.setText(attr1List.get(i).getName());
			labelItem.setBg(R.drawable.pub_frame_nobg_gray);
			attr1Items.add(labelItem);
		}
		return attr1Items;
	}
	/**
	 * Returns null when there is no second row; callers only call it after checking size() > 1.
	 * getAttr3Items and getAttr4Items follow the same rule for their rows.
	 */
	private ArrayList<LabelItem> getAttr2Items(){
		ArrayList<LabelItem> attr2Items = null;
		if(attrItems.size()>1){
			attr2Items = new ArrayList<>();
			ProductAttrItem p = attrItems.get(1);
			ArrayList<ProductAttrDetailsItem> attr2List = p.getAttrs();
			for(int i = 0;i<attr2List.size(); i++){
				LabelItem labelItem = new LabelItem();
				labelItem.setText(attr2List.get(i).getName());
				labelItem.setBg(R.drawable.pub_frame_nobg_gray);
				attr2Items.add(labelItem);
			}
		}
		return attr2Items;
	}
	private ArrayList<LabelItem> getAttr3Items(){
		ArrayList<LabelItem> attr3Items = null;
		if(attrItems.size()>2){
			attr3Items = new ArrayList<>();
			ProductAttrItem p =attrItems.get(2);
			ArrayList<ProductAttrDetailsItem> attr3List = p.getAttrs();
			for(int i = 0;i<attr3List.size(); i++){
				LabelItem labelItem = new LabelItem();
				labelItem.setText(attr3List.get(i).getName());
				labelItem.setBg(R.drawable.pub_frame_nobg_gray);
				attr3Items.add(labelItem);
			}
		}
		return attr3Items;
	}
	private ArrayList<LabelItem> getAttr4Items(){
		ArrayList<LabelItem> attr4Items = null;
		if(attrItems.size()>3){
			attr4Items = new ArrayList<>();
			ProductAttrItem p =attrItems.get(3);
			ArrayList<ProductAttrDetailsItem> attr4List = p.getAttrs();
			for(int i = 0;i<attr4List.size(); i++){
				LabelItem labelItem = new LabelItem();
				labelItem.setText(attr4List.get(i).getName());
				labelItem.setBg(R.drawable.pub_frame_nobg_gray);
				attr4Items.add(labelItem);
			}
		}
		return attr4Items;
	}
	/**
	 * Per-portion price: nowprice plus the delta of each row that exists and has a non-empty delta
	 * string, with no binding or quantity applied. For example, "19.9" with row deltas "5" and "0"
	 * gives 24.9.
	 */
	private float getPriceUnit(){
		float price;
		price = Float.parseFloat(grouponProdectDetailsItem.getNowprice());
		/** 属性1 */
		if(attrItems.size()>0 && !TextUtils.isEmpty(attr1Price)){
			price +=Float.parseFloat(attr1Price);
		}
		/** 属性2 */
		if(attrItems.size()>1 && !TextUtils.isEmpty(attr2Price)){
			price +=Float.parseFloat(attr2Price);
		}
		/** 属性3 */
		if(attrItems.size()>2 && !TextUtils.isEmpty(attr3Price)){
			price +=Float.parseFloat(attr3Price);
		}
		/** 属性4 */
		if(attrItems.size()>3 && !TextUtils.isEmpty(attr4Price)){
			price +=Float.parseFloat(attr4Price);
		}
		return price;
	}
	/**
	 * Total price: nowprice times num, plus each row's delta, multiplied by num only when its flag
	 * is true. For example, nowprice 10, num 3, a bound delta of 2 and an unbound delta of 1 give
	 * 30 + 6 + 1 = 37. The parameters hide the fields of the same names, and every caller passes
	 * those fields.
	 */
	private float getPriceTotal(boolean bind1,boolean bind2,boolean bind3,boolean bind4){
		float price;
		price = Float.parseFloat(grouponProdectDetailsItem.getNowprice()) * num;
		
		/** 属性1 */
		if(attrItems.size()>0 && !TextUtils.isEmpty(attr1Price)){
			if(bind1){
				price +=Float.parseFloat(attr1Price) * num;
			}else{
				price +=Float.parseFloat(attr1Price);
			}
		}
		/** 属性2 */
		if(attrItems.size()>1 && !TextUtils.isEmpty(attr2Price)){
			if(bind2){
				price +=Float.parseFloat(attr2Price) * num;
			}else{
				price +=Float.parseFloat(attr2Price);
			}
		}
		/** 属性3 */
		if(attrItems.size()>2 && !TextUtils.isEmpty(attr3Price)){
			if(bind3){
				price +=Float.parseFloat(attr3Price) * num;
			}else{
				price +=Float.parseFloat(attr3Price);
			}
		}
		/** 属性4 */
		if(attrItems.size()>3 && !TextUtils.isEmpty(attr4Price)){
			if(bind4){
				price +=Float.parseFloat(attr4Price) * num;
			}else{
				price +=Float.parseFloat(attr4Price);
			}
		}
		return price;
	}
	/**
	 * Created without a looper while the activity is being built, so it is tied to the main
	 * thread's looper, and both cases can touch views directly.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_BUY_INFO_OK:
				// "0" is treated as success; "-901" and every other code are handled in the
				// branches below.
				if("0".equals(buyInfo.requestResult())){
					// Status "4" leads to buying and "3" to the lottery screen; any other status
					// with a success code does nothing.
					if("4".equals(grouponProdectDetailsItem.getProduct_status())){
						// Products with attributes go through the sheet. Products without them go
						// straight to the order screen with num, empty attribute text, and deltas
						// still at "0" with bindings false, since the sheet never ran.
						if(attrItems != null && attrItems.size()>0){
							showAttributeChoose();
						}else{
							Intent intent = new Intent(ImageTextDetailsActy.this, SubmitOrderActy.class);
							toBuyProductInfosItem.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
							toBuyProductInfosItem.setType(grouponProdectDetailsItem.getType());
							/** 每份价格 */
							toBuyProductInfosItem.setPriceUnit(getPriceUnit());
							/** 购买份数 */
							toBuyProductInfosItem.setNum(num);
							/** 商品名 */
							toBuyProductInfosItem.setName(grouponProdectDetailsItem.getName());
							/** 单价 */
							toBuyProductInfosItem.setPrice_product(Float.parseFloat(grouponProdectDetailsItem.getNowprice()));
							/**
							 * 属性1（绑定价），属性2（绑定价），属性3（绑定价），属性4（绑定价） 属性1（价格），属性2（价格），属性3（价格），属性4（价格）
							 */
							toBuyProductInfosItem.setParams(bind1, bind2, bind3,
									bind4, Float.parseFloat(attr1Price),
									Float.parseFloat(attr2Price),
									Float.parseFloat(attr3Price),
									Float.parseFloat(attr4Price));
							/** 添加属性名 */
							String attr = "";
							toBuyProductInfosItem.setAttr(attr);
							/** 电话和地址 */
							toBuyProductInfosItem.setPhone(buyInfo.getPhone());
							toBuyProductInfosItem.setAddressItem(buyInfo
									.getDefault_address());

							intent.putExtra("item", toBuyProductInfosItem);
							startActivity(intent);
						}
						
					}else if ("3".equals(grouponProdectDetailsItem.getProduct_status())) {
						// The lottery screen gets the product name and numeric id, plus the phone
						// only when the reply has a non-empty one.
						Intent intent = new Intent(ImageTextDetailsActy.this, JoinLotteryActy.class);
						intent.putExtra("name", grouponProdectDetailsItem.getName());
						intent.putExtra("id", Integer.parseInt(grouponProdectDetailsItem.getId()));
						if(!TextUtils.isEmpty(buyInfo.getPhone())){
							intent.putExtra("phone", buyInfo.getPhone());
						}
						startActivity(intent);
					}
				}else if("-901".equals(buyInfo.requestResult())){
					CustomToast.showToast(AppApplication.getMyContext(), buyInfo.getMessage());
					// The username is read before the account row is deleted, so it can still be
					// handed to the login screen.
					String name = AppApplication.getUserItem().getUsername();
					// 删除数据表，并重新回到登陆界面
					String sql = null;
					AppApplication.getSQLHelper();
					sql = "delete from account where uid="
							+ AppApplication.getUserItem().getUid();
					DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
					Map<String, String> maps = new HashMap<>();
					maps.put("loginName", name);
					LoginActivity.startMine((Activity)context, maps);
				}else{
					// For any other result code, only the server's message is shown and nothing
					// else changes.
					CustomToast.showToast(ImageTextDetailsActy.this, buyInfo.getMessage());
				}
				break;
			// Sent by the minus and plus buttons after num changes; it writes num back to the edit
			// box and redraws the total with the current bindings.
			case UPDATE_NUM_BUYING:
				numET.setText(num+"");
				priceTV.setText("￥"+getPriceTotal(bind1,bind2,bind3,bind4));
				// At 1 the minus icon goes gray and stops taking clicks; for example, num 2 makes
				// it purple and clickable again.
				if(num == 1){
					subIV.setImageResource(R.drawable.image_sub_gray);
					subIV.setClickable(false);
				}else{
					subIV.setImageResource(R.drawable.image_sub_purple);
					subIV.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
		
	};
}
