/*
 * Sends HTTP POST requests described by an Info object and, in its asynchronous methods, reports
 * the outcome to an Android Handler. postStringRequest sends the JSON parameters as a text body
 * with commons-httpclient, and postFileRequest sends them as a multipart body with Apache
 * HttpClient; both return the reply decoded to a string, or null, and mark the Info successful
 * only when a reply was read. doAction runs one of them on a shared pool. It first queues a
 * delayed timeout message, then replaces it with an immediate success or failure message. The many
 * overloads only fill in the timeout, the file flag and the charset before reaching doAction.
 */
package com.pridaLio;

import android.os.Handler;
import android.os.Message;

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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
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

/**
 * http请求帮助类
 * 包含方法：
 * 1.post请求获取返回字符串
 * readInputStream(BufferedInputStream)方法包含在其中
 * 2.doActionWithMsg，包含回调函数等功能
 */
public class HttpApiNormal {
	private static final String TAG = "http_xmf";
	
    /**
     * Size of the static pool, so at most five requests run at once across the whole process and
     * further tasks wait in its queue.
     */
    private static final int THREAD_WORKER_COUNT = 5;
	/**
	 * Static, so every instance shares it; once shutdown() has run, later execute calls are
	 * rejected by the executor and no more requests can be queued.
	 */
	private static final ExecutorService THREAD_WORKER = Executors.newFixedThreadPool(THREAD_WORKER_COUNT);
    /**
     * Start time written by each string request and read only for the elapsed seconds in its error
     * log.
     */
    private long preTime;
	
	public static HttpApiNormal instance;

	private HttpApiNormal() {
	}

	/**
	 * Lazily creates the single object on the first call and returns that same object afterwards.
	 */
	public static HttpApiNormal getInstance() {
		if (instance == null) {
			instance = new HttpApiNormal();
		}
		return instance;
	}

	public void shutdown() {
		THREAD_WORKER.shutdown();
	}
	
	/**
	 * 普通的post请求
	 * @param myInfo
	 * @return
	 */
    public String postStringRequest(Info myInfo){
    	// 20000 ms is used both as the socket read timeout and as the wait for a pooled
    	// connection.
    	return postStringRequest(myInfo, 20000);
    }
    
