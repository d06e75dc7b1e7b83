/*
 * Sends HTTP POST requests and reduces every outcome to either a response body or one of three
 * short result codes. postStringRequest turns a JSONObject into text, encrypts it with DES, posts
 * it through commons-httpclient, reads the reply with readInputStream and decrypts it. myPost adds
 * a version code and a timestamp to a string map, posts it as a plain form through HttpClient 4
 * and returns the body as it is. Both methods apply the same length check against connect_timeout,
 * connect_error and connect_limit, and both read the shared static timeOut.
 */
package com.brivotra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Tools.Encryption.DES;
import com.pridania.app.AppApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *
 * 描述：做网络请求
 */
public class HttpConnect {
    public static final String TAG = "HttpConnect";

    /**
     * Result codes returned in place of a body. Callers compare results against these strings to
     * tell a failure from data.
     */
    public static String connect_timeout = "0";
    public static String connect_error = "1";
    public static String connect_limit = "2";
    /**
     * Timeout in milliseconds. postStringRequest uses it for both of its limits; myPost uses it
     * only for the connect limit.
     */
    public static int timeOut = 10000;


    /**
     * post请求接口，请求参数DES加密，返回结果解密
     *
     * @param myRequestParams
     * @return
     */
    public static String postStringRequest(String urls,
                                           JSONObject myRequestParams) {
        String str = null;
        PostMethod myPost = null;
        BufferedInputStream inStream = null;
        try {
            String requestBody = myRequestParams.toString();
            LogTools.printLog("HttpConnect", "ccc is:" + requestBody);
            // 加密
            requestBody = DES.encryptDesNoIps(requestBody);
            LogTools.printLog(
                    TAG,
                    "-------->sendJson中：http请求地址为：" + urls + "\n　　请求参数：---> "
                            + requestBody);
            myPost = new PostMethod(urls);
            myPost.getParams().setParameter("http.protocol.content-charset",
                    "utf-8");
            myPost.getParams().setParameter("http.useragent",
                    "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());
            myPost.setRequestBody(requestBody);
            HttpClient client = new HttpClient();
            // Both the socket read wait and the wait for a connection from the client's connection
            // manager are bounded by timeOut.
            client.getParams().setSoTimeout(timeOut);
            client.getParams().setConnectionManagerTimeout(timeOut);
            int statusCode = client.executeMethod(myPost);
            // Any status other than 200 leaves str null, and the check below turns null into
            // connect_limit.
            if (statusCode == HttpStatus.SC_OK) {
                inStream = new BufferedInputStream(
                        myPost.getResponseBodyAsStream());
                byte[] base = readInputStream(inStream);
                str = new String(base, "UTF-8");
                // Removes every U+FEFF byte-order mark so that only the ciphertext reaches the
                // decrypter.
                str = str.replace("\uFEFF", "");
                LogTools.printLog("xmf", "reuslt base--" + str);
                if (!StringUtils.isEmpty(str)) {
                    str = DES.decrypt3DesNOIps(str, "");
                }
            }
        } catch (ConnectTimeoutException e) {
            // A timeout gets its own code; every other exception below becomes connect_error.
            str = connect_timeout;
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null)
                LogTools.printLog(TAG, urls + "\n e为：" + e.toString());
            str = connect_error;
        } finally {
            // The connection is released only on the path where a 200 response stream was opened,
            // and readInputStream has already closed that stream.
            if (inStream != null) {
                try {
                    if (myPost != null) {
                        myPost.releaseConnection();
                    }
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogTools.printLog("xmf", "reuslt--" + str);
        // Null, or any result shorter than 5 characters other than the two failure codes, becomes
        // connect_limit. For example, an empty body gives "2" and a body "abc" gives "2", while
        // "1" from the catch above passes through unchanged.
        if (null == str)
            str = connect_limit;
        else if (str.length() < 5 && !str.equals(connect_timeout) && !str.equals(connect_error)) {
            str = connect_limit;
        }
        return str;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. It then closes the
     * stream itself, so the caller must not read from it afterwards.
     */
    public static byte[] readInputStream(BufferedInputStream inStream)
            throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }


    public static String myPost(String url, Map<String, String> map) {
        String reuslt = "";
        try {
            // These puts change the caller's own map, so VERCODE and timestamp stay in it after
            // the call.
            map.put("VERCODE", ContentData.myAppVerCode + "");
            String timestamp = ContentData.sdf.format(new Date());
            map.put("timestamp", timestamp);
            // map_url serves only the log line below; the request carries the entries as form
            // fields. A map that prints as {a=1, b=2} becomes ?a=1& b=2, because trim removes only
            // the outer spaces.
            String map_url = map.toString();
            map_url = "?" + map_url.replace("{", "").replace("}", "").replace(",", "&");
            map_url = map_url.trim();
            LogTools.printLog("xmf", "url--" + url + map_url);
            HttpPost httpPost = new HttpPost(url);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> en : map.entrySet()) {
                    params.add(new BasicNameValuePair(en.getKey().toString(), en
                            .getValue().toString()));
                }
            }
            // The entries are sent as a UTF-8 url-encoded form body without encryption, unlike in
            // postStringRequest.
            UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(params,
                    HTTP.UTF_8);
            httpPost.setEntity(p_entity);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // 开启链接超时

            httpClient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
            // The read timeout here is a fixed 10000 ms, so changing timeOut does not affect it.
            httpClient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 10000);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            LogTools.printLog(
                    "xmf",
                    "response.getStatusLine().getStatusCode()--"
                            + httpResponse.getStatusLine()
                            .getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                reuslt = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ConnectTimeoutException e) {
            reuslt = connect_timeout;
        } catch (Exception e) {
            e.printStackTrace();
            reuslt = connect_error;
        }
        LogTools.printLog("xmf", "reuslt--" + reuslt);
        // Same length check as postStringRequest: a non-200 reply leaves an empty string, and a
        // 4-character body such as "okay" also becomes connect_limit.
        if (null == reuslt)
            reuslt = connect_limit;
        else if (reuslt.length() < 5 && !reuslt.equals(connect_timeout) && !reuslt.equals(connect_error)) {
            reuslt = connect_limit;
        }
        return reuslt;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkAvailable(Context context) {
        // Returns false when there is no active network; otherwise returns whether that network is
        // connected.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnected();
        } else {
            return false;
        }
    }
}
