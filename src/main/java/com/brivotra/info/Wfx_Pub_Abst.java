/*
 * Fetches one page of forum threads ordered by heat from URLApiInfo.forum_thread and turns each
 * thread into a DuitangInfo card. A caller sets pageindex, and optionally setMe, before the
 * request; getParams builds the body from those fields and setData parses the reply. ps, beans and
 * typeList are replaced on each parse. duitangs, imgsList and repsList are created once in the
 * constructor and only appended to, so reusing one instance across pages accumulates every card.
 * isNextPage, pagecount and totalcount reflect the last parsed reply.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩发现列表
 * 
 * 
 */
public class Wfx_Pub_Abst extends MyHttpAbst {
	private List<HeaderBean> ps;
	private List<WfxlistBean> beans;
	private List<WfxImgsBean> imgs;// 图片
	private List<ReplayBean> res;
	/**
	 * Gets an entry only for threads whose sortlist passes the check in setData, so its positions
	 * need not line up with duitangs; repsList behaves the same way with replies.
	 */
	private List<List<WfxImgsBean>> imgsList;
	private List<List<ReplayBean>> repsList;
	/**
	 * Grows with every successful setData call; pass a new list through setDuitangs to start over.
	 */
	private List<DuitangInfo> duitangs = null;
	private List<TypeBean> typeList;// 分类
	/**
	 * Reachable directly as well as through isNextPage(); it stays false until a reply shows a
	 * further page.
	 */
	public boolean isNextPage = false;
	private int pageindex;
	private boolean isMe;
	/**
	 * Width given to every card; card heights are scaled against it.
	 */
	private int imageWidth;
	private int pagecount;
	private int totalcount;

