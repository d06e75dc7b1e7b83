/*
 * Lets the user join the lottery for one item whose id, name and any bound phone come in the
 * launching Intent. With a bound phone the entry is sent at once; otherwise the user types a
 * phone, asks for an SMS code through s2PhoneInfo, then sends phone and code through
 * checkoutPrizeInfo. Both requests answer through mHandler, which shows the SMS status or, on
 * success, closes the details screen and opens LotteryResultActy. findViews must run before
 * bindViews, which writes to the views it looks up.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.CheckoutPrizeInfo;
import com.obnomex.groupon.info.S2PhoneInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * 参与抽奖页面
 * */
public class JoinLotteryActy extends BaseActy{

    private TitleBar titleBar;

    private TextView tipsTV,nameTV,phoneTV;
    private Button getVerifyBtn, lotteryBtn;
    private EditText phoneET,verifyET;

    private String phone = "";
    /**
     * Stays -1 when the Intent has no id; the product tap checks for -1, but the lottery request
     * still sends whatever value is here as pid.
     */
    private int id = -1;
    private String name = "";

    /**验证码*/
    private S2PhoneInfo s2PhoneInfo = new S2PhoneInfo();
    /**
     * Message codes that mHandler matches against msg.what; the two must differ so each reply
     * reads the right info object.
     */
    private final int GET_VERIFY_OK = 18;

