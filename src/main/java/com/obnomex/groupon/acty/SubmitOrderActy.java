/*
 * Screen that shows one product being bought and collects the quantity, phone, delivery address
 * and delivery method, then posts the order. The item arrives as a serialized Intent extra.
 * bindViews copies it into the views and into the num and freight fields, which
 * getPriceTotalWithAttr reads. Clicks change those fields or start helper screens. Network calls
 * through HttpApi reply to mHandler under a message id, and mHandler also redraws the quantity, so
 * view updates after a reply run there. Placeholder label texts double as state: submit checks
 * them to tell whether a phone or an address was ever filled in.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.ExpressListInfo;
import com.obnomex.groupon.info.PostOrderInfo;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.groupon.item.DeliveryMethodItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.MyListViewPopupView;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class SubmitOrderActy extends BaseActy{
	
	/**
	 * Static handle set in onCreate; bindViews uses it as the Context for SkinSettingManager.
	 */
	public static SubmitOrderActy instance;
	private final String TAG = "SubmitOrderActy";
	
/**	UI控件**********************************************/
	private TitleBar titleBar;
	private TextView productNameTV,productPropertyTV,priceUnitTV,numTV,freightTV,priceTotalTV,phoneTV,receivingNameTV,receivingAddressTV,deliveryStyleTV,orderTipsTV;
	private ImageView subIV,addIV;
	private LinearLayout productPropertyLL,freightLL,receivingInfoLL;
	private Button submitBtn;
	private ToBuyProductInfosItem toBuyProductInfosItem;

/**	引用声明************************************************/
	private AddressItem addressItem = new AddressItem();//地址对象
	/**
	 * Added once to the total whatever the quantity; stays 0 unless the item type is "stuff".
	 */
	private float freight = 0;//运费
	/**
	 * Quantity the total is computed from; the minus and plus clicks re-read it from numTV before
	 * changing it.
	 */
	private int num = 0;//商品购买数量
	/**
	 * Message ids must stay distinct because mHandler switches on them; the two below are handed
	 * to HttpApi so each reply comes back as that message.
	 */
	private final int UPDATE_NUM_BUYING = 0x0012;//数量变化的消息
	
	private ExpressListInfo expressListInfo = new ExpressListInfo();//获取配送方式列表类
	private final int GET_EXPRESS_LIST_OK = 0x0014;//配送方式列表数据返回消息id
	/**
	 * Filled when the delivery list arrives, index for index with that list, so a popup position
	 * maps back to a list entry.
	 */
	private String[] deliveryStr; //配送方式字符串数组
	/**
	 * Empty means no method chosen yet; submitting a "stuff" order is refused while it is empty.
	 */
	private String delivery = "";//配送方式
	private PostOrderInfo postOrderInfo = new PostOrderInfo();
	private final int POST_ORDER_OK = 0X0015;//提交订单完成消息
	