	/**
	 * pageindex becomes the page parameter; imageWidth fixes the card width used when scaling
	 * thumbnails.
	 */
	public Wfx_Pub_Abst(int pageindex, int imageWidth) {
		this.pageindex = pageindex;
		this.imageWidth = imageWidth;
		this.isNextPage = false;
		duitangs = new ArrayList<DuitangInfo>();
		imgsList = new ArrayList<List<WfxImgsBean>>();
		repsList = new ArrayList<List<ReplayBean>>();
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public List<DuitangInfo> getDuitangs() {
		return duitangs;
	}

	public void setDuitangs(List<DuitangInfo> duitangs) {
		this.duitangs = duitangs;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.forum_thread;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {

			if (AppApplication.userItem != null) {
				map.put("auth", AppApplication.userItem.getAuth());
			} else {
				// With org.json, putting a null value removes the key, so a request without a user
				// carries no auth field.
				map.put("auth", null);
			}
			// The ac=me pair is added only after setMe(true); otherwise the key is left out.
			if (isMe) {
				map.put("ac", "me");
			}
			map.put("fid", ConstString.biufid);
			map.put("page", pageindex);
			map.put("filter", "heat");
			map.put("orderby", "heats");
			// The returned object replaces map, so whatever getStatisticalData adds or rebuilds is
			// what this method returns.
			map = Util.getStatisticalData(map);
		} catch (JSONException e) {
			// A JSONException stops filling, and the partly built map is still returned.
			e.printStackTrace();
		}

		return map;
	}

	@Override
	public void setData(JSONObject js) {
		LogTools.printLog("jsonObject is:" + js);
		// The raw reply is kept in relust before any check, even when it is null.
		this.relust = js;
		if (js != null) {
			try {
				// If errmsg is absent, the exception is printed and errMsg keeps its earlier
				// value.
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing continues only if erroCode is already 0 on entry, because nothing in this
			// method sets it before this check.
			if (erroCode == 0) {
				// A reply that fails StringUtils.JSONOK sets erroCode to 1 and leaves every list
				// as it was.
				if (!StringUtils.JSONOK(js))
					erroCode = 1;
				else {
					erroCode = 0;
					try {
						// total and pagecount arrive as strings; a missing or non-numeric value
						// throws, and the outer catch skips every step below.
						totalcount=Integer.parseInt(js.getString("total"));
						pagecount=Integer.parseInt(js.getString("pagecount"));
						ps = gson
								.fromJson(
										js.getString("threadclass"),
										new TypeToken<List<HeaderBean>>() {
										}.getType());
						beans = gson
								.fromJson(
										js.getString("threadlist"),
										new TypeToken<List<WfxlistBean>>() {
										}.getType());
						// threadclass is parsed a second time into TypeBean, so getPs and
						// getTypeList expose the same data in two shapes.
						typeList = gson
								.fromJson(
										js.getString("threadclass"),
										new TypeToken<List<TypeBean>>() {
										}.getType());
	
						// No further page when StringUtils.isList(beans) holds or the last page is
						// reached; for example, pageindex 3 with pagecount 3 gives false, and
						// pageindex 2 gives true.
						if (StringUtils.isList(beans) || pageindex >= pagecount) {
							isNextPage = false;
	
						} else {
							isNextPage = true;
	
						}
	
						// The raw array is walked beside beans, so element i here is paired with
						// beans.get(i) by position alone.
						JSONArray object = js.getJSONArray("threadlist");
						if (object != null) {
							for (int i = 0; i < object.length(); i++) {
								// Each thread has its own try, so a failure drops only that card
								// and the loop goes on with the next index.
								try {
								JSONObject jsonObject = object.getJSONObject(i);
								// Reset so that a sortlist that fails to parse cannot reuse the
								// previous thread's images.
								imgs = null;
								try {
									imgs = gson
											.fromJson(
													jsonObject
															.getString("sortlist"),
													new TypeToken<List<WfxImgsBean>>() {
													}.getType());
								} catch (Exception e) {
									e.printStackTrace();
								}
	
								// This branch takes the first sortlist entry as the thumbnail; the
								// else branch gives an empty source and a square card of
								// imageWidth.
								if (!StringUtils.isList(imgs)) {
									DuitangInfo newsInfo1 = new DuitangInfo();
									newsInfo1.setAlbid(beans.get(i).getTid());
									newsInfo1.setIsrc(imgs.get(0).getThumb());
									newsInfo1.setMsg(beans.get(i).getMessage());
									// Integer math keeps the picture's ratio at the fixed width,
									// multiplying before dividing; for example, width 300, height
									// 400 and getWeight 600 give 300*400/600 = 200.
									newsInfo1.setHeight(imageWidth
											* Integer.parseInt(imgs.get(0)
													.getHeight())
											/ Integer.parseInt(imgs.get(0)
													.getWeight()));
									newsInfo1.setWidth(imageWidth);
									// When StringUtils.isEmpty holds for views or pratimes, the
									// card gets "0" instead.
									newsInfo1
											.setViews(StringUtils.isEmpty(beans
													.get(i).getViews()) ? "0"
													: beans.get(i).getViews());
									newsInfo1.setPratimes(StringUtils
											.isEmpty(beans.get(i).getPratimes()) ? "0"
											: beans.get(i).getPratimes());
									newsInfo1.setDetailurl(beans.get(i)
											.getDetailurl());
									newsInfo1.setPraid(beans.get(i).getPraid());
									duitangs.add(newsInfo1);
								} else {
									DuitangInfo newsInfo1 = new DuitangInfo();
									newsInfo1.setAlbid(beans.get(i).getTid());
									newsInfo1.setIsrc("");
									newsInfo1.setMsg(beans.get(i).getMessage());
									newsInfo1.setHeight(imageWidth);
									newsInfo1.setWidth(imageWidth);
									newsInfo1
											.setViews(StringUtils.isEmpty(beans
													.get(i).getViews()) ? "0"
													: beans.get(i).getViews());
									newsInfo1.setPratimes(StringUtils
											.isEmpty(beans.get(i).getPratimes()) ? "0"
											: beans.get(i).getPratimes());
	
									newsInfo1.setDetailurl(beans.get(i)
											.getDetailurl());
									newsInfo1.setPraid(beans.get(i).getPraid());
									duitangs.add(newsInfo1);
								}
	
								if (!StringUtils.isList(imgs)) {
									imgsList.add(imgs);
								}
	
								// replylist is parsed after the card is added, so a failure here
								// keeps the card but skips its replies.
								res = gson
										.fromJson(
												jsonObject.getString("replylist"),
												new TypeToken<List<ReplayBean>>() {
												}.getType());
								if (!StringUtils.isList(res)) {
									repsList.add(res);
								}
								} catch (Exception e) {
									e.printStackTrace();
								}
	
							}
						}

					} catch (Exception e) {
						// Any failure before or outside the per-thread loop ends parsing; cards
						// added up to that point stay in duitangs.
						e.printStackTrace();
					}
				}
			}
		}

	}

	public List<TypeBean> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<TypeBean> typeList) {
		this.typeList = typeList;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public List<HeaderBean> getPs() {
		return ps;
	}

	public void setPs(List<HeaderBean> ps) {
		this.ps = ps;
	}

	public List<WfxlistBean> getBeans() {
		return beans;
	}

	public void setBeans(List<WfxlistBean> beans) {
		this.beans = beans;
	}

	/**
	 * Holds only the sortlist of the last thread parsed, or null if it failed.
	 */
	public List<WfxImgsBean> getImgs() {
		return imgs;
	}

	public void setImgs(List<WfxImgsBean> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Holds only the replies of the last thread parsed.
	 */
	public List<ReplayBean> getRes() {
		return res;
	}

	public void setRes(List<ReplayBean> res) {
		this.res = res;
	}

	public List<List<WfxImgsBean>> getImgsList() {
		return imgsList;
	}

	public void setImgsList(List<List<WfxImgsBean>> imgsList) {
		this.imgsList = imgsList;
	}

	public List<List<ReplayBean>> getRepsList() {
		return repsList;
	}

	public void setRepsList(List<List<ReplayBean>> repsList) {
		this.repsList = repsList;
	}

	public boolean isNextPage() {
		return isNextPage;
	}

	public void setNextPage(boolean isNextPage) {
		this.isNextPage = isNextPage;
	}

	public boolean isMe() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

}
