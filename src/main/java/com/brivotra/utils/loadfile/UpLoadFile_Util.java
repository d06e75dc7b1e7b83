/*
 * Runs one multipart POST synchronously on the calling thread. Nothing is returned or thrown: the
 * result is reported only through req.erroCode, and req.setData is called only on success. The
 * request object supplies the URL and the text params, while the two lists supply the file parts.
 */
package com.brivotra.utils.loadfile;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.BbsImagBean;

/**
 * Posts a request together with its pictures as multipart/form-data: every param of req.getParams() as a text part,
 * the pictures as file parts "file0".."file{numsize-1}", the pictures of typed fields under their field name.
 * The plain JSON answer is handed to req.setData(); erroCode as in HttpConnect (1 error, 2 timeout, 3 no network).
 */
public class UpLoadFile_Util {
	private static final String TAG = "UpLoadFile_Util";

	public static void sendDataByHttpClientPost(MyHttpAbst req, List<File> files, List<BbsImagBean> images) {
		String reuslt = "";
		try {
			// Checked before anything is built, so an offline call leaves the data untouched.
			if (!NetHelp.isNetworkConn()) {
				req.erroCode = 3;
				return;
			}
			HttpPost request = new HttpPost(req.getUrl());
			MultipartEntity mpEntity = new MultipartEntity();
			JSONObject params = req.getParams();
			LogTools.printLog(TAG, "uuu：" + req.getUrl() + " ppp：---> " + params.toString());
			Iterator<?> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				// Each value goes through toString: nested objects and arrays are sent as their
				// JSON text. UTF-8 keeps Chinese text intact.
				mpEntity.addPart(key, new StringBody(params.get(key).toString(), Charset.forName("UTF-8")));
			}
			if (files != null) {
				for (int i = 0; i < files.size(); i++) {
					// The name comes from the list position; three files give file0, file1 and
					// file2.
					mpEntity.addPart("file" + i, new FileBody(files.get(i)));
				}
			}
			if (images != null) {
				for (BbsImagBean bean : images) {
					// Two images of the same type add two parts with the same name.
					mpEntity.addPart(bean.getTypeValue(), new FileBody(new File(bean.getFils())));
				}
			}
			request.setEntity(mpEntity);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, HttpConnect.timeOut);
			// The connect timeout is shared with HttpConnect, and the read timeout is a fixed
			// 60000 ms.
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpclient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				reuslt = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				// Strips a byte-order mark, which would otherwise make the JSON parse fail.
				reuslt = reuslt.replace("\uFEFF", "");
				req.erroCode = 0;
			} else {
				// Any status other than 200 counts as an error, and its body is not read.
				req.erroCode = 1;
			}
		} catch (ConnectTimeoutException e) {
			// Only a connect timeout gives 2. A read timeout lands in the general catch below as
			// 1.
			req.erroCode = 2;
			LogTools.printLog(TAG, "url is:" + req.getUrl() + " e为：" + e.toString());
		} catch (Exception e) {
			req.erroCode = 1;
			LogTools.printLog(TAG, "url is:" + req.getUrl() + " e为：" + e.toString());
		}
		LogTools.printLog(TAG, "uuu：" + req.getUrl() + " reuslt--" + reuslt);
		if (req.erroCode != 0) {
			return;
		}
		// A 200 answer with an empty body, or the text "null", is still an error.
		if (StringUtils.isEmpty(reuslt)) {
			req.erroCode = 1;
			return;
		}
		try {
			// A body that is not a JSON object sets erroCode to 1, and setData is not called.
			req.setData(new JSONObject(reuslt));
		} catch (Exception e) {
			e.printStackTrace();
			req.erroCode = 1;
		}
	}
}