/**	重写方法************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_order_submit);
		// Null when the extra is missing; bindViews then swaps in an empty item so later calls do
		// not dereference null.
		toBuyProductInfosItem = (ToBuyProductInfosItem) getIntent().getSerializableExtra("item");
		instance = this;
		// findViews must run first, since bindViews writes into the view fields it assigns.
		findViews();
		bindViews();
	}
	
	private void findViews() {
		
		titleBar = (TitleBar) findViewById(R.id.aos_tb_titleBar);
		titleBar.setTitleText("提交订单");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		productNameTV = (TextView) findViewById(R.id.aos_tv_productName);
		productPropertyTV = (TextView) findViewById(R.id.aos_tv_productProperty);
		priceUnitTV = (TextView) findViewById(R.id.aos_tv_priceUnit);
		numTV = (TextView) findViewById(R.id.aos_tv_num);
		subIV = (ImageView) findViewById(R.id.aos_iv_subtract);
		addIV = (ImageView) findViewById(R.id.aos_iv_add);
		freightTV = (TextView) findViewById(R.id.aos_tv_freight);
		priceTotalTV = (TextView) findViewById(R.id.aos_tv_priceTotal);
		phoneTV = (TextView) findViewById(R.id.aos_tv_phone);
		receivingNameTV = (TextView) findViewById(R.id.aos_tv_receivingName);
		receivingAddressTV = (TextView) findViewById(R.id.aos_tv_receivingAddress);
		deliveryStyleTV = (TextView) findViewById(R.id.aos_tv_deliveryStyle);
		orderTipsTV = (TextView) findViewById(R.id.aos_et_orderTips);
		submitBtn = (Button) findViewById(R.id.aos_btn_order_submit);
		
		productPropertyLL = (LinearLayout) findViewById(R.id.aos_ll_product_property);
		freightLL = (LinearLayout) findViewById(R.id.aos_ll_freight);
		receivingInfoLL = (LinearLayout) findViewById(R.id.aos_ll_delivery_info);
		
		subIV.setOnClickListener(this);
		addIV.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		findViewById(R.id.aos_ll_mobile).setOnClickListener(this);
		findViewById(R.id.aos_ll_receivingAddress).setOnClickListener(this);
		findViewById(R.id.aos_ll_delivery_style).setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void bindViews() {
		
		if(toBuyProductInfosItem != null){
			
			/***商品名字****/
			if(toBuyProductInfosItem.getName()!=null&&!TextUtils.isEmpty(toBuyProductInfosItem.getName())){
				
				productNameTV.setText(toBuyProductInfosItem.getName());
			}else{
				
				productNameTV.setText("商品名字");
			}
			
			/****单价****/
			if(!TextUtils.isEmpty(String.valueOf(toBuyProductInfosItem.getPriceUnit()))){
				
				priceUnitTV.setText("￥" + toBuyProductInfosItem.getPriceUnit());
			}else{
				
				priceUnitTV.setText("￥0");
			}
			
			/*****数量****/
			if(!TextUtils.isEmpty(String.valueOf(toBuyProductInfosItem.getNum()))){
				
				numTV.setText(toBuyProductInfosItem.getNum() + "");
				num = toBuyProductInfosItem.getNum();
			}else{
				
				numTV.setText("0");
				num = 0;
			}
			// Minus is greyed and disabled at a quantity of 1 or less, the same rule mHandler
			// applies after each change.
			if(num > 1){//当购买数量大于1时，填充相应图片
				
				subIV.setImageResource(R.drawable.image_sub_purple);
				subIV.setClickable(true);
			}else{//购买数量为1时，填充灰色图片
				
				subIV.setImageResource(R.drawable.image_sub_gray);
				subIV.setClickable(false);
			}
			
			/****小计总价****/
			priceTotalTV.setText("￥" + getPriceTotalWithAttr());
			
			/*****商品属性*****/
			if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr())){
				
				productPropertyTV.setText(toBuyProductInfosItem.getAttr());
				productPropertyLL.setVisibility(View.VISIBLE);
			}else{
				
				productPropertyTV.setText("没得啊");
				productPropertyLL.setVisibility(View.GONE);
			}
			
			/*****手机******/
			if(!TextUtils.isEmpty(toBuyProductInfosItem.getPhone())){
				
				phoneTV.setText(toBuyProductInfosItem.getPhone());
			}else{
				
				// onClick compares phoneTV against this exact text to detect an unbound phone, so
				// both must change together.
				phoneTV.setText("还没有绑定手机号，去绑定~");
			}
			
			if("stuff".equals(toBuyProductInfosItem.getType())){//如果团购商品，需要邮寄信息
				
				freightLL.setVisibility(View.VISIBLE);//显示运费
				freightTV.setText("￥" + toBuyProductInfosItem.getFreight());
				freight = toBuyProductInfosItem.getFreight();
				priceTotalTV.setText("￥" + getPriceTotalWithAttr());
				
				receivingInfoLL.setVisibility(View.VISIBLE);//显示配送地址和配送方式
				deliveryStyleTV.setText("点击选择配送方式");
				// Replaces the default AddressItem with the item's own, which may be null; the
				// check below covers that.
				addressItem = toBuyProductInfosItem.getAddressItem();
				/******收货地址******/
				if(addressItem != null && addressItem.getName() != null && !TextUtils.isEmpty(addressItem.getName())){
					
					receivingNameTV.setText(addressItem.getName());
					receivingAddressTV.setText(addressItem.getAddress());
					
					// Skin type 0 selects the normal text colour, any other value the night
					// colour.
					int skin = new SkinSettingManager(instance).getSkinType();
					if( skin == 0 ){
						
						receivingNameTV.setTextColor(getResources().getColor(R.color.txt_normal_title));
						receivingAddressTV.setTextColor(getResources().getColor(R.color.txt_normal_title));
					}else{
						
						receivingNameTV.setTextColor(getResources().getColor(R.color.txt_night_title));
						receivingAddressTV.setTextColor(getResources().getColor(R.color.txt_night_title));
					}
					
				}else{
					
					// These placeholders are matched literally in onClick to reject an incomplete
					// address.
					receivingNameTV.setText("请输入收货人");
					receivingAddressTV.setText("请输入收货地址");
					
					receivingNameTV.setTextColor(getResources().getColor(R.color.txt_normal_hint));
					receivingAddressTV.setTextColor(getResources().getColor(R.color.txt_normal_hint));
				}
			}else if("ticket".equals(toBuyProductInfosItem.getType())){//如果不是团购商品，不需要邮寄信息
				
				freightLL.setVisibility(View.GONE);//隐藏运费
				receivingInfoLL.setVisibility(View.GONE);
			}
		}else{
			
			// Views keep their layout defaults in this case; only the object is created.
			toBuyProductInfosItem = new ToBuyProductInfosItem();
		}
		
	}
	

	
	/**
	 * Dispatches on resultCode rather than requestCode, since both helper screens are started with
	 * request code 1.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case ChooseAddressActy.UPDATE_ADDRESS_OK://地址选择返回
			addressItem = (AddressItem) data.getSerializableExtra("item");
			receivingNameTV.setText(addressItem.getName());
			receivingAddressTV.setText(addressItem.getAddress());
			// Keeps the item's address in step, because submit reads the aid from the item, not
			// from addressItem.
			toBuyProductInfosItem.setAddressItem(addressItem);
			
			break;
			
		case BindMobileActy.UPDATE_PHONE_OK://手机绑定返回
			String phone = data.getStringExtra("phone");
			toBuyProductInfosItem.setPhone(phone);
			phoneTV.setText(phone);
			break;

		default:
			break;
		}
	}
	
	/***********************消息处理**************************/
	protected void onResume() {
		super.onResume();
	}
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the activity,
	 * the main thread, so its view updates run there.
	 */
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case UPDATE_NUM_BUYING:
				// num was already changed in onClick; this only redraws the count, the total and
				// the minus button.
				numTV.setText(num + "");
				
				priceTotalTV.setText("￥" + getPriceTotalWithAttr());
				if(num == 1){
					subIV.setImageResource(R.drawable.image_sub_gray);
					subIV.setClickable(false);
				}else{
					subIV.setImageResource(R.drawable.image_sub_purple);
					subIV.setClickable(true);
				}
				break;

			case GET_EXPRESS_LIST_OK:
				
				// A result of "0" is treated as success for both network replies.
				if("0".equals(expressListInfo.requestResult())){
					
					// Kept final so the popup listener can turn a chosen position into that
					// entry's id.
					final ArrayList<DeliveryMethodItem> list = expressListInfo.getList();
					if(list != null && list.size() > 0){
						
						deliveryStr = new String[list.size()];
						for(int i = 0; i < list.size(); i++){
							deliveryStr[i] = list.get(i).getName();
						}

						// A new popup is built and shown each time a list arrives, and every tap
						// on the delivery row fetches the list again.
						findViewById(R.id.aos_ll_delivery_style).setClickable(true);	
						
						MyListViewPopupView deliveryPopupView = new MyListViewPopupView(SubmitOrderActy.this
								, "请选择配送方式", deliveryStr, new MyListViewPopupView.OnDlgItemOnClickListener() {
									
									@Override
									public void onDlgItemOnClick(int position, String itemStr) {
										XYLog.i(TAG, "position::::::::::" + position);
										deliveryStyleTV.setText(itemStr);
										delivery = itemStr;
										
										// The id string is parsed with Integer.parseInt, which
										// throws NumberFormatException when it is not numeric.
										toBuyProductInfosItem.setDelivery_id(Integer.parseInt(list.get(position).getId()));
									}
								});
						deliveryPopupView.show();
						
					}else{
						deliveryStyleTV.setText("没有配送方式可选");
					}
					
				}else{
					deliveryStyleTV.setText("没有配送方式可选");
					XYLog.i(TAG , "啊哈哈哈哈哈哈哈哈哈哈哈");
				}
				break;
				
			case POST_ORDER_OK:
				
				// On success the confirm screen gets the server's order id, plus the attribute
				// text when there is any.
				if("0".equals(postOrderInfo.requestResult())){
					
					Intent intent = new Intent(SubmitOrderActy.this , ConfirmOrderActy.class);
					intent.putExtra("order_id", postOrderInfo.getOrder_id());
					if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr())){
						
						intent.putExtra("attr", toBuyProductInfosItem.getAttr());
					}
					startActivity(intent);
				}else{
					
					CustomToast.showToast(SubmitOrderActy.this, postOrderInfo.getMessage());
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.aos_btn_order_submit:
			// An unbound phone is detected only by the placeholder text in phoneTV.
			if("还没有绑定手机号，去绑定~".equals(phoneTV.getText().toString())){
				CustomToast.showToast(SubmitOrderActy.this, "还没有绑定手机号码哦~");
			}else{
				
				// The break statements below leave the switch, so nothing is posted when the
				// address or delivery method is missing.
				if(toBuyProductInfosItem!=null&&"stuff".equals(toBuyProductInfosItem.getType())){//如果为邮寄商品，需要验证地址和配送方式
					
					if("请输入收货人".equals(receivingNameTV.getText().toString()) 
							|| "请输入收货地址".equals(receivingAddressTV.getText().toString())){
						
						CustomToast.showToast(SubmitOrderActy.this, "收货地址信息还不完善~");
						break;
					}else if(TextUtils.isEmpty(delivery)){
						
						CustomToast.showToast(SubmitOrderActy.this, "还没有选择配送方式呢！");
						break;
					}
				}
				/******收集其他信息*******/
				toBuyProductInfosItem.setPriceTotal(getPriceTotalWithAttr());
				toBuyProductInfosItem.setPhone(phoneTV.getText().toString());
				toBuyProductInfosItem.setNum(num);
				if("stuff".equals(toBuyProductInfosItem.getType())){
					
					toBuyProductInfosItem.setDelivery(delivery);
					toBuyProductInfosItem.setOrderTip(orderTipsTV.getText().toString());
					toBuyProductInfosItem.getAddressItem().setName(receivingNameTV.getText().toString());
					toBuyProductInfosItem.getAddressItem().setAddress(receivingAddressTV.getText().toString());
				}
				
				// Only these fields are copied into the request object, which is reused across
				// submits.
				postOrderInfo.setId(toBuyProductInfosItem.getId());
				postOrderInfo.setNum_buys(toBuyProductInfosItem.getNum());
				postOrderInfo.setExtmsg(toBuyProductInfosItem.getOrderTip());
				
				if("stuff".equals(toBuyProductInfosItem.getType())){
					
					postOrderInfo.setStuff(true);
					// The address aid is parsed from a string; the delivery id was set when a
					// popup entry was picked.
					postOrderInfo.setAddress_id(Integer.parseInt(toBuyProductInfosItem.getAddressItem().getAid()));
					postOrderInfo.setExpress_id(toBuyProductInfosItem.getDelivery_id());
				}else{
					postOrderInfo.setStuff(false);
				}
				
				// The whole item is attached only when there is attribute text.
				if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr())){
					
					postOrderInfo.setToBuyProductInfosItem(toBuyProductInfosItem);
				}
				
				// Asynchronous: the reply arrives later on mHandler as POST_ORDER_OK.
				HttpApi.getInstance().doActionWithMsg(postOrderInfo, mHandler, POST_ORDER_OK, "GBK");//提交订单
			}
			break;
			
		case R.id.aos_iv_subtract:
			
			// numTV is always set from num, so re-reading it gives the same value.
			num = Integer.parseInt(numTV.getText().toString());
			// Quantity never drops below 1 through this button.
			if(num > 1){
				num--;
				mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);
			}
			break;
			
		case R.id.aos_iv_add:
			
			num = Integer.parseInt(numTV.getText().toString());
			// There is no upper limit on the quantity here.
			num++;
			mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);
			break;
			
		case R.id.aos_ll_mobile:
			
			Intent intent = new Intent(this,BindMobileActy.class);
			// An empty phone opens the bind screen in add mode; otherwise it opens in change mode
			// with the current number.
			if(TextUtils.isEmpty(toBuyProductInfosItem.getPhone().trim())){
				
				intent.putExtra("isChange", false);
			}else{
				
				intent.putExtra("isChange", true);
				intent.putExtra("phone", toBuyProductInfosItem.getPhone());
			}
			startActivityForResult(intent, 1);
			
			break;
			
		case R.id.aos_ll_receivingAddress:
			
			Intent intent2 = new Intent(SubmitOrderActy.this , ChooseAddressActy.class);
			// The current aid is passed along only when one is set.
			if(addressItem != null && addressItem.getAid() != null && !TextUtils.isEmpty(addressItem.getAid())){
				
				intent2.putExtra("aid", addressItem.getAid());
			}
			startActivityForResult(intent2, 1);
			break;
		
		case R.id.aos_ll_delivery_style:
			
			// The delivery list is fetched for the chosen address and the product id, so an
			// address must be picked first.
			if(addressItem != null && addressItem.getAid() != null && !TextUtils.isEmpty(addressItem.getAid())){
				
				expressListInfo.setAid(Integer.parseInt(addressItem.getAid()));
				expressListInfo.setPid(toBuyProductInfosItem.getId());
				HttpApi.getInstance().doActionWithMsg(expressListInfo, mHandler, GET_EXPRESS_LIST_OK, "GBK");//加载配送方式列表
			}else{
				
				CustomToast.showToast(SubmitOrderActy.this, "还没有选择地址哦~");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sums the product price times num, then each of four attribute prices, multiplied by num when
	 * its bind flag is true and added once when it is false, then freight once. E.g. product 10,
	 * num 3, attr1 2 bound, attr2 5 unbound, attr3 and attr4 0, freight 6 gives 30 + 6 + 5 + 6 =
	 * 47.
	 */
	public float getPriceTotalWithAttr(){
		float priceTotal = 0.0f;
		
		priceTotal = toBuyProductInfosItem.getPrice_product() * num;
		
		if(toBuyProductInfosItem.isAttr1Bind()){
			priceTotal += toBuyProductInfosItem.getPrice_attr1() * num;
		}else{
			priceTotal += toBuyProductInfosItem.getPrice_attr1();
		}
		
		if(toBuyProductInfosItem.isAttr2Bind()){
			priceTotal += toBuyProductInfosItem.getPrice_attr2() * num;
		}else{
			priceTotal += toBuyProductInfosItem.getPrice_attr2();
		}
		
		if(toBuyProductInfosItem.isAttr3Bind()){
			priceTotal += toBuyProductInfosItem.getPrice_attr3() * num;
		}else{
			priceTotal += toBuyProductInfosItem.getPrice_attr3();
		}
		
		if(toBuyProductInfosItem.isAttr4Bind()){
			priceTotal += toBuyProductInfosItem.getPrice_attr4() * num;
		}else{
			priceTotal += toBuyProductInfosItem.getPrice_attr4();
		}
		
		priceTotal += freight;
		
		return priceTotal;
	}
}
