package com.quanonix.one;

public final class R {
    public static final class color {
        public static final int pingpp_common_text_color=0x7f0b0239;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02063c;
        public static final int pingpp_alipay=0x7f0207e7;
        public static final int pingpp_baidu=0x7f0207e8;
        public static final int pingpp_common_pay_button_blue=0x7f0207e9;
        public static final int pingpp_common_pay_button_green=0x7f0207ea;
        public static final int pingpp_common_pay_channel_btton=0x7f0207eb;
        public static final int pingpp_done=0x7f0207ec;
        public static final int pingpp_failed=0x7f0207ed;
        public static final int pingpp_shopping=0x7f0207ee;
        public static final int pingpp_success=0x7f0207ef;
        public static final int pingpp_unionpay=0x7f0207f0;
        public static final int pingpp_wechat=0x7f0207f1;
    }
    public static final class id {
        public static final int alipayButton=0x7f0c09c8;
        public static final int bfbButton=0x7f0c09ca;
        public static final int bill_layout=0x7f0c09cd;
        public static final int bill_list=0x7f0c09c7;
        public static final int button=0x7f0c09ce;
        public static final int category_name=0x7f0c09d0;
        public static final int count=0x7f0c0530;
        public static final int error_msg=0x7f0c09cf;
        public static final int lable_order_number=0x7f0c09c3;
        public static final int lable_order_total_money=0x7f0c09c5;
        public static final int name=0x7f0c09d1;
        public static final int textView8=0x7f0c09cc;
        public static final int textview_order_number=0x7f0c09c4;
        public static final int textview_total_money=0x7f0c09c6;
        public static final int title=0x7f0c001a;
        public static final int upmpButton=0x7f0c09cb;
        public static final int wechatButton=0x7f0c09c9;
    }
    public static final class layout {
        public static final int pingpp_activity_pay=0x7f03021c;
        public static final int pingpp_activity_pay_failed=0x7f03021d;
        public static final int pingpp_activity_pay_successed=0x7f03021e;
        public static final int pingpp_bill_item=0x7f03021f;
    }
    public static final class string {
        public static final int pingpp_alipay=0x7f0700fa;
        public static final int pingpp_back_activity_pay=0x7f0700fb;
        public static final int pingpp_bfb=0x7f0700fc;
        public static final int pingpp_continue_buy=0x7f0700fd;
        public static final int pingpp_copyright=0x7f0700fe;
        public static final int pingpp_create_bill=0x7f0700ff;
        public static final int pingpp_label_amount=0x7f070100;
        public static final int pingpp_label_bill_name=0x7f070101;
        public static final int pingpp_pay_failed=0x7f070102;
        public static final int pingpp_prompt_pay_falied=0x7f070103;
        public static final int pingpp_title_activity_pay=0x7f070104;
        public static final int pingpp_title_activity_pay_failed=0x7f070105;
        public static final int pingpp_title_activity_pay_filed=0x7f070106;
        public static final int pingpp_title_activity_success=0x7f070107;
        public static final int pingpp_upmp=0x7f070108;
        public static final int pingpp_wechar=0x7f070109;
    }
    public static final class style {
        public static final int Theme=0x7f090037;
    }
}