    public String postStringRequest(Info myInfo,int timeOut) {
        preTime = System.currentTimeMillis();
    	PostMethod myPost = null;
        BufferedInputStream bis = null;
        String result = null;
        try {
        	// The request body is the whole parameter object serialized as JSON text.
        	String request = myInfo.requestParams().toString();
        	LogTools.printLog(TAG, "http请求地址为：" + myInfo.requestUrl()+"\n　　请求参数：---> " + request);
        	myPost = new PostMethod(myInfo.requestUrl());
            myPost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,
                    "utf-8");
            myPost.getParams().setParameter(HttpMethodParams.USER_AGENT,
            		"mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 cyvimex/"+AppApplication.getVersion());
            
            // 放入UTF-8 编码后的参数内容
        	myPost.setRequestBody(request);
        	
        	HttpClient httpclient = new HttpClient();
        	// Socket timeout in milliseconds: a read that waits longer for data throws, and the
        	// catch returns null.
        	httpclient.getParams().setSoTimeout(timeOut);
        	// Limits how long to wait for a connection from the client's connection manager, using
        	// the same millisecond value.
        	httpclient.getParams().setConnectionManagerTimeout(timeOut);
        	
            // 只有返回200时才读取响应内容
            if (httpclient.executeMethod(myPost) == HttpStatus.SC_OK) {
                // 读取服务器返回过来的json字符串数据
            	bis = new BufferedInputStream(myPost.getResponseBodyAsStream());

                byte[] strByte = readInputStream(bis);
                // The body bytes are always decoded as UTF-8 here; the overload below takes the
                // charset name instead.
                result = new String(strByte, "UTF-8");
            }
            LogTools.printLog(TAG, "resutl is：" + result);
            // The Info status is changed only on success; on failure it keeps whatever doAction
            // set before the call, which doAction's failure branch relies on.
            if (result != null) {
                myInfo.setRequestResult(Info.CODE_SUCCESS);
            }
            return result;
		} catch (Exception e) {
        	// The elapsed time uses integer division, so 2500 ms is logged as 2 seconds.
        	XYLog.e(TAG,myInfo.requestUrl()+"\n e为：" + e+"\n 耗时：" + (System.currentTimeMillis() - preTime)/1000 + "秒");
		}finally{
			// bis is set only after a 200 response, so the connection is released and the stream
			// closed only on that path.
			if(bis != null){
				myPost.releaseConnection();
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception was caught above.
		return null;
	}
    
    public String postStringRequest(Info myInfo,int timeOut,String code) {
        preTime = System.currentTimeMillis();
    	PostMethod myPost = null;
        BufferedInputStream bis = null;
        String result = null;
        try {
        	String request = myInfo.requestParams().toString();
        	LogTools.printLog(TAG, "http请求地址为：" + myInfo.requestUrl()+"\n　　请求参数：---> " + request);
        	myPost = new PostMethod(myInfo.requestUrl());
            myPost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,
                    "utf-8");
            myPost.getParams().setParameter(HttpMethodParams.USER_AGENT,
            		"mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 cyvimex/"+AppApplication.getVersion());
            
            // 放入UTF-8 编码后的参数内容
        	myPost.setRequestBody(request);
        	
        	HttpClient httpclient = new HttpClient();
        	httpclient.getParams().setSoTimeout(timeOut);
        	httpclient.getParams().setConnectionManagerTimeout(timeOut);
        	
            // 只有返回200时才读取响应内容
            if (httpclient.executeMethod(myPost) == HttpStatus.SC_OK) {
                // 读取服务器返回过来的json字符串数据
            	bis = new BufferedInputStream(myPost.getResponseBodyAsStream());

            	byte[] strByte = readInputStream(bis);
                // code is a charset name such as "UTF-8"; an unknown name throws, lands in the
                // catch, and the method returns null.
                result = new String(strByte, code);
            }
            LogTools.printLog(TAG, "result is：" + result);
            if (result != null) {
                myInfo.setRequestResult(Info.CODE_SUCCESS);
            }
            return result;
		} catch (Exception e) {
        	XYLog.e(TAG,myInfo.requestUrl()+"\n e为：" + e+"\n 耗时：" + (System.currentTimeMillis() - preTime)/1000 + "秒");
		}finally{
			if(bis != null){
				myPost.releaseConnection();
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 从输入流中获取数据
	 * 
	 * @param inStream
	 *            输入流
	 * @return
	 * @throws Exception
	 */
	public byte[] readInputStream(BufferedInputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len = 0;
		byte[] buffer = new byte[1024];
		// Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte body takes at
		// least three reads, such as 1024, 1024 and 452.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// Closes the stream it was given, so the caller's own close in its finally block is a
		// second close of the same stream.
		inStream.close();
		return outStream.toByteArray();
	}    

    public void doActionOnlySuccess(final Info info,final Handler mHandler,final int successWhat){
    	doActionWithMsg(info, mHandler, successWhat);
    }
    
    public void doActionOnlySuccess(final Info info,final Handler mHandler,final int successWhat,String code){
    	doActionWithMsg(info, mHandler, successWhat,code);
    }
    
    /**
     * failWhat is not passed on, so failures are reported under successWhat, with CODE_FAIL set on
     * the Info.
     */
    public void doActionWithMsg(final Info info,final Handler mHandler,final int successWhat,final int failWhat){
    	doActionWithMsg(info, mHandler, successWhat);
    }
    
    public void doActionWithMsg(final Info info,final Handler mHandler,final int successWhat,final int failWhat,String code){
    	// Uses the shared default timeout and no file upload, decoding the reply with the given
    	// charset.
    	doAction(info, mHandler, successWhat,ConstString.MSG_TIME_OUT_Length,false,code);
    }
    
    
	public void doActionWithMsg(final Info info,final Handler mHandler,final int msgWhat) {
    	doActionWithMsgAndTimeOut(info, mHandler, msgWhat,ConstString.MSG_TIME_OUT_Length);
	}
	
	public void doActionWithMsg(final Info info,final Handler mHandler,final int msgWhat,String code) {
    	doActionWithMsgAndTimeOut(info, mHandler, msgWhat,ConstString.MSG_TIME_OUT_Length,code);
	}
	
    public void doActionWithMsgAndTimeOut(final Info info,final Handler mHandler,final int msgWhat,int timeOut){
    	doAction(info, mHandler, msgWhat,timeOut,false);
    }
    
    
    public void doActionWithMsgAndTimeOut(final Info info,final Handler mHandler,final int msgWhat,int timeOut,String code){
    	doAction(info, mHandler, msgWhat,timeOut,false,code);
    }

	public void doAction(final Info info, final Handler mHandler, final int msgWhat,final int timeOut,final boolean hasFile){
		// A null info queues nothing, so the handler never receives any message for it.
		if (info != null) {
        	THREAD_WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
						if (mHandler != null) {
							// Queues a fallback message that arrives after timeOut ms unless the
							// success or failure branch removes it first.
							Message msg = Message.obtain();
							LogTools.printLog("url", "msg--------------");
						    msg.what = msgWhat;
						    // The status is set to timeout before the request; the request methods
						    // only ever set success, so a failed request leaves it at timeout
						    // until the failure block below changes it to fail.
						    info.setRequestResult(Info.CODE_TIMEOUT);
						    // The delayed message and any later one carry the same Info object, so
						    // the handler reads whatever status it holds when the message is
						    // handled.
						    msg.obj = info;
							mHandler.sendMessageDelayed(msg, timeOut);
						}
						String receiveStr;
						if(hasFile){
							// File requests go through the multipart sender; all other requests
							// send the parameters as JSON text.
							receiveStr = postFileRequest(info,timeOut);
						}else{
							receiveStr = postStringRequest(info,timeOut);
							LogTools.printLog("json", receiveStr);
						}
                    	LogTools.printLog("delete", "msg" + receiveStr);
						// A reply that is not a JSON object makes this throw, and control jumps to
						// the catch and then to the failure block.
						JSONObject dataJson = new JSONObject(receiveStr);
						// The parsed reply is handed to the Info before the status is checked, so
						// responseData runs even when the success branch is not taken.
						info.responseData(dataJson);
						if (receiveStr != null && info.requestResult().equals(Info.CODE_SUCCESS)) {
							// 请求成功时
				    		if(mHandler != null){
				            	// Removing the pending timeout message first means the handler
				            	// gets only this success message for msgWhat; removeMessages also
				            	// drops any other queued msgWhat messages on that handler.
				            	mHandler.removeMessages(msgWhat);
								Message msg = Message.obtain();
								msg.what = msgWhat;
								info.setRequestResult(Info.CODE_SUCCESS);
								msg.obj = info;
								// 通知主线程更新
								mHandler.sendMessage(msg);
				    		}
							return;
						}
					} catch (Exception e) {
						LogTools.printLog("url", "msg---------------------+++++++++++++++++");
						if(mHandler != null){
							// Only this overload sends an empty message with what -1; the failure
							// block below then also sends msgWhat, so one failure can produce two
							// messages.
							mHandler.sendEmptyMessage(-1);
						}
						XYLog.e(TAG,"doActionWithMsg方法中----111---->：e为：" + e);
					}
                    try {
						// 请求失败时
						if (mHandler != null && !info.requestResult().equals(Info.CODE_SUCCESS)) {
							LogTools.printLog("url", "msg---------------------+++++++++++++++++");
				            mHandler.removeMessages(msgWhat);
				            Message msg = Message.obtain();
				            msg.what = msgWhat;
				            info.setRequestResult(Info.CODE_FAIL);
				            msg.obj = info;
							// 通知主线程更新
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						XYLog.e(TAG,"doActionWithMsg方法中----222---->：e为：" + e);
					}
                }
            });
        }
	}
	
	
	/**
	 * Same flow as the overload above, but the chosen sender decodes the reply with the charset
	 * named by code, and an exception sends no -1 message.
	 */
	public void doAction(final Info info, final Handler mHandler, final int msgWhat,final int timeOut,final boolean hasFile,String code){
		if (info != null) {
        	THREAD_WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
						if (mHandler != null) {
							Message msg = Message.obtain();
						    msg.what = msgWhat;
						    info.setRequestResult(Info.CODE_TIMEOUT);
						    msg.obj = info;
						    mHandler.sendMessageDelayed(msg, timeOut);
						}
						String receiveStr;
						if(hasFile){
							receiveStr = postFileRequest(info,timeOut,code);
						}else{
							receiveStr = postStringRequest(info,timeOut,code);
						}
						
						JSONObject dataJson = new JSONObject(receiveStr);
						info.responseData(dataJson);
						if (receiveStr != null && info.requestResult().equals(Info.CODE_SUCCESS)) {
							// 请求成功时
				    		if(mHandler != null){
				            	mHandler.removeMessages(msgWhat);
								Message msg = Message.obtain();
								msg.what = msgWhat;
								info.setRequestResult(Info.CODE_SUCCESS);
								msg.obj = info;
								// 通知主线程更新
								mHandler.sendMessage(msg);
				    		}
							return;
						}
					} catch (Exception e) {
						XYLog.e(TAG,"doActionWithMsg方法中----333---->：e为：" + e);
					}
                    try {
						// 请求失败时
						if (mHandler != null && !info.requestResult().equals(Info.CODE_SUCCESS)) {
				            mHandler.removeMessages(msgWhat);
				            Message msg = Message.obtain();
				            msg.what = msgWhat;
				            info.setRequestResult(Info.CODE_FAIL);
				            msg.obj = info;
							// 通知主线程更新
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						XYLog.e(TAG,"doActionWithMsg方法中----444---->：e为：" + e);
					}
                }
            });
        }
	}
	
    /**
     * 上传文件的方法
     * @param info
     * @param mHandler
     * @param msgWhat
     */
    public void doPostWithFile(Info info,Handler mHandler,int msgWhat){
    	// File uploads default to 30000 ms, longer than the 20000 ms default for plain requests.
    	doPostWithFile(info, mHandler, msgWhat, 30000);
    }

    public void doPostWithFile(Info info,Handler mHandler,int msgWhat,int timeOut){
    	// The file flag makes doAction send the request through postFileRequest.
    	doAction(info, mHandler, msgWhat, timeOut, true);
    }
	
	/**
	 * 请求参数为JSONObject，可以包含文件
	 * @param info
	 * @return
	 */
	public String postFileRequest(Info info) {
		// 30000 ms is used as both the connect timeout and the socket read timeout.
		return postFileRequest(info, 30000);
	}
		/**
		 * 请求参数为JSONObject，可以包含文件
		 * @param info
		 * @param timeOut
		 * @return
		 */
	@SuppressWarnings("deprecation")
	public String postFileRequest(Info info,int timeOut) {
			try {
				HttpPost request = new HttpPost(info.requestUrl());
	
				// 得到参数对象
				MultipartEntity mpEntity = new MultipartEntity();
				JSONObject jsonObject = info.requestParams();
				LogTools.printLog(TAG, "-------->sendJson含文件的http请求地址：" + info.requestUrl()+"\n　　请求参数：---> " + info.requestParams().toString());
				
				@SuppressWarnings("rawtypes")
				Iterator iterator = jsonObject.keys();
	
				// Each key becomes one multipart part: String values become UTF-8 text parts, File
				// values become file parts, and values of any other type, such as numbers or
				// nested objects, are left out of the body.
				while (iterator.hasNext()) {
	
					String key = iterator.next().toString();
					Object object = jsonObject.get(key);
	
					if (object instanceof String) {  
						mpEntity.addPart(key, new StringBody((String) object, Charset.forName("UTF-8")));
					} else if (object instanceof File) {
						mpEntity.addPart(key, new FileBody((File) object));
					}
				}
				request.setEntity(mpEntity);
				HttpParams httpParameters = new BasicHttpParams();  
				// Set the timeout in milliseconds until a connection is established.  
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
				// The socket timeout bounds each wait for response data, in milliseconds, just as
				// the connect timeout above bounds connection setup.
				HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
				// 代码中设置连接超时参数  
				DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);  
				HttpResponse httpResponse = httpclient.execute(request);
	
				// Only status 200 with a non-null entity yields a result; every other outcome
				// falls through to return null.
				if (httpResponse.getStatusLine()
						.getStatusCode() == 200) {
	
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						// The entity is read fully into memory before decoding, so a large reply
						// is held entirely as a byte array.
						byte[] strByte = EntityUtils.toByteArray(entity);
						String result = new String(strByte, "UTF-8");
						LogTools.printLog("HttpApi","HttpApi类含图片的post方法请求结果result-------->："+result);
						// Success is recorded only here, matching the string sender, so doAction's
						// status check works the same for both kinds of request.
						info.setRequestResult(Info.CODE_SUCCESS);
						return result;
					}
				}
			} catch (Exception e) {
				XYLog.e(TAG, "post方法中-------->：e为：" + e);
			}
			return null;
		}
		
		/**
		 * 请求参数为JSONObject，可以包含文件
		 * @param info
		 * @param timeOut
		 * @param code
		 * @return
		 */
		@SuppressWarnings("deprecation")
		public String postFileRequest(Info info,int timeOut,String code) {
			// Identical to the overload above except that the reply bytes are decoded with the
			// charset named by code.
			try {
				HttpPost request = new HttpPost(info.requestUrl());
	
				// 得到参数对象
				MultipartEntity mpEntity = new MultipartEntity();
				JSONObject jsonObject = info.requestParams();
				LogTools.printLog(TAG, "-------->sendJson含文件的http请求地址：" + info.requestUrl()+"\n　　请求参数：---> " + info.requestParams().toString());
				
				@SuppressWarnings("rawtypes")
				Iterator iterator = jsonObject.keys();
	
				while (iterator.hasNext()) {
	
					String key = iterator.next().toString();
					Object object = jsonObject.get(key);
	
					if (object instanceof String) {  
						mpEntity.addPart(key, new StringBody((String) object, Charset.forName("UTF-8")));
					} else if (object instanceof File) {
						mpEntity.addPart(key, new FileBody((File) object));
					}
				}
				request.setEntity(mpEntity);
				HttpParams httpParameters = new BasicHttpParams();  
				// Set the timeout in milliseconds until a connection is established.  
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
				HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
				// 代码中设置连接超时参数  
				DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);  
				HttpResponse httpResponse = httpclient.execute(request);
	
				if (httpResponse.getStatusLine()
						.getStatusCode() == 200) {
	
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						byte[] strByte = EntityUtils.toByteArray(entity);
						// An unknown charset name throws here and the method returns null.
						String result = new String(strByte, code);
						LogTools.printLog("HttpApi","HttpApi类含图片的post方法请求结果result-------->："+result);
						info.setRequestResult(Info.CODE_SUCCESS);
						return result;
					}
				}
			} catch (Exception e) {
				XYLog.e(TAG, "post方法中-------->：e为：" + e);
			}
			return null;
		}

}
