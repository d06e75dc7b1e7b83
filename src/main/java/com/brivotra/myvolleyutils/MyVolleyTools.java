package com.brivotra.myvolleyutils;

import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class MyVolleyTools {
	public static String initParmas(String url,
			Map<String, String> parmas) {

		//如果需要在服务器获取版本号，可以用这定义基于业务的post参数
		parmas.put("vercode", ContentData.myAppVerCode + "");
		try {

			String parma = "";
			if (parmas != null && parmas.size() > 0) {
				Set<String> keySet = parmas.keySet();
				for (String key : keySet) {
					String value = parmas.get(key);
					value = value == null ? null : URLEncoder.encode(value, "UTF-8");
					if (parma.indexOf("?") == -1) {
						parma += ("?" + key + "=" + value);
					} else {
						parma += ("&" + key + "=" + value);
					}
				}
			}
			url += parma;
			
			LogTools.printLog("myvolley", "--url--" + url);
		} catch (Exception e) {
			LogTools.printLog("myvolley", "--initParmas--erro--" + e.toString());
		}
		return url;
	}
}
