/*
 * Carries the values of a property listing form as one Serializable object. Most fields are plain
 * strings covering the kind of listing, area and house type, payment status, subject, location,
 * floors, size, build year, price, traffic, description, contact details, property rights, hire
 * type and auth. Amenities and images are kept as org.json JSONArrays. The class only stores and
 * returns values: it does no parsing, validation or copying.
 */
package com.brivotra.fangchan.entity;

import java.io.Serializable;

import org.json.JSONArray;

public class FcSubmitBean  implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized objects readable after changes to the
	 * class, as long as the field types stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every value here is plain text; numeric-looking inputs such as price or floors are not
	 * converted or checked.
	 */
	private String type,areatype,housetype,paystatus,subject;
    /**
     * The array is stored by reference, so changes the caller makes to it after calling
     * setAmenities show up in this bean.
     */
    private JSONArray amenities;
    private String village,address,currentfloor,totalfloor,room;//小区，地址，楼层，室
    private String acreage,buildtime,price;//面积，年代，租金
    /**
     * The auth value is kept as a string like the rest.
     */
    private String traffic,descrip,linkman,propertyright,phone,hiretype,auth;
    /**
     * Stored by reference like amenities; the bean holds whatever array object setImages was
     * given.
     */
    private JSONArray images;
	/**
	 * Each getter returns the stored reference and each setter replaces it, with nulls kept as
	 * given.
	 */
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAreatype() {
		return areatype;
	}
	public void setAreatype(String areatype) {
		this.areatype = areatype;
	}
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	public String getPaystatus() {
		return paystatus;
	}
	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}
	public JSONArray getAmenities() {
		return amenities;
	}
	public void setAmenities(JSONArray amenities) {
		this.amenities = amenities;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getVillage() {
		return village;
	}
	public void setVillage(String village) {
		this.village = village;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCurrentfloor() {
		return currentfloor;
	}
	public void setCurrentfloor(String currentfloor) {
		this.currentfloor = currentfloor;
	}
	public String getTotalfloor() {
		return totalfloor;
	}
	public void setTotalfloor(String totalfloor) {
		this.totalfloor = totalfloor;
	}
	public String getAcreage() {
		return acreage;
	}
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}
	public String getBuildtime() {
		return buildtime;
	}
	public void setBuildtime(String buildtime) {
		this.buildtime = buildtime;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTraffic() {
		return traffic;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	public String getDescrip() {
		return descrip;
	}
	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getPropertyright() {
		return propertyright;
	}
	public void setPropertyright(String propertyright) {
		this.propertyright = propertyright;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public JSONArray getImages() {
		return images;
	}
	public void setImages(JSONArray images) {
		this.images = images;
	}
	public String getHiretype() {
		return hiretype;
	}
	/**
	 * The hire type is stored without checks, like the other string fields.
	 */
	public void setHiretype(String hiretype) {
		this.hiretype = hiretype;
	}
	
    

}
