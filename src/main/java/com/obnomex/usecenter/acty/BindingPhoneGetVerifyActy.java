/*
 * First step of binding a phone number: the user enters a number, must tick the agreement box for
 * the button to respond, and then requests a verification code. A successful response opens
 * BindingPhoneInputVerifyActy with the number. When that screen finishes with BIND_PHONE_OK, this
 * screen passes the number back to its own caller with BIND_PHONE_COMPLETE and closes. Requests go
 * through HttpApi and come back as messages to mHandler, which reads the outcome from the shared
 * getCodeInfo object.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.cyvimex.linquanbbs.R;

/**
 * 绑定手机的获取验证码界面
 */

public class BindingPhoneGetVerifyActy extends BaseActy {

    private EditText phoneET;
    private Button getVerifyBtn;
    private CheckBox checkBox;

    /**
     * Reused for every request, so the handler always reads the latest response fields from this
     * same object.
     */
    private GetCodeInfo getCodeInfo = new GetCodeInfo();
    private final int GET_CODE_OK = 24;

    public static final int BIND_PHONE_COMPLETE = 274;//绑定成功
    /**
     * Static reference to the last created instance, set in onCreate and not cleared in this
     * class.
     */
    public static BindingPhoneGetVerifyActy bindingPhoneGetVerifyActy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.binding_phone1);
        bindingPhoneGetVerifyActy = this;

        findViews();

    }

    private void findViews() {
        phoneET = (EditText) findViewById(R.id.bp1_et_phone);
        getVerifyBtn = (Button) findViewById(R.id.bp1_btn_getVerify);
        checkBox = (CheckBox) findViewById(R.id.bp1_cb_checkBox);
        // Unticking the agreement box stops the button from responding to clicks, and ticking it
        // again re-enables them.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    getVerifyBtn.setClickable(true);
                }else{
                    getVerifyBtn.setClickable(false);
                }
            }
        });
        getVerifyBtn.setOnClickListener(this);
        findViewById(R.id.bp1_tv_back).setOnClickListener(this);
        findViewById(R.id.bp1_tv_agreement).setOnClickListener(this);
    }

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case GET_CODE_OK:
                    // A result of "0" counts as success; any other result shows the server's
                    // message and leaves the user on this screen.
                    if("0".equals(getCodeInfo.requestResult())){
                        CustomToast.showToast(AppApplication.getMyContext(), "验证码已发送，稍后片刻~");
                        Intent intent = new Intent(BindingPhoneGetVerifyActy.this,BindingPhoneInputVerifyActy.class);
                        intent.putExtra("phone", phoneET.getText().toString().trim());
                        // Request code 0 is not checked on return, because onActivityResult
                        // branches only on the result code.
                        startActivityForResult(intent, 0);
                    }else{
                        CustomToast.showToast(AppApplication.getMyContext(), getCodeInfo.getMessage());
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bp1_tv_back:
                finish();
                break;

            case R.id.bp1_tv_agreement:
                startActivity(new Intent(this,AgreementActy.class));
                break;

            case R.id.bp1_btn_getVerify:
                // The untrimmed text is validated, while the trimmed text is what gets sent.
                if(Util.checkPhoneNum(phoneET.getText().toString())){//判断手机号是否正确
                    getCodeInfo.setMobile(phoneET.getText().toString().trim());
                    // Type 4 is the same value the input screen uses when it resends a code.
                    getCodeInfo.setType(4);
                    //发送请求
                    HttpApi.getInstance().doActionWithMsg(getCodeInfo, mHandler, GET_CODE_OK);
                }else{
                    CustomToast.showToast(AppApplication.getMyContext(), "请输入正确的手机号哦~");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode){
            // BIND_PHONE_OK (273) is set by BindingPhoneInputVerifyActy after a successful bind;
            // the number is read again from the field and returned to the caller with
            // BIND_PHONE_COMPLETE (274).
            case BindingPhoneInputVerifyActy.BIND_PHONE_OK:
                Intent intent = new Intent(this,View_info_set.class);
                intent.putExtra("phone", phoneET.getText().toString().trim());
                setResult(BIND_PHONE_COMPLETE,intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
