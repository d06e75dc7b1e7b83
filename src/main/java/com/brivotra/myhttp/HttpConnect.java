/*
 * Sends POST requests to the server and turns the replies into strings, and into parsed JSON on a
 * MyHttpAbst request object. The four postStringRequest variants follow one path: check
 * connectivity, serialize req.getParams(), optionally DES-encrypt it, post it with
 * commons-httpclient, read a 200 body as UTF-8, strip byte-order marks, optionally decrypt, then
 * parse JSON into req.setData. The outcome goes into req.erroCode (0 success, 1 failure, 2 connect
 * timeout, 3 no network), and the returned string is blanked when that code is nonzero. myPost is
 * a separate form-encoded path that returns status markers as strings instead, and
 * isNetWorkAvailable asks Android's connectivity service.
 */
package com.brivotra.myhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Tools.Encryption.DES;
import com.pridania.app.AppApplication;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnect {
	public static final String TAG = "HttpConnect_xmf";
	/**
	 * Marker strings that myPost returns in place of a response body: "0" for a connect timeout,
	 * "1" for any other exception and "2" for a missing or too-short reply.
	 */
	public static String connect_timeout = "0";
	public static String connect_error = "1";
	public static String connect_limit = "2";
	/**
	 * Timeout in milliseconds used by the overloads that take no timeout argument and as myPost's
	 * connect timeout; it is public, static and mutable, so changing it affects every later call.
	 */
	public static int timeOut = 15000;

	/**
	 * Encrypted variant whose caller-chosen timeout in milliseconds is used as both the socket
	 * timeout and the connection-manager wait.
	 */
	public static String postStringRequest(MyHttpAbst req, int timeout) {
		String reuslt = "";
		String url = "";
		PostMethod myPost = null;
		BufferedInputStream bufferIs = null;
		try {
			// With no network the method sets code 3 and returns "" at once, so the JSON handling
			// at the end never runs and setData is not called.
			if (!NetHelp.isNetworkConn()) {
				req.erroCode = 3;
				return reuslt;
			}

			long time_start = System.currentTimeMillis();

			String params = req.getParams().toString();
			LogTools.printLog(TAG, "uuu：" + req.getUrl() + " ppp：---> " + params);
			// The params are logged in plain text first; only the encrypted form of their toString
			// output is sent as the body.
			params = DES.encryptDesNoIps(params);

			url = req.getUrl();
			myPost = new PostMethod(url);

			myPost.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
			
			 myPost.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k)"
			 		+ " applewebkit/534.30 (khtml, like gecko)"
			 		+ " version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());
			
			myPost.setRequestBody(params);
			// A fresh client is built for each call, and passing true to
			// SimpleHttpConnectionManager asks it to close the connection after each use instead
			// of keeping it alive.
			HttpClient httpClient = new HttpClient(new HttpClientParams(), new SimpleHttpConnectionManager(true));
			httpClient.getParams().setSoTimeout(timeout);
			httpClient.getParams().setConnectionManagerTimeout(timeout);
			// Stores the method on the request so code holding req can reach the in-flight method.
			req.myPost = myPost;
			int statusCode = httpClient.executeMethod(myPost);

			long time_end = System.currentTimeMillis();
			// Elapsed seconds for the log, e.g. 1530 ms becomes 1.53.
			float myTime = (float) (time_end - time_start) / 1000;
			LogTools.printLog_E(TAG, "aaa is:" + req.getUrl() + ";time_end：---> " + myTime + "s");
			if (statusCode == 200) {
				bufferIs = new BufferedInputStream(myPost.getResponseBodyAsStream());
				byte[] data;
				data = readInputStream(bufferIs);
				reuslt = new String(data, "UTF-8");
				// Removes every U+FEFF byte-order mark so that a body starting with one can still
				// be decrypted and parsed as JSON.
				reuslt = reuslt.replace("\uFEFF", "");
				LogTools.printLog(TAG, "url is:" + req.getUrl() + " reuslt--" + reuslt);

				// Only non-empty bodies are decrypted; an empty 200 body stays "" and is turned
				// into code 1 by the check at the end.
				if (!StringUtils.isEmpty(reuslt))
					reuslt = DES.decrypt3DesNOIps(reuslt, "");
				req.erroCode = 0;
			} else {
				reuslt = "";
			}

		} catch (ConnectTimeoutException e) {
			reuslt = "";
			req.erroCode = 2;

			if (e != null) {
				LogTools.printLog(TAG, "url is:" + url + " e为：" + e.toString());
			}
		} catch (Exception e) {
			reuslt = "";
			req.erroCode = 1;
			if (e != null) {
				LogTools.printLog(TAG, "url is:" + url + " e为：" + e.toString());
			}
		} finally {
			if (bufferIs != null) {
				try {
					if (myPost != null) {
						myPost.releaseConnection();
					}
					bufferIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		LogTools.printLog(TAG, "uuu：" + req.getUrl() + " reuslt--" + reuslt);

		// Final classification: any failure code blanks the result, success with empty text
		// becomes code 1, and otherwise the text must parse as a JSON object. For example a
		// decrypted body {"a":1} is stored through setData, keeps code 0 and is returned
		// unchanged.
		if (req.erroCode != 0) {
			reuslt = "";
		} else if (StringUtils.isEmpty(reuslt)) {
			req.erroCode = 1;
		} else {
			try {
				req.setData(new JSONObject(reuslt));
			} catch (JSONException e) {
				e.printStackTrace();
				req.erroCode = 1;
			}
		}

		return reuslt;
	}

	/**
	 * Same encrypted flow as the overload above, but it uses the shared timeOut field and logs the
	 * HTTP status.
	 */
	public static String postStringRequest(MyHttpAbst req) {

		String reuslt = "";
		String url = "";
		PostMethod myPost = null;
		BufferedInputStream bufferIs = null;

		try {
			if (!NetHelp.isNetworkConn()) {
				req.erroCode = 3;
				return reuslt;
			}

			long time_start = System.currentTimeMillis();

			String params = req.getParams().toString();
			LogTools.printLog(TAG, "uuu：" + req.getUrl() + " ppp：---> " + params);
			params = DES.encryptDesNoIps(params);

			url = req.getUrl();
			myPost = new PostMethod(url);

			myPost.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
			
			 myPost.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k)"
			 		+ " applewebkit/534.30 (khtml, like gecko)"
			 		+ " version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());
			
			myPost.setRequestBody(params);
			
			HttpClient httpClient = new HttpClient(new HttpClientParams(), new SimpleHttpConnectionManager(true));
			
			
			httpClient.getParams().setSoTimeout(timeOut);
			httpClient.getParams().setConnectionManagerTimeout(timeOut);
			req.myPost = myPost;
			int statusCode = httpClient.executeMethod(myPost);

			LogTools.printLog(TAG, "statusCode(" + req.getUrl() + ")is:" + statusCode);
			long time_end = System.currentTimeMillis();
			float myTime = (float) (time_end - time_start) / 1000;
			LogTools.printLog_E(TAG, "aaa is:" + req.getUrl() + ";time_end：---> " + myTime + "s");
			if (statusCode == 200) {
				bufferIs = new BufferedInputStream(myPost.getResponseBodyAsStream());
				byte[] data;
				data = readInputStream(bufferIs);
				reuslt = new String(data, "UTF-8");
				reuslt = reuslt.replace("\uFEFF", "");
				LogTools.printLog(TAG, "url is:" + req.getUrl() + " reuslt--" + reuslt);

				if (!StringUtils.isEmpty(reuslt))
					reuslt = DES.decrypt3DesNOIps(reuslt, "");
				req.erroCode = 0;
			} else {
				// Any status other than 200, for example 500, is reported as code 1 with an empty
				// result.
				req.erroCode = 1;
				reuslt = "";
			}

		} catch (ConnectTimeoutException e) {
			reuslt = "";
			req.erroCode = 2;

			if (e != null) {
				LogTools.printLog(TAG, "url=" + url + " e为：" + e.toString());
			}
		} catch (Exception e) {
			reuslt = "";
			req.erroCode = 1;
			if (e != null) {
				LogTools.printLog(TAG, "url=" + url + " e为：" + e.toString());
			}
		} finally {
			if (bufferIs != null) {
				try {
					if (myPost != null) {
						myPost.releaseConnection();
					}
					bufferIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		LogTools.printLog(TAG, "uuu：" + req.getUrl() + " reuslt--" + reuslt);

		if (req.erroCode != 0) {
			reuslt = "";
		} else if (StringUtils.isEmpty(reuslt)) {
			req.erroCode = 1;
		} else {
			try {
				req.setData(new JSONObject(reuslt));
			} catch (JSONException e) {
				e.printStackTrace();
				req.erroCode = 1;
			}
		}

		return reuslt;
	}

	// 不加密
	public static String postStringRequest_No(MyHttpAbst req, int timeout) {
		String reuslt = "";
		String url = "";
		PostMethod myPost = null;
		BufferedInputStream bufferIs = null;

		try {
			if (!NetHelp.isNetworkConn()) {
				req.erroCode = 3;
				return reuslt;
			}

			long time_start = System.currentTimeMillis();

			String params = req.getParams().toString();
			url = req.getUrl();
			LogTools.printLog(TAG, "uuu：" + req.getUrl() + " ppp：---> " + params);

			myPost = new PostMethod(url);

			myPost.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
			myPost.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k)"
					+ " applewebkit/534.30 (khtml, like gecko)"
					+ " version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());

			myPost.setRequestBody(params);

			HttpClient httpClient = new HttpClient(new HttpClientParams(), new SimpleHttpConnectionManager(true));
			httpClient.getParams().setSoTimeout(timeout);
			httpClient.getParams().setConnectionManagerTimeout(timeout);
			req.myPost = myPost;
			int statusCode = httpClient.executeMethod(myPost);

			long time_end = System.currentTimeMillis();
			float myTime = (float) (time_end - time_start) / 1000;
			LogTools.printLog_E(TAG, "aaa is:" + req.getUrl() + ";time_end：---> " + myTime + "s");

			if (statusCode == 200) {
				bufferIs = new BufferedInputStream(myPost.getResponseBodyAsStream());
				byte[] data;
				data = readInputStream(bufferIs);
				reuslt = new String(data, "UTF-8");
				reuslt = reuslt.replace("\uFEFF", "");
				req.erroCode = 0;
			} else {
				reuslt = "";
			}

		} catch (ConnectTimeoutException e) {
			reuslt = "";
			req.erroCode = 2;

			if (e != null) {
				LogTools.printLog(TAG, "url=" + url + " e为：" + e.toString());
			}
		} catch (Exception e) {
			reuslt = "";
			req.erroCode = 1;
			if (e != null) {
				LogTools.printLog(TAG, "url=" + url + " e为：" + e.toString());
			}
		} finally {
			if (bufferIs != null) {
				try {
					if (myPost != null) {
						myPost.releaseConnection();
					}
					bufferIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Logs under a different tag than TAG, so these lines appear apart from the encrypted
		// variants' output.
		LogTools.printLog("xmf", "url=" + url + "reuslt--" + reuslt);
		if (req.erroCode != 0) {
			reuslt = "";
		} else if (StringUtils.isEmpty(reuslt)) {
			req.erroCode = 1;
		} else {
			try {
				req.setData(new JSONObject(reuslt));
			} catch (JSONException e) {
				e.printStackTrace();
				req.erroCode = 1;
			}
		}

		return reuslt;
	}

	// 不加密
	public static String postStringRequest_No(MyHttpAbst req) {
		String reuslt = "";
		String url = "";
		PostMethod myPost = null;
		BufferedInputStream bufferIs = null;

		try {
			if (!NetHelp.isNetworkConn()) {
				req.erroCode = 3;
				return reuslt;
			}

			long time_start = System.currentTimeMillis();

			String params = req.getParams().toString();
			url = req.getUrl();
			LogTools.printLog(TAG, "uuu：" + req.getUrl() + " ppp：---> " + params);

			myPost = new PostMethod(url);

			myPost.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
			myPost.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k)"
					+ " applewebkit/534.30 (khtml, like gecko)"
					+ " version/4.0 mobile safari/534.30 cyvimex/" + AppApplication.getVersion());

			myPost.setRequestBody(params);

			HttpClient httpClient = new HttpClient(new HttpClientParams(), new SimpleHttpConnectionManager(true));
			httpClient.getParams().setSoTimeout(timeOut);
			httpClient.getParams().setConnectionManagerTimeout(timeOut);
			req.myPost = myPost;
			int statusCode = httpClient.executeMethod(myPost);

			long time_end = System.currentTimeMillis();
			float myTime = (float) (time_end - time_start) / 1000;
			LogTools.printLog_E(TAG, "aaa is:" + req.getUrl() + ";time_end：---> " + myTime + "s");
			LogTools.printLog(TAG, "statusCode(" + req.getUrl() + ")is:" + statusCode);

			if (statusCode == 200) {
				bufferIs = new BufferedInputStream(myPost.getResponseBodyAsStream());
				byte[] data;
				data = readInputStream(bufferIs);
				reuslt = new String(data, "UTF-8");

				reuslt = reuslt.replace("\uFEFF", "");

				// Code 0 is set even for an empty body; the check after the finally block then
				// changes an empty result to code 1.
				req.erroCode = 0;

			} else {
				reuslt = "";
			}

		} catch (ConnectTimeoutException e) {
			reuslt = "";
			req.erroCode = 2;

			if (e != null) {
				LogTools.printLog(TAG, "url=" + url + " e为：" + e.toString());
			}
		} catch (Exception e) {
			reuslt = "";
			req.erroCode = 1;

			if (e != null) {
				LogTools.printLog(TAG, "url=" + url + " e为：" + e.toString());
			}
		} finally {
			if (bufferIs != null) {
				try {
					if (myPost != null) {
						myPost.releaseConnection();
					}
					bufferIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		LogTools.printLog("xmf", "url=" + url + "reuslt--" + reuslt);
		if (req.erroCode != 0) {
			reuslt = "";
		} else if (StringUtils.isEmpty(reuslt)) {
			req.erroCode = 1;
		} else {
			try {
				req.setData(new JSONObject(reuslt));
			} catch (JSONException e) {
				e.printStackTrace();
				req.erroCode = 1;
			}
		}

		return reuslt;
	}

	/**
	 * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1, then
	 * closes the input. A 2500-byte body, for example, may arrive as reads of 1024, 1024 and 452
	 * bytes, giving one 2500-byte array.
	 */
	public static byte[] readInputStream(BufferedInputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}

	/***
	 * post方式的http连接调用
	 */
	public static String myPost(String serverurl, Map<String, String> map) {
		String reuslt = "";
		try {
			// Writes VERCODE and timestamp into the caller's own map, so the map must be mutable
			// and the caller sees both keys afterwards; a null map fails here and the call returns
			// connect_error.
			map.put("VERCODE", "" + ContentData.myAppVerCode);
			String date = ContentData.sdf.format(new Date());
			map.put("timestamp", date);
			
			// This query-like string is built only for the log line; the request body comes from
			// params_map below. For example {a=1, b=2} becomes "?a=1& b=2".
			String params = map.toString();
			params = params.replace("{", "").replace("}", "").replace(",", "&");
			params = "?" + params;
			params = params.trim();
			LogTools.printLog("xmf", "url--" + serverurl + params);
			// 根据地址创建HttpPost对象
			HttpPost httpPost = new HttpPost(serverurl);
			// 把Map解析到集合中
			List<BasicNameValuePair> params_map = new ArrayList<BasicNameValuePair>();
			if (map != null && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Each key and value is converted with toString, so a null value in the map
					// throws here and the call returns connect_error.
					params_map.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
				}
			}
			// Pairs are form-URL-encoded as UTF-8, so non-ASCII values reach the server
			// percent-encoded.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params_map, "utf-8");
			httpPost.setEntity(entity);
			// 发送post请求创建一个客户端对象
			DefaultHttpClient client = new DefaultHttpClient();
			// 设置超时
			client.getParams().setIntParameter("http.connection.timeout", timeOut);
			client.getParams().setIntParameter("http.socket.timeout", 10000);
			HttpResponse response = client.execute(httpPost);
			LogTools.printLog("xmf", "response.getStatusLine().getStatusCode()--" + response.getStatusLine().getStatusCode());
			// Only a 200 reply keeps its body; any other status leaves "" here, which the length
			// check below turns into connect_limit.
			if (response.getStatusLine().getStatusCode() == 200) {
				reuslt = EntityUtils.toString(response.getEntity());
			}
		} catch (ConnectTimeoutException e) {
			reuslt = connect_timeout;
		} catch (Exception e) {
			e.printStackTrace();
			reuslt = connect_error;// 链接错误
		}
		LogTools.printLog("xmf", "url=" + serverurl + " reuslt--" + reuslt);
		// Post-processing maps a null body, or any reply shorter than 5 characters other than the
		// two error markers, to connect_limit. For example an empty reply from a 404 or the text
		// "true" becomes "2", while "hello" is returned as-is.
		if (reuslt == null) {
			reuslt = connect_limit;
		} else if (reuslt.length() < 5 && !reuslt.equals(connect_timeout) && !reuslt.equals(connect_error)) {
			reuslt = connect_limit;
		}
		return reuslt;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * NetworkInfo gives false.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		if (info != null) {
			if (info.isConnected()) {
				return true;
			}
		}

		return false;
	}

}
