/*
 * Sends JSON requests to a server over HTTP POST and hands the results back through an Android
 * Handler. Plain requests encrypt the JSON text with DES.encryptDesNoIps and send it with Commons
 * HttpClient. A 200 reply has U+FEFF characters stripped and is then decrypted with
 * DES.decrypt3DesNOIps. File requests send the JSON fields as a multipart form through the
 * HttpComponents client and use the reply text as it comes. The doAction methods run either kind
 * on a shared five-thread pool: each first posts a delayed timeout message, then replaces it with
 * a success or failure message carrying the same Info, whose result field is updated by both the
 * worker thread and the post methods.
 */
package com.pridaLio;

import android.os.Handler;
import android.os.Message;

import com.Tools.Encryption.DES;
import com.pridania.app.AppApplication;
import com.brivotra.utils.LogTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpApi {
    /**
     * Start time of the latest postStringRequest call. It is read only to log elapsed seconds when
     * that call fails, and the single instance shares it across all pool threads.
     */
    private long preTime;
    private static final int THREAD_WORKER_COUNT = 5;
    /**
     * Shared by every doAction call in the process: at most five requests run at once, and further
     * ones wait in the pool's queue.
     */
    private static final ExecutorService THREAD_WORKER = Executors.newFixedThreadPool(THREAD_WORKER_COUNT);
    public static HttpApi instance;
    private static final String TAG = "http_xmf";

    private HttpApi() {

    }

    /**
     * Creates the instance on first call and returns that same object afterwards; besides preTime
     * the class keeps no per-request fields.
     */
    public static HttpApi getInstance() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    /**
     * 不再使用这个接口时，记得调用关闭
     */
    public void shutdown() {
        // The pool is static, so this stops request dispatch for every caller of the class. An
        // executor that has been shut down cannot be restarted, and later doAction calls are
        // rejected by it with RejectedExecutionException.
        THREAD_WORKER.shutdown();
    }
    public String postStringRequest(Info myInfo) {
        // Uses 20000 ms for both HTTP limits and decodes the reply as UTF-8.
        return postStringRequest(myInfo, 20000);
    }
    public String postStringRequest(Info myInfo, int timeOut) {
        preTime = System.currentTimeMillis();
        BufferedInputStream bis = null;
        String responseStr = null;
        PostMethod myPost = null;
        try {
            // The body starts as the Info's JSON parameters in text form; it is logged before
            // encryption, so the log holds the plain parameters.
            String params = myInfo.requestParams().toString();
            LogTools.printLog(TAG, "uuu：" + myInfo.requestUrl() + " ppp：---> " + params);
            // Only the encrypted text is sent; the reply is decrypted by the caller in doAction,
            // not here.
            params = DES.encryptDesNoIps(params);
            // 通过post方法向url提交数据
            myPost = new PostMethod(myInfo.requestUrl());
            myPost.getParams().setParameter("http.protocol.content-charset", "utf-8");
            myPost.getParams().setParameter("http.useragent", "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());
            // The encrypted string goes out as the raw request body, not as form fields.
            myPost.setRequestBody(params);
            // 将表单的值放入postMethod中
            HttpClient httpClient = new HttpClient();
            // 设置连接超时和 读取超时时间
            httpClient.getParams().setSoTimeout(timeOut);
            // Both limits take the same millisecond value, one for socket reads and one for
            // waiting on a connection. A new HttpClient is built per call, so no settings carry
            // over between requests.
            httpClient.getParams().setConnectionManagerTimeout(timeOut);
            int statusCode = httpClient.executeMethod(myPost);
            // Any status other than 200 leaves responseStr null, so the Info is not marked as a
            // success and the method returns null without throwing.
            if (statusCode == 200) {
                bis = new BufferedInputStream(myPost.getResponseBodyAsStream());
                byte[] strByte = readInputStream(bis);
                responseStr = new String(strByte, "UTF-8");
                // Removes every U+FEFF character, such as a byte order mark placed before the
                // text, so none reaches decryption or JSON parsing.
                responseStr = responseStr.replace("\ufeff", "");
            }
            LogTools.printLog(TAG, "uuu:" + myInfo.requestUrl() + " str为：" + responseStr);
            // Success here only means a 200 reply was read, even an empty one; doAction checks for
            // emptiness on its own.
            if (responseStr != null) {
                myInfo.setRequestResult(Info.CODE_SUCCESS);
            }
        } catch (Exception e) {
            // Network, timeout and encryption errors all end here and the method returns null.
            // Elapsed time uses integer division, so 20500 ms is logged as 20 seconds.
            LogTools.printLog(TAG, "uuu:" + myInfo.requestUrl() + " e为：" + e + "\n 耗时：" + (System.currentTimeMillis() - preTime) / 1000 + "秒");
        } finally {
            // The connection is released and the stream closed only when a 200 response body was
            // opened; for other statuses and for failures this block does nothing.
            if (bis != null) {
                myPost.releaseConnection();
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means no usable reply: either a non-200 status or an exception.
        return responseStr;
    }
    /**
     * Same steps as the version above, except the reply bytes are decoded with the charset named
     * in code. An unknown charset name throws inside the try, and the method then returns null.
     */
    public String postStringRequest(Info myInfo, int timeOut, String code) {
        preTime = System.currentTimeMillis();
        BufferedInputStream bis = null;
        String responseStr = null;
        PostMethod myPost = null;
        try {
            String params = myInfo.requestParams().toString();
            LogTools.printLog(TAG, "uuu：" + myInfo.requestUrl() + " ppp：---> " + params);
            params = DES.encryptDesNoIps(params);
            // 通过post方法向url提交数据
            myPost = new PostMethod(myInfo.requestUrl());
            myPost.getParams().setParameter("http.protocol.content-charset", "utf-8");
            myPost.getParams().setParameter("http.useragent", "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());
            myPost.setRequestBody(params);
            // 将表单的值放入postMethod中
            HttpClient httpClient = new HttpClient();
            // 设置连接超时和 读取超时时间
            httpClient.getParams().setSoTimeout(timeOut);
            httpClient.getParams().setConnectionManagerTimeout(timeOut);
            int statusCode = httpClient.executeMethod(myPost);
            if (statusCode == 200) {
                bis = new BufferedInputStream(myPost.getResponseBodyAsStream());
                byte[] strByte = readInputStream(bis);
                responseStr = new String(strByte, code);
                responseStr = responseStr.replace("\ufeff", "");
            }
            LogTools.printLog(TAG, "uuu:" + myInfo.requestUrl() + " str为：" + responseStr);
            if (responseStr != null) {
                myInfo.setRequestResult(Info.CODE_SUCCESS);
            }
        } catch (Exception e) {
            LogTools.printLog(TAG, "uuu:" + myInfo.requestUrl() + " e为：" + e + " 耗时：" + (System.currentTimeMillis() - preTime) / 1000 + "秒");
        } finally {
            if (bis != null) {
                myPost.releaseConnection();
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseStr;
    }
    /**
     * Reads in 1024-byte chunks until end of stream and returns all bytes read; an empty stream
     * gives an empty array. The method closes the stream itself, so callers must not read from it
     * afterwards.
     */
    public byte[] readInputStream(BufferedInputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }
    // ==================================================HttpApi通用的doAction
    // start===========================================================
    public void doActionOnlySuccess(Info info, Handler mHandler, int successWhat) {
        // Forwards to the three-argument doActionWithMsg, so success, timeout and failure all
        // arrive under successWhat, and the handler tells them apart by the Info's requestResult.
        doActionWithMsg(info, mHandler, successWhat);
    }
    public void doActionOnlySuccess(Info info, Handler mHandler, int successWhat, String code) {
        doActionWithMsg(info, mHandler, successWhat, code);
    }
    /**
     * Delegates to the three-argument form, so the outcome arrives under successWhat with its
     * result held in the Info.
     */
    public void doActionWithMsg(Info info, Handler mHandler, int successWhat, int failWhat) {
        doActionWithMsg(info, mHandler, successWhat);
    }
    public void doActionWithMsg(Info info, Handler mHandler, int successWhat, int failWhat, String code) {
        // Runs a plain request with the default ConstString.MSG_TIME_OUT_Length timeout and
        // decodes the reply with the charset named in code.
        doAction(info, mHandler, successWhat, ConstString.MSG_TIME_OUT_Length, false, code);
    }
    public void doActionWithMsg(Info info, Handler mHandler, int msgWhat) {
        // ConstString.MSG_TIME_OUT_Length serves both as the HTTP timeout and as the delay of the
        // timeout message.
        doActionWithMsgAndTimeOut(info, mHandler, msgWhat, ConstString.MSG_TIME_OUT_Length);
    }
    public void doActionWithMsg(Info info, Handler mHandler, int msgWhat, String code) {
        doActionWithMsgAndTimeOut(info, mHandler, msgWhat, ConstString.MSG_TIME_OUT_Length, code);
    }
    public void doActionWithMsgAndTimeOut(Info info, Handler mHandler, int msgWhat, int timeOut) {
        // hasFile false selects the encrypted string request.
        doAction(info, mHandler, msgWhat, timeOut, false);
    }
    public void doActionWithMsgAndTimeOut(Info info, Handler mHandler, int msgWhat, int timeOut, String code) {

        doAction(info, mHandler, msgWhat, timeOut, false, code);
    }
    /**
     * 多线程发送请求
     *
     * @param info       Info
     * @param mHandler   Handler
     * @param msgWhat    int
     * @param timeOut    int
     * @param hasFile    true 含有文件 false 不含有文件
     */
    public void doAction(Info info, final Handler mHandler, final int msgWhat, final int timeOut, final boolean hasFile) {
        // A null Info does nothing: no request is sent and the handler gets no message.
        if (info != null) {
            THREAD_WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    String receiveStr = null;
                    try {
                        if (mHandler != null) {
                            // Queued first as a fallback, so that if nothing replaces it within
                            // timeOut ms the handler receives msgWhat with this Info. The Info is
                            // the same object the request updates, so the handler sees whatever
                            // result it holds when the message is handled.
                            final Message msg = Message.obtain();
                            LogTools.printLog("url", "msg--------------");
                            msg.what = msgWhat;
                            // Marks the request as timed out in advance; postStringRequest or
                            // postFileRequest overwrite this with CODE_SUCCESS when a reply
                            // arrives.
                            info.setRequestResult(Info.CODE_TIMEOUT);
                            msg.obj = info;
                            mHandler.sendMessageDelayed(msg, timeOut);
                        }
                        // File requests return the reply text as it comes, while string requests
                        // return encrypted text that is decrypted on the line below.
                        if (hasFile) {
                            receiveStr = postFileRequest(info, timeOut);
                        } else {
                            receiveStr = DES.decrypt3DesNOIps(postStringRequest(info, timeOut), "");
                        }
                        LogTools.printLog("result_xmf", "uuu:" + info.requestUrl() + " json:" + receiveStr);
                        // The reply must be a JSON object; an empty or non-JSON reply throws here
                        // and takes the failure path below.
                        JSONObject dataJson = new JSONObject(receiveStr);
                        // The parsed data is handed to the Info before the success check, so the
                        // handler can read it from the message object.
                        info.responseData(dataJson);
                        // Success needs a non-empty reply and CODE_SUCCESS set by the post method.
                        // The pending timeout message is then removed and replaced by an immediate
                        // one, and the method returns without sending a failure message.
                        if (receiveStr != null && !"".equals(receiveStr) && info.requestResult().equals(Info.CODE_SUCCESS)) {
                            if (mHandler != null) {
                                mHandler.removeMessages(msgWhat);
                                final Message msg = Message.obtain();
                                msg.what = msgWhat;
                                info.setRequestResult(Info.CODE_SUCCESS);
                                msg.obj = info;
                                mHandler.sendMessage(msg);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // 通知handler请求异常
                        if (mHandler != null) {
                            // After an exception the handler first gets an empty message with what
                            // -1, then the failure message below, so it receives two messages for
                            // one request.
                            mHandler.sendEmptyMessage(-1);
                        }
                        XYLog.e(TAG, "doActionWithMsg方法中----111---->：e为：" + e);
                    }
                    try {
                        // Reached after an exception or after a reply that was not a success. The
                        // timeout message is removed and replaced by one carrying CODE_FAIL; if
                        // the timeout message was already delivered, removal has no effect and the
                        // handler receives msgWhat again.
                        if (mHandler != null && !info.requestResult().equals(Info.CODE_SUCCESS)) {
                            mHandler.removeMessages(msgWhat);
                            final Message msg = Message.obtain();
                            msg.what = msgWhat;
                            info.setRequestResult(Info.CODE_FAIL);
                            msg.obj = info;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        XYLog.e(TAG, "doActionWithMsg方法中----222---->：e为：" + e);
                    }
                }
            });
        }
    }
    /**
     * 多线程发送请求
     *
     * @param info       Info
     * @param mHandler   Handler
     * @param msgWhat    int
     * @param timeOut    int
     * @param hasFile    true 含有文件 false 不含有文件
     */
    public void doAction(Info info, final Handler mHandler, final int msgWhat, final int timeOut, final boolean hasFile, String code) {
        // Same flow as the five-argument doAction, with three differences. The charset in code is
        // used to decode the reply, and a null or empty reply skips parsing and goes straight to
        // the failure message. An exception sends no -1 message.
        if (info != null) {
            THREAD_WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    String receiveStr = null;
                    try {
                        if (mHandler != null) {
                            final Message msg = Message.obtain();
                            msg.what = msgWhat;
                            info.setRequestResult(Info.CODE_TIMEOUT);
                            msg.obj = info;
                            mHandler.sendMessageDelayed(msg, timeOut);
                        }
                        if (hasFile) {
                            receiveStr = postFileRequest(info, timeOut, code);
                        } else {
                            receiveStr = DES.decrypt3DesNOIps(postStringRequest(info, timeOut, code), "");
                        }
                        if (receiveStr != null && !"".equals(receiveStr)) {
                            JSONObject dataJson = new JSONObject(receiveStr);
                            info.responseData(dataJson);
                            if (receiveStr != null && info.requestResult().equals(Info.CODE_SUCCESS)) {
                                if (mHandler != null) {
                                    mHandler.removeMessages(msgWhat);
                                    final Message msg = Message.obtain();
                                    msg.what = msgWhat;
                                    info.setRequestResult(Info.CODE_SUCCESS);
                                    msg.obj = info;
                                    mHandler.sendMessage(msg);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        XYLog.e(TAG, "doActionWithMsg方法中----333---->：e为：" + e);
                    }
                    try {
                        if (mHandler != null && !info.requestResult().equals(Info.CODE_SUCCESS)) {
                            mHandler.removeMessages(msgWhat);
                            final Message msg = Message.obtain();
                            msg.what = msgWhat;
                            info.setRequestResult(Info.CODE_FAIL);
                            msg.obj = info;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        XYLog.e(TAG, "doActionWithMsg方法中----444---->：e为：" + e);
                    }
                }
            });
        }
    }
    // ==============================================HttpApi通用的doAction
    // end=============================================================
    // ==============================================HttpApi大数据量doAction
    // start=============================================================
    public void doPostWithFile(Info info, Handler mHandler, int msgWhat) {
        // File uploads default to 30000 ms, both for the HTTP timeouts and for the timeout
        // message.
        doPostWithFile(info, mHandler, msgWhat, 30000);
    }
    public void doPostWithFile(Info info, Handler mHandler, int msgWhat, int timeOut) {
        // hasFile true sends the Info's parameters as a multipart form through postFileRequest.
        doAction(info, mHandler, msgWhat, timeOut, true);
    }

    public String postFileRequest(Info info) {
        return postFileRequest(info, 30000);
    }

    /**
     * Unlike postStringRequest, the parameters are sent unencrypted as multipart parts and the
     * reply is returned without decryption.
     */
    public String postFileRequest(Info info, int timeOut) {
        try {
            // 做网络请求
            HttpPost request = new HttpPost(info.requestUrl());
            MultipartEntity mpEntity = new MultipartEntity();// 文件传输
            JSONObject jsonObject = info.requestParams();
            LogTools.printLog(TAG, "uuu：" + info.requestUrl() + " ppp：---> " + info.requestParams().toString());
            // Only String values become UTF-8 text parts and only File values become file parts;
            // numbers, booleans, nested JSON and other types are left out of the request.
            Iterator<?> key = jsonObject.keys();
            while (key.hasNext()) {
                String ke = key.next().toString();
                Object object = jsonObject.get(ke);
                if (object instanceof String) {
                    // 设置编码类型
                    mpEntity.addPart(ke, new StringBody((String) object,
                            Charset.forName("UTF-8")));
                } else if (object instanceof File) {
                    mpEntity.addPart(ke, new FileBody((File) object));
                }
            }
            request.setEntity(mpEntity);
            // 请求基本设置
            HttpParams httpParameters = new BasicHttpParams();
            // The connection timeout and the socket read timeout both take timeOut in
            // milliseconds, and a new client is created for each call.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            // 做请求发送
            HttpResponse httpResponse = httpclient.execute(request);
            // 请求成功
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // A 200 status without an entity, or any other status, falls through and returns
                // null without marking the Info.
                HttpEntity entity = httpResponse.getEntity();
                // 请求返回数据成功
                if (entity != null) {
                    byte[] strByte = EntityUtils.toByteArray(entity);
                    String result = new String(strByte, "UTF-8");
                    LogTools.printLog("HttpApi", "HttpApi类含图片的post方法请求结果result-------->：" + result);
                    // Marks success before returning so that doAction's check on requestResult
                    // passes; an empty body still counts as a success here.
                    info.setRequestResult(Info.CODE_SUCCESS);
                    return result;
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and callers see null.
            XYLog.e(TAG, "post方法中-------->：e为：" + e);
        }
        return null;
    }

    /**
     * Same as the two-argument version, except the reply bytes are decoded with the charset named
     * in code; text parts are still sent as UTF-8.
     */
    public String postFileRequest(Info info, int timeOut, String code) {
        try {
            // 做网络请求
            HttpPost request = new HttpPost(info.requestUrl());
            MultipartEntity mpEntity = new MultipartEntity();// 文件传输
            JSONObject jsonObject = info.requestParams();
            LogTools.printLog(TAG, "uuu：" + info.requestUrl() + " ppp：---> " + info.requestParams().toString());
            Iterator<?> key = jsonObject.keys();
            while (key.hasNext()) {
                String ke = key.next().toString();
                Object object = jsonObject.get(ke);
                if (object instanceof String) {
                    // 设置编码类型
                    mpEntity.addPart(ke, new StringBody((String) object,
                            Charset.forName("UTF-8")));
                } else if (object instanceof File) {
                    mpEntity.addPart(ke, new FileBody((File) object));
                }
            }
            request.setEntity(mpEntity);
            // 请求基本设置
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            // 做请求发送
            HttpResponse httpResponse = httpclient.execute(request);
            // 请求成功
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                // 请求返回数据成功
                if (entity != null) {
                    byte[] strByte = EntityUtils.toByteArray(entity);
                    String result = new String(strByte, code);
                    LogTools.printLog("HttpApi", "HttpApi类含图片的post方法请求结果result-------->：" + result);
                    info.setRequestResult(Info.CODE_SUCCESS);
                    return result;
                }
            }
        } catch (Exception e) {
            XYLog.e(TAG, "post方法中-------->：e为：" + e);
        }
        return null;
    }
// ==============================================HttpApi大数据量doAction end=============================================================
}
