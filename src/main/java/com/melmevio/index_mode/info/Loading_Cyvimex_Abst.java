/*
 * Fetches the launch configuration from a fixed endpoint and, on a successful reply, copies its
 * parts into one Loading_CyvimexInfo holder: top navigation entries, two module lists, several ad
 * slots keyed by position type, and a game status flag. setData also writes the whole reply and
 * the game status to the application's shared preferences, both in a single commit. Each section
 * of the reply is parsed inside its own try block, so a malformed section is logged and skipped
 * while the other sections still load. The accessors below only forward to the holder, which
 * getLoading_cyvimexInfo exposes and setLoading_cyvimexInfo replaces.
 */
package com.melmevio.index_mode.info;

import android.content.SharedPreferences;
import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.entity.Top_nav_bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loading_Cyvimex_Abst extends MyHttpAbst {

	/**
	 * Every parse writes into this holder and every accessor reads from it, so repeated setData
	 * calls on one request object build on the same instance.
	 */
	private Loading_CyvimexInfo loading_cyvimexInfo = new Loading_CyvimexInfo();

	@Override
	public String getUrl() {
		return "http://www.app-vendor.example/api_index/index/device/common/version/3.0/mod/common/act/GetLuanch_Advert";
	}

	@Override
	public JSONObject getParams() {
		// Only the statistical fields added by Util.getStatisticalData are sent; if that call
		// throws, the empty object is returned instead.
		JSONObject params = new JSONObject();
		try {
			params = Util.getStatisticalData(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Parsing runs only when the reply is non-null and erroCode is still 0 on entry; a reply that
	 * StringUtils.JSONOK_Code rejects sets erroCode to 1 and leaves the holder untouched.
	 */
	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// A missing "msg" key is only logged, and errMsg keeps whatever it held before.
				errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					// The editor is opened before the sections are parsed and committed once at
					// the end, so the raw reply and the game status are written together.
					SharedPreferences.Editor edit = AppApplication.getInstance().shared.edit();
					edit.putString(TeamUtils.SHARED_GGDATA,
							jsonObject.toString());
					try {
						// The navigation list is emptied first, so it reflects only the latest
						// reply; the module and ad lists below are never cleared and grow with
						// each successful call.
						loading_cyvimexInfo.getTopNavList().clear();
						if (jsonObject.has("top_nav")) {
							JSONArray top_nav = jsonObject.getJSONArray("top_nav");
							if (top_nav != null && top_nav.length() > 0) {
								for (int i = 0; i < top_nav.length(); i++) {
									Top_nav_bean top_nav_bean = gson.fromJson(top_nav
											.getJSONObject(i).toString(),
											Top_nav_bean.class);
									loading_cyvimexInfo.getTopNavList().add(top_nav_bean);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						// An absent key leaves the list as it is; a bad element stops this loop at
						// that index, and the modules added before it stay.
						if (jsonObject.has("hotlifemods")) {
							JSONArray hotlifemods_array = jsonObject
									.getJSONArray("hotlifemods");
							for (int i = 0; i < hotlifemods_array.length(); i++) {
								Mods mods = gson
										.fromJson(
												hotlifemods_array.getJSONObject(
														i).toString(),
												Mods.class);
								loading_cyvimexInfo.getHotlifemods().add(mods);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Same handling as the hot modules: no clearing, and a failing element
						// ends the loop early.
						if (jsonObject.has("recommend_lifemods")) {
							JSONArray recommend_lifemods_array = jsonObject
									.getJSONArray("recommend_lifemods");
							for (int i = 0; i < recommend_lifemods_array
									.length(); i++) {
								Mods recommend = gson
										.fromJson(
												recommend_lifemods_array
														.getJSONObject(i)
														.toString(), Mods.class);
								loading_cyvimexInfo.getRecommend_lifemods().add(recommend);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (jsonObject.has("position_list")) {
							JSONArray position_list = jsonObject
									.getJSONArray("position_list");
							for (int i = 0; i < position_list.length(); i++) {
								// Each position entry has its own try, so a non-numeric type
								// (NumberFormatException) or a missing ad_list drops only that
								// entry; entries with an empty type are skipped.
								try {
								String type = position_list.getJSONObject(i)
										.optString("type");
								if (!StringUtils.isEmpty(type)) {
									int position_type = Integer.parseInt(type);
									JSONArray ad_list = position_list.getJSONObject(
											i).getJSONArray("ad_list");
									for (int j = 0; j < ad_list.length(); j++) {
										// Types 13 and 15 fill single slots, so when ad_list holds
										// several items the last one wins; types 9, 16, 18, 19 and
										// 20 append every item to their lists; any other type is
										// ignored.
										switch (position_type) {
										case 13:
											// The raw "typedata" string is copied onto the bean
											// after the Gson mapping, here and in each case below.
											loading_cyvimexInfo.setQiDong_GG(gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class));
											loading_cyvimexInfo.getQiDong_GG().setTypedata(
													ad_list.getJSONObject(j)
															.optString("typedata"));
											break;
										case 15:
											loading_cyvimexInfo.setIndexLeft_GG(gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class));
											loading_cyvimexInfo.getIndexLeft_GG().setTypedata(
													ad_list.getJSONObject(j)
															.optString("typedata"));
											break;
										case 9:
											Log.i("ccc", "obj="
													+ ad_list.getJSONObject(j)
															.toString());
											AvertBean avertBean = gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class);
											avertBean
													.setTypedata(ad_list
															.getJSONObject(j)
															.optString("typedata"));
											loading_cyvimexInfo.getIndexToplist_GG().add(avertBean);
											// The first and last ads are kept for the wrap-around
											// step after the loop; with several type-9 positions,
											// each later one overwrites both.
											if (j == 0) {
												loading_cyvimexInfo.setFirstBean(avertBean);
											}
											if (j == (ad_list.length() - 1)) {
												loading_cyvimexInfo.setLastBean(avertBean);
											}
											break;
										case 16:

											AvertBean avertBean2 = gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class);
											avertBean2
													.setTypedata(ad_list
															.getJSONObject(j)
															.optString("typedata"));
											loading_cyvimexInfo.getWfxToplist_GG().add(avertBean2);
											break;

										case 18:

											AvertBean avertBean1 = gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class);
											avertBean1
													.setTypedata(ad_list
															.getJSONObject(j)
															.optString("typedata"));
											loading_cyvimexInfo.getIndexlist_GG().add(avertBean1);
											break;
										case 19:

											AvertBean avertBean19 = gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class);
											avertBean19
													.setTypedata(ad_list
															.getJSONObject(j)
															.optString("typedata"));
											loading_cyvimexInfo.getBbsIndexList_GG().add(
													avertBean19);
											break;
										case 20:
											AvertBean avertBean20 = gson.fromJson(
													ad_list.getJSONObject(j)
															.toString(),
													AvertBean.class);
											avertBean20
													.setTypedata(ad_list
															.getJSONObject(j)
															.optString("typedata"));
											loading_cyvimexInfo.getBbsModeList_GG().add(avertBean20);
											break;

										}
									}
								}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// wrap the top banner list with the last and first items for looping
							if(!StringUtils.isList(loading_cyvimexInfo.getIndexToplist_GG())){
								// When this branch runs, the last ad goes in front and the first
								// ad at the end: ads A, B, C become C, A, B, C, A, five entries
								// for three ads.
								loading_cyvimexInfo.getIndexToplist_GG().add(0, loading_cyvimexInfo.getLastBean());
								loading_cyvimexInfo.getIndexToplist_GG().add(loading_cyvimexInfo.getIndexToplist_GG().size(), loading_cyvimexInfo.getFirstBean());
								
								
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// game_status and its stored preference change only when the key is
						// present; otherwise both keep their earlier values.
						if (jsonObject.has("game_status")) {
							loading_cyvimexInfo.setGame_status(jsonObject.optString("game_status"));
							edit.putString(ContentData.SHARED_MengYou,
									loading_cyvimexInfo.getGame_status());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This sits outside the section try blocks, so it runs whenever the reply
					// passed the code check, even if some sections failed.
					edit.commit();
				}
			}
		}
	}

	/**
	 * These accessors add no logic of their own and read or write the holder's fields.
	 */
	public List<Top_nav_bean> getTopNavList() {
		return loading_cyvimexInfo.getTopNavList();
	}

	public void setTopNavList(List<Top_nav_bean> topNavList) {
		loading_cyvimexInfo.setTopNavList(topNavList);
	}

	public String getGame_status() {
		return loading_cyvimexInfo.getGame_status();
	}

	public void setGame_status(String game_status) {
		loading_cyvimexInfo.setGame_status(game_status);
	}

	public List<Mods> getHotlifemods() {
		return loading_cyvimexInfo.getHotlifemods();
	}

	public void setHotlifemods(List<Mods> hotlifemods) {
		loading_cyvimexInfo.setHotlifemods(hotlifemods);
	}

	public AvertBean getQiDong_GG() {
		return loading_cyvimexInfo.getQiDong_GG();
	}

	public void setQiDong_GG(AvertBean qiDong_GG) {
		loading_cyvimexInfo.setQiDong_GG(qiDong_GG);
	}

	public AvertBean getIndexLeft_GG() {
		return loading_cyvimexInfo.getIndexLeft_GG();
	}

	public void setIndexLeft_GG(AvertBean indexLeft_GG) {
		loading_cyvimexInfo.setIndexLeft_GG(indexLeft_GG);
	}

	public List<AvertBean> getIndexToplist_GG() {
		return loading_cyvimexInfo.getIndexToplist_GG();
	}

	public void setIndexToplist_GG(List<AvertBean> indexToplist_GG) {
		loading_cyvimexInfo.setIndexToplist_GG(indexToplist_GG);
	}

	public List<AvertBean> getIndexlist_GG() {
		return loading_cyvimexInfo.getIndexlist_GG();
	}

	public void setIndexlist_GG(List<AvertBean> indexlist_GG) {
		loading_cyvimexInfo.setIndexlist_GG(indexlist_GG);
	}

	public List<AvertBean> getBbsIndexList_GG() {
		return loading_cyvimexInfo.getBbsIndexList_GG();
	}

	public void setBbsIndexList_GG(List<AvertBean> bbsIndexList_GG) {
		loading_cyvimexInfo.setBbsIndexList_GG(bbsIndexList_GG);
	}

	public List<AvertBean> getBbsModeList_GG() {
		return loading_cyvimexInfo.getBbsModeList_GG();
	}

	public void setBbsModeList_GG(List<AvertBean> bbsModeList_GG) {
		loading_cyvimexInfo.setBbsModeList_GG(bbsModeList_GG);
	}

	public List<Mods> getRecommend_lifemods() {
		return loading_cyvimexInfo.getRecommend_lifemods();
	}

	

	public void setRecommend_lifemods(List<Mods> recommend_lifemods) {
		loading_cyvimexInfo.setRecommend_lifemods(recommend_lifemods);
	}


	/**
	 * Returns the holder itself, so a caller sees what later parses add.
	 */
	public Loading_CyvimexInfo getLoading_cyvimexInfo() {
		return loading_cyvimexInfo;
	}

	/**
	 * After replacement, every accessor and any later setData call use the new holder.
	 */
	public void setLoading_cyvimexInfo(Loading_CyvimexInfo loading_cyvimexInfo) {
		this.loading_cyvimexInfo = loading_cyvimexInfo;
	}

}