    /**抽奖*/
    private CheckoutPrizeInfo checkoutPrizeInfo = new CheckoutPrizeInfo();
    private final int CHECK_PRIZE_OK = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_join_lottery);

        // A missing extra gives null, which TextUtils.isEmpty treats like "", so the unbound path
        // is taken in bindViews and onClick.
        phone = getIntent().getStringExtra("phone");
        id = getIntent().getIntExtra("id",-1);
        name = getIntent().getStringExtra("name");

        findViews();
        bindViews();
    }

    private void findViews(){
        titleBar = (TitleBar) findViewById(R.id.ajl_tb_titleBar);
        titleBar.setTitleText("参与抽奖");
        titleBar.backTV.setOnClickListener(this);

        tipsTV = (TextView) findViewById(R.id.ajl_tv_tip);
        nameTV = (TextView) findViewById(R.id.ajl_tv_name);
        phoneET = (EditText) findViewById(R.id.ajl_et_phone);
        verifyET = (EditText) findViewById(R.id.ajl_et_verify);

        phoneTV = (TextView) findViewById(R.id.ajl_tv_phone);
        getVerifyBtn = (Button) findViewById(R.id.ajl_btn_getVerify);
        lotteryBtn = (Button) findViewById(R.id.ajl_btn_toLottery);
        findViewById(R.id.ajl_ll_product).setOnClickListener(this);
        findViewById(R.id.ajl_ll_phone_bind).setOnClickListener(this);
        getVerifyBtn.setOnClickListener(this);
        lotteryBtn.setOnClickListener(this);
    }

    private void bindViews(){
        // No bound phone: show the tip line and the phone-entry rows; otherwise show the bound
        // number and hide the entry rows.
        if(TextUtils.isEmpty(phone)){
            tipsTV.setVisibility(View.VISIBLE);
            SpannableString span = new SpannableString(getResources().getString(R.string.tip_join_lottery));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_speaker);
            // The ImageSpan covers characters 0 to 1, so the speaker bitmap is drawn in place of
            // the first character of the tip string.
            span.setSpan(new ImageSpan(this, bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsTV.setText(span, TextView.BufferType.SPANNABLE);

            findViewById(R.id.ajl_ll_bindedPhone).setVisibility(View.GONE);
            findViewById(R.id.ajl_ll_bindPhone).setVisibility(View.VISIBLE);
        }else{
            tipsTV.setVisibility(View.GONE);

            findViewById(R.id.ajl_ll_bindedPhone).setVisibility(View.VISIBLE);
            findViewById(R.id.ajl_ll_bindPhone).setVisibility(View.GONE);
            phoneTV.setText(phone);
        }
        nameTV.setText(name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.ajl_btn_getVerify:
                if(TextUtils.isEmpty(phoneET.getText().toString())){
                    CustomToast.showToast(this,"还没有输入手机号呢~");
                }else if(! Util.checkPhoneNum(phoneET.getText().toString())){
                    CustomToast.showToast(this,"请输入正确的手机号！");
                }else{
                    // The phone goes on the shared s2PhoneInfo, whose result mHandler reads when
                    // the GET_VERIFY_OK message comes back.
                    s2PhoneInfo.setPhone(phoneET.getText().toString());
                    HttpApi.getInstance().doActionWithMsg(s2PhoneInfo, mHandler, GET_VERIFY_OK, "GBK");
                }
                break;
            case R.id.ajl_btn_toLottery:
                // A bound phone sends is_verify 0 with no phone or code; otherwise every input is
                // checked in turn and the first gap shows a toast and stops, and only when all
                // pass are is_verify 1, the typed phone and the code set.
                if(! TextUtils.isEmpty(phone)){
                    checkoutPrizeInfo.setIs_verify(0);
                }else{
                    if(TextUtils.isEmpty(phoneET.getText().toString())){
                        CustomToast.showToast(this,"还没有输入手机号呢~");
                        return ;
                    }else if(! Util.checkPhoneNum(phoneET.getText().toString())){
                        CustomToast.showToast(this,"请输入正确的手机号！");
                        return ;
                    }else if(TextUtils.isEmpty(verifyET.getText().toString())){
                        CustomToast.showToast(this,"还没有输入验证码呢~");
                        return ;
                    }
                    checkoutPrizeInfo.setIs_verify(1);
                    checkoutPrizeInfo.setPhone(phoneET.getText().toString());
                    checkoutPrizeInfo.setVcode(verifyET.getText().toString());
                }

                checkoutPrizeInfo.setPid(id);
                HttpApi.getInstance().doActionWithMsg(checkoutPrizeInfo,mHandler,CHECK_PRIZE_OK,"GBK");
                break;
            case R.id.ajl_ll_product:
                if(id != -1){
                    // Closing any open details screen before starting a new one keeps only one of
                    // them in the back stack.
                    if(GrouponDetailsActy.instance != null){
                        GrouponDetailsActy.instance.finish();
                    }
                    Intent intent = new Intent(this, GrouponDetailsActy.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ajl_ll_phone_bind:
                // Opened for a result with request code 1; onActivityResult reads the new number
                // back.
                Intent intent = new Intent(this,BindMobileActy.class);
                intent.putExtra("isChange",true);
                intent.putExtra("phone",phone);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked: when it is UPDATE_PHONE_OK, the returned "phone" replaces
        // the field and the shown number.
        switch (resultCode){
            case BindMobileActy.UPDATE_PHONE_OK:
                phone = data.getStringExtra("phone");
                phoneTV.setText(phone);
                break;
        }
    }

    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case GET_VERIFY_OK:
                    // A result of "0" means success; any other result shows the server message
                    // instead.
                    if("0".equals(s2PhoneInfo.requestResult())){
                        CustomToast.showToast(JoinLotteryActy.this,"短信已发送，请稍后...");
                    }else{
                        CustomToast.showToast(JoinLotteryActy.this,s2PhoneInfo.getMessage());
                    }
                    break;
                case CHECK_PRIZE_OK:
                    if("0".equals(checkoutPrizeInfo.requestResult())){
                        if(GrouponDetailsActy.instance != null){
                            GrouponDetailsActy.instance.finish();
                        }
                        Intent intent = new Intent(JoinLotteryActy.this,LotteryResultActy.class);
                        // The id is sent as a String because LotteryResultActy reads it with
                        // getStringExtra; for example 42 becomes "42", which that screen parses
                        // back to an int.
                        intent.putExtra("id",String.valueOf(id));
                        intent.putExtra("name",name);
                        startActivity(intent);
                        finish();
                    }else{
                        CustomToast.showToast(JoinLotteryActy.this,checkoutPrizeInfo.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
