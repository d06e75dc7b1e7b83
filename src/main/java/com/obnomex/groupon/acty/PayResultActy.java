/*
 * Shows whether a balance payment succeeded, using the name and isSucceed extras that OrderPayActy
 * puts in the Intent. bindViews picks the success or failure layout and icon. On success it also
 * sends a PaySuccessInfo request whose reply is not handled here. The buttons either open the
 * order list or just close this screen, since the title bar's back control is hidden.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.PaySuccessInfo;
import com.obnomex.usecenter.acty.MyOrderActy;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * Description：支付结果
 */
public class PayResultActy extends BaseActy {

    private TitleBar titleBar;
    private TextView resultTV;
    private TextView nameTV;
    private Button checkBtn;
    private Button shoppingAgainBtn;
    private Button payAgainBtn;

    private LinearLayout succeedLL;

    private String name;//商品名称
    private boolean isSucceed = false;//支付结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_pay_result);
        name = getIntent().getStringExtra("name");
        // A missing extra is read as a failure.
        isSucceed = getIntent().getBooleanExtra("isSucceed",false);
        findViews();
        bindViews();
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.apr_tb_titleBar);
        titleBar.setTitleText("支付结果");
        // The back text and its layout are both hidden, so the title bar offers no way back.
        titleBar.backTV.setVisibility(View.GONE);
        titleBar.back_layout.setVisibility(View.GONE);
        resultTV = (TextView) findViewById(R.id.apr_tv_result);
        nameTV = (TextView) findViewById(R.id.apr_tv_name);
        checkBtn = (Button) findViewById(R.id.apr_btn_check_order);
        shoppingAgainBtn = (Button) findViewById(R.id.apr_btn_shopping_again);
        payAgainBtn = (Button) findViewById(R.id.apr_btn_fail);
        succeedLL = (LinearLayout) findViewById(R.id.apr_ll_succeed);
        checkBtn.setOnClickListener(this);
        shoppingAgainBtn.setOnClickListener(this);
        payAgainBtn.setOnClickListener(this);
    }

    private void bindViews() {
        Drawable succeedDrawable = getResources().getDrawable(R.drawable.img_succeed);
        Drawable failDrawable = getResources().getDrawable(R.drawable.img_fail);
        // setCompoundDrawables draws with the drawables' own bounds, so each one is first sized to
        // its intrinsic width and height; with empty bounds the icon would not show.
        succeedDrawable.setBounds(0, 0, succeedDrawable.getIntrinsicWidth(), succeedDrawable.getIntrinsicHeight());
        failDrawable.setBounds(0, 0, failDrawable.getIntrinsicWidth(), failDrawable.getIntrinsicHeight());

        if (isSucceed) {//支付成功
            succeedLL.setVisibility(View.VISIBLE);
            payAgainBtn.setVisibility(View.GONE);
            resultTV.setText("购买成功");
            resultTV.setCompoundDrawables(succeedDrawable, null, null, null);

            // With a null handler and message code 0, the request gets no callback to this screen.
            HttpApi.getInstance().doActionWithMsg(new PaySuccessInfo(), null, 0, "GBK");
        } else {//支付失败
            // A failure hides the success buttons and shows the pay-again button instead.
            succeedLL.setVisibility(View.GONE);
            payAgainBtn.setVisibility(View.VISIBLE);
            resultTV.setText("购买失败");
            resultTV.setCompoundDrawables(failDrawable, null, null, null);
        }
        nameTV.setText(name);
    }


    @Override
    public void onClick(View v) {
        // Unlike the other screens, clicks are not passed on to super.onClick; only the three
        // buttons are handled here.
        switch (v.getId()) {
            case R.id.apr_btn_check_order:
                // The group-buy index screen, if still recorded, is finished before the order list
                // opens.
                if (GrouponIndexActy.instance != null) {
                    GrouponIndexActy.instance.finish();
                }
                startActivity(new Intent(PayResultActy.this, MyOrderActy.class));
                finish();
                break;
            // After a success, OrderPayActy has already finished the ordering screens that were
            // still open, so closing here returns to whatever lies below them.
            case R.id.apr_btn_shopping_again:
                finish();
                break;
            // After a failure OrderPayActy did not finish itself, so closing here returns to the
            // payment screen to try again.
            case R.id.apr_btn_fail:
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
}
