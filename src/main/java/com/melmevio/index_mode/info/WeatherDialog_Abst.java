/*
 * Fetches current weather from a fixed endpoint, sending only the statistical fields. On a
 * successful reply it caches the "result.weatherinfo" object in shared preferences and copies its
 * eight string fields into this object for the getters. Each field keeps its previous value until
 * a parse sets it.
 */
package com.melmevio.index_mode.info;

import android.content.SharedPreferences;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDialog_Abst extends MyHttpAbst {

	/**
	 * All fields are plain strings taken as they are from weatherinfo, with no units or formatting
	 * applied.
	 */
	private String image;
	// 温度
	private String section_temp;
	private String temp;
	// 天气类型
	private String weather_message;
	// 风
	private String wind_message;
	// 时间
	private String time;
	// 星期
	private String day;
	// 城市
	private String city;

	@Override
	public String getUrl() {
		return "http://www.app-vendor.example/weather/weather_index_3";
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params = Util.getStatisticalData(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		// Parsing runs only for a non-null reply while erroCode is still 0; if
		// StringUtils.JSONOK_Code rejects it, erroCode becomes 1 and no field changes.
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// A missing "result" or "weatherinfo" throws here, before anything is
						// stored or copied.
						JSONObject job=jsonObject.getJSONObject("result").getJSONObject("weatherinfo");
						// The object is committed to preferences before its fields are read, so
						// the cache is written even if a field below is missing.
						SharedPreferences.Editor edit = AppApplication.getApp().shared.edit();
						edit.putString(ContentData.SHARED_SPDH_WATHERS,
								job.toString());
						edit.commit();
						// The fields are read in order with getString; the first missing key
						// throws, so it and every later field keep their old values while the
						// earlier ones are already updated.
						image=job.getString("image");
						section_temp=job.getString("section_temp");
						temp=job.getString("temp");
						weather_message=job.getString("weather_message");
						wind_message=job.getString("wind_message");
						time=job.getString("time");
						day=job.getString("day");
						city=job.getString("city");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSection_temp() {
		return section_temp;
	}

	public void setSection_temp(String section_temp) {
		this.section_temp = section_temp;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather_message() {
		return weather_message;
	}

	public void setWeather_message(String weather_message) {
		this.weather_message = weather_message;
	}

	public String getWind_message() {
		return wind_message;
	}

	public void setWind_message(String wind_message) {
		this.wind_message = wind_message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
