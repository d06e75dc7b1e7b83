/*
 * Shows an order's name, number, total and chosen payment method, all taken from the launching
 * Intent, and pays the order from the account balance once the user types a password. A submit
 * click fills the shared selfPayInfo request and hands it to HttpApi together with mHandler and
 * SELF_PAY_OK. The handler later reads that same selfPayInfo's result and opens PayResultActy with
 * the outcome. On success it also finishes the screens of the ordering flow and this one. On
 * failure this screen stays open under the result screen, so the user can retry the payment.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.SelfPayInfo;
import com.obnomex.usecenter.acty.MyOrderActy;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * Description：订单支付
 */
public class OrderPayActy extends BaseActy {

    private TitleBar titleBar;
    private TextView nameTV;
    private TextView orderIdTV;
    private TextView priceTV;
    private TextView paymentTV;
    private EditText psdET;
    private Button submitBtn;
    private TextView otherPaymentTV;

    private String name;//商品名称
    private String order_id;//订单编号
    private String price;//金额
    /**
     * Read with a default of -1, so when the caller leaves out payment_id the request is sent with
     * -1.
     */
    private int payment_id;//支付方式
    private String payment_str;//支付方式

    /**
     * One request object is reused for every submit; the handler reads its result after the reply,
     * so it must be the same instance that was passed to HttpApi.
     */
    private SelfPayInfo selfPayInfo = new SelfPayInfo();//调用余付款接口
    /**
     * Message code passed to HttpApi and matched in mHandler; the handler acts only on messages
     * whose what equals this value.
     */
    private final int SELF_PAY_OK = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_order_pay);
        name = getIntent().getStringExtra("name");
        order_id = getIntent().getStringExtra("order_id");
        price = getIntent().getStringExtra("price");
        payment_id = getIntent().getIntExtra("payment_id",-1);
        payment_str = getIntent().getStringExtra("payment_str");
        findViews();
        bindViews();
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.aop_tb_titleBar);
        titleBar.setTitleText("订单支付");
        titleBar.backTV.setOnClickListener(this);
        nameTV = (TextView) findViewById(R.id.aop_tv_name);
        orderIdTV = (TextView) findViewById(R.id.aop_tv_orderNumber);
        priceTV = (TextView) findViewById(R.id.aop_tv_priceTotal);
        paymentTV = (TextView) findViewById(R.id.aop_tv_payment);
        psdET = (EditText) findViewById(R.id.aop_et_psd);
        submitBtn = (Button) findViewById(R.id.aop_btn_submit);
        submitBtn.setOnClickListener(this);
        otherPaymentTV = (TextView) findViewById(R.id.aop_tv_other_payment);
        otherPaymentTV.setOnClickListener(this);
    }

    private void bindViews() {
        nameTV.setText(name);
        orderIdTV.setText(order_id);
        // The price string is shown exactly as received, behind the yuan sign, so "25.00" becomes
        // "￥25.00"; it is not parsed or formatted.
        priceTV.setText("￥"+price);
        paymentTV.setText(payment_str);
        //设置下划线
        otherPaymentTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.aop_btn_submit:
                // An empty password stops here with a toast and sends nothing; input made only of
                // spaces is not empty and goes through.
                if (TextUtils.isEmpty(psdET.getText().toString())) {
                    CustomToast.showToast(this,"还没有输入登录密码！");
                    return;
                }
                // The order number is sent as the sign field, together with the payment method and
                // the typed password.
                selfPayInfo.setSign(order_id);
                selfPayInfo.setPayment_id(payment_id);
                selfPayInfo.setPassword(psdET.getText().toString());
                // The reply is decoded as GBK, and the outcome is handled in mHandler's
                // SELF_PAY_OK case.
                HttpApi.getInstance().doActionWithMsg(selfPayInfo, mHandler, SELF_PAY_OK, "GBK");
                break;
            // Choosing another payment method only closes this screen, which returns to the one
            // below it.
            case R.id.aop_tv_other_payment:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created while the activity object is built, so the Handler binds to the main thread's looper
     * and handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SELF_PAY_OK:
                    Intent intent = new Intent(OrderPayActy.this, PayResultActy.class);
                    intent.putExtra("name",name);
                    // A result of "0" counts as success; any other value, null included, counts as
                    // failure.
                    if ("0".equals(selfPayInfo.requestResult())) {
                        intent.putExtra("isSucceed",true);
                    } else {
                        intent.putExtra("isSucceed",false);
                    }
                    startActivity(intent);
                    // On success, each ordering-flow screen still recorded in its static instance
                    // field is finished, and then this screen is too, so leaving the result screen
                    // skips them all. The null checks cover screens that were never opened.
                    if ("0".equals(selfPayInfo.requestResult())) {
                        if (GrouponDetailsActy.instance != null) {
                            GrouponDetailsActy.instance.finish();
                        }
                        if (SubmitOrderActy.instance != null) {
                            SubmitOrderActy.instance.finish();
                        }
                        if (ConfirmOrderActy.instance != null) {
                            ConfirmOrderActy.instance.finish();
                        }
                        if (OrderDetailsActy.instance != null) {
                            OrderDetailsActy.instance.finish();
                        }
                        if (MyOrderActy.instance != null) {
                            MyOrderActy.instance.finish();
                        }
                        finish();
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
