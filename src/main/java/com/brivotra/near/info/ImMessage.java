/*
 * Models a chat message, and its KEY_ constants name the database columns it is stored under. One
 * constructor makes a new text message, one restores every stored field, and one makes an empty
 * message of a given type for an owner. New messages get an id from NearUtils.createId and the
 * current time in milliseconds, while restored ones keep their stored id and date. layoutID and
 * isChoose are per-object values with no column constant and no place in toString.
 */
package com.brivotra.near.info;

import com.brivotra.near.utils.NearUtils;

public class ImMessage {

	/**
	 * db column names
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_DATE = "date";
	public static final String KEY_MSG = "msg";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_TYPE = "type";
	public static final String KEY_OWNER = "owner";
	public static final String KEY_DELIVERED = "delivered";
	public static final String KEY_REPEAT = "repeat";// 是否为重复消息

	/**
	 * Values of KEY_TYPE database column
	 **/
	public static final int VALUE_TYPE_INCOMING = 0; // 来
	public static final int VALUE_TYPE_OUTGOING = 1; // 去

	private String _id; // Message id for the database
	private long date;
	private String msg;
	private String address; // address of Sender/Receiver
	/**
	 * Because type is a boxed Integer, it can be null when a caller passes null to the first or
	 * second constructor.
	 */
	private Integer type; // incoming/outgoing

	private int layoutID;

	private String owner;

	/**
	 * repeat stays 0 unless the full constructor or setRepeat sets it.
	 */
	private int repeat = 0;

	/**
	 * Builds a new message with a generated id and the creation time; delivered and repeat keep
	 * their defaults of false and 0.
	 */
	public ImMessage(String msg, String address, Integer type, String owner) {
		this._id = NearUtils.createId();
		this.date = System.currentTimeMillis();
		this.msg = msg;
		this.address = address;
		this.type = type;
		
		this.owner = owner;
	}

	/**
	 * Restores a message with every stored field, including delivered and repeat, so nothing is
	 * regenerated.
	 */
	public ImMessage(String _id, long date, String msg, String address,
			Integer type, String owner,boolean delivered,int repeat) {
		this._id = _id;
		this.date = date;
		this.msg = msg;
		this.address = address;
		this.type = type;
		this.owner = owner;
		// delivered is declared further down, but its initializer runs before this constructor
		// body, so the argument given here is the value that remains.
		this.delivered = delivered;
		this.repeat=repeat;
		
	}

	/**
	 * msg and address stay null for messages built this way.
	 */
	public ImMessage(int type, String owner) {
		this._id = NearUtils.createId();
		this.date = System.currentTimeMillis();
		this.type = type;
		this.owner = owner;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getLayoutID() {
		return layoutID;
	}

	public void setLayoutID(int layoutID) {
		this.layoutID = layoutID;
	}

	private boolean delivered = false;

	public boolean isDelivered() {
		return delivered;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	private boolean isChoose = false;

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	@Override
	public String toString() {
		// The text leaves out layoutID and isChoose.
		return "ImMessage [_id=" + _id + ", date=" + date + ", msg=" + msg
				+ ", address=" + address + ", type=" + type + ", owner="
				+ owner + ", delivered=" + delivered + ", repeat=" + repeat
				+ "]";
	}

}
