/*
 * Places an order: requestParams sends ttauth, device data, product id, quantity and extra
 * message, adds address and express ids only after setStuff(true), and nests an "attrs" object of
 * product attributes. The attributes come from two sources merged in one map: pairs added through
 * addAttrs, and up to four pairs that getAttrs derives from the ToBuyProductInfosItem.
 * responseData stores code and msg and, on code "0", the new order id that getOrder_id returns.
 */
package com.obnomex.groupon.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.ToBuyProductInfosItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostOrderInfo implements Info {
    /**
     * code and msg start empty rather than null, so requestResult and getMessage return "" before
     * any reply; order_id stays null until a "0" reply.
     */
    private String code = "", msg = "", order_id;

    /**
     * id and num_buys are 0 if never set; express_id and address_id default to 0 and are sent only
     * while isStuff is true.
     */
    private int id, num_buys, express_id = 0, address_id = 0;
    private String extmsg;

    private ToBuyProductInfosItem toBuyProductInfosItem = new ToBuyProductInfosItem();

    // 请求参数，商品属性
    private HashMap<String, String> attrs = new HashMap<>();

    // 是否为实物
    private boolean isStuff = false;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=order&code=post_order";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("uniqueid", Util.getIMEI());
            jo.put("mac_address", Util.getMacAddress());
            jo.put("devices", "android");
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("id", id);
            jo.put("num_buys", num_buys);
            jo.put("extmsg", extmsg);

            // 如果是实物
            if (isStuff) {
                jo.put("address_id", address_id);
                jo.put("express_id", express_id);
            }

            // 请求参数，商品属性
            JSONObject jsonObject = new JSONObject(getAttrs());
            jo.put("attrs", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("PostOrderInfo", "jsonObject:::::::::::::::::::" + jsonObject);
        try {
            code = jsonObject.getString("code");
            // order_id is read only on "0", but msg is read for every code. If "res" or "order_id"
            // is missing, the exception skips the msg read and msg keeps its old value.
            if ("0".equals(code)) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("res");
                order_id = jsonObject1.getString("order_id");
            }
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 请求参数，商品属性
    private HashMap<String, String> getAttrs() {
        // Nothing is derived unless getAttr is non-empty; each of the four slots is then added
        // only when its class id is non-empty. For class id "3" and id "12" the key is
        // "cat_f_3_12" and the value "3:12". The id itself is not checked, and string
        // concatenation turns a null id into "cat_f_3_null".
        if (!TextUtils.isEmpty(this.toBuyProductInfosItem.getAttr())) {
            String attr1_name = null;
            String attr1_value = null;
            if (!TextUtils.isEmpty(this.toBuyProductInfosItem.getAttr1_class_id())) {
                attr1_name = "cat_f_" + this.toBuyProductInfosItem.getAttr1_class_id() + "_" + this.toBuyProductInfosItem.getAttr1_id();
                attr1_value = this.toBuyProductInfosItem.getAttr1_class_id() + ":" + this.toBuyProductInfosItem.getAttr1_id();
                attrs.put(attr1_name, attr1_value);
            }

            String attr2_name = null;
            String attr2_value = null;
            if (!TextUtils.isEmpty(this.toBuyProductInfosItem.getAttr2_class_id())) {
                attr2_name = "cat_f_" + this.toBuyProductInfosItem.getAttr2_class_id() + "_" + this.toBuyProductInfosItem.getAttr2_id();
                attr2_value = this.toBuyProductInfosItem.getAttr2_class_id() + ":" + this.toBuyProductInfosItem.getAttr2_id();
                attrs.put(attr2_name, attr2_value);
            }

            String attr3_name = null;
            String attr3_value = null;
            if (!TextUtils.isEmpty(this.toBuyProductInfosItem.getAttr3_class_id())) {
                attr3_name = "cat_f_" + this.toBuyProductInfosItem.getAttr3_class_id() + "_" + this.toBuyProductInfosItem.getAttr3_id();
                attr3_value = this.toBuyProductInfosItem.getAttr3_class_id() + ":" + this.toBuyProductInfosItem.getAttr3_id();
                attrs.put(attr3_name, attr3_value);
            }

            String attr4_name = null;
            String attr4_value = null;
            if (!TextUtils.isEmpty(this.toBuyProductInfosItem.getAttr4_class_id())) {
                attr4_name = "cat_f_" + this.toBuyProductInfosItem.getAttr4_class_id() + "_" + this.toBuyProductInfosItem.getAttr4_id();
                attr4_value = this.toBuyProductInfosItem.getAttr4_class_id() + ":" + this.toBuyProductInfosItem.getAttr4_id();
                attrs.put(attr4_name, attr4_value);
            }
        }
        return attrs;
    }

    public void setToBuyProductInfosItem(ToBuyProductInfosItem toBuyProductInfosItem) {
        // Replacing the item does not remove pairs the previous item already put into attrs.
        this.toBuyProductInfosItem = toBuyProductInfosItem;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum_buys(int num_buys) {
        this.num_buys = num_buys;
    }

    public void setExtmsg(String extmsg) {
        this.extmsg = extmsg;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setExpress_id(int express_id) {
        this.express_id = express_id;
    }

    public void setStuff(boolean stuff) {
        isStuff = stuff;
    }

    @Override
    public String requestResult() {
        return code;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String result) {

    }

    /**
     * Keys added here sit beside the derived cat_f_ keys; a derived key equal to one added here
     * overwrites it when requestParams runs.
     */
    public void addAttrs(String key, String value) {
        attrs.put(key, value);
    }
}
