/*
 * Holds the full details of one group-buying product: descriptive text, prices, counts and status
 * as strings, a seller block, and four lists for images, attributes, recent comments and packages.
 * Every field is read through a getter and none has a setter here; the layout id is 0.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;
import java.util.ArrayList;

/**
 * Group-buying product details
 */
public class GrouponProdectDetailsItem extends Item {

	private String id;
	private String name;
	private String intro;
	private String content;	// html details
	private String cue;	// purchase notes
	private String type;	// stuff / ticket / prize
	private String link;
	private String url;	// share url
	/**
	 * Original and group price are both strings, so any saving shown has to be computed after
	 * parsing them.
	 */
	private String price;	// original price
	private String nowprice;	// group-buying price
	private String sells_count;	// sold count
	private String time_remain;
	private String product_status;
	private String comment_average;
	private String comment_count;
	private String show_seller;	// "1" show the seller, "0" hide it
	private String sellername;
	private String selleraddress;
	private String sellerphone;
	/**
	 * The four lists start empty rather than null, and each getter returns the stored list itself,
	 * so changes made by a caller change this item.
	 */
	private ArrayList<String> img_list = new ArrayList<String>();
	private ArrayList<ProductAttrItem> attr_list = new ArrayList<ProductAttrItem>();
	/**
	 * Holds the same GrouponCommentItem type as the full comments page, so these rows show with
	 * the same item_groupon_comment layout.
	 */
	private ArrayList<GrouponCommentItem> recent_list = new ArrayList<GrouponCommentItem>();
	private ArrayList<ProductPackageItem> tc = new ArrayList<ProductPackageItem>();	// packages

	@Override
	public int getItemLayoutId() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getContent() {
		return content;
	}

	public String getCue() {
		return cue;
	}

	public String getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getUrl() {
		return url;
	}

	public String getPrice() {
		return price;
	}

	public String getNowprice() {
		return nowprice;
	}

	public String getSells_count() {
		return sells_count;
	}

	public String getTime_remain() {
		return time_remain;
	}

	public String getProduct_status() {
		return product_status;
	}

	public String getComment_average() {
		return comment_average;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getShow_seller() {
		return show_seller;
	}

	public String getSellername() {
		return sellername;
	}

	public String getSelleraddress() {
		return selleraddress;
	}

	public String getSellerphone() {
		return sellerphone;
	}

	public ArrayList<String> getImg_list() {
		return img_list;
	}

	public ArrayList<ProductAttrItem> getAttr_list() {
		return attr_list;
	}

	public ArrayList<GrouponCommentItem> getRecent_list() {
		return recent_list;
	}

	public ArrayList<ProductPackageItem> getTc() {
		return tc;
	}
}
