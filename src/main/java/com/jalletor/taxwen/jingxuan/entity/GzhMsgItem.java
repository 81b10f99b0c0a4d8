/*
 * One wide data holder reused for several kinds of entry, so an instance normally fills only the
 * fields its kind needs and leaves the rest null, 0 or false. It has no logic: every field has a
 * plain getter and setter. Fields whose names differ only in case are separate fields with
 * separate accessors. It is Serializable so instances can be passed in an Intent or Bundle.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 公众号消息、文章、评论、商品与横幅共用的条目；url 为详情网页地址
 */
public class GzhMsgItem implements Serializable {
	private String id;
	/**
	 * type and contentType are separate int codes with no values defined in this class; both read
	 * 0 until set.
	 */
	private int type;
	private String title;
	private String content;
	private int contentType;
	private String url;
	/**
	 * imgUrl and imgurl are distinct fields, and setting one leaves the other unchanged. A reader
	 * must use the accessor matching the one the writer used.
	 */
	private String imgUrl;
	private String imgurl;
	/**
	 * img and avatar hold raw bytes by reference: the setters store the caller's array and the
	 * getters return it without copying.
	 */
	private byte[] img;
	private byte[] avatar;
	/**
	 * date and indate are both unparsed strings; no format is enforced here.
	 */
	private String date;
	private String indate;
	private int status;
	private int login;
	private String openid;
	/**
	 * commCount and commcount are independent, like the two image-address fields; updating one
	 * does not update the other.
	 */
	private int commCount;
	private int commcount;
	private String markcontent;
	private String docID;
	private String docTitle;
	private String docImg;
	private String userid;
	private String nickname;
	private String userImg;
	private String city;
	/**
	 * praise (int) and praised (boolean) are set independently, and nothing here keeps them in
	 * step.
	 */
	private int praise;
	private boolean praised;
	private String productid;
	private String name;
	/**
	 * Every price field is a string, so arithmetic or comparison needs parsing first; as text,
	 * "9.5" sorts after "10.0".
	 */
	private String price;
	private String price_big;
	private String price_small;
	private String originalprice;
	private String baseprice;
	/**
	 * selcount is an int while buycount is a string, so the two cannot be compared without
	 * conversion.
	 */
	private int selcount;
	private String buycount;
	private String color;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public byte[] getImg() {
		return img;
	}

	public void setImg(byte[] img) {
		this.img = img;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLogin() {
		return login;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public int getCommCount() {
		return commCount;
	}

	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}

	public int getCommcount() {
		return commcount;
	}

	public void setCommcount(int commcount) {
		this.commcount = commcount;
	}

	public String getMarkcontent() {
		return markcontent;
	}

	public void setMarkcontent(String markcontent) {
		this.markcontent = markcontent;
	}

	public String getDocID() {
		return docID;
	}

	public void setDocID(String docID) {
		this.docID = docID;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public String getDocImg() {
		return docImg;
	}

	public void setDocImg(String docImg) {
		this.docImg = docImg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public boolean getPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_big() {
		return price_big;
	}

	public void setPrice_big(String price_big) {
		this.price_big = price_big;
	}

	public String getPrice_small() {
		return price_small;
	}

	public void setPrice_small(String price_small) {
		this.price_small = price_small;
	}

	public String getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}

	public String getBaseprice() {
		return baseprice;
	}

	public void setBaseprice(String baseprice) {
		this.baseprice = baseprice;
	}

	public int getSelcount() {
		return selcount;
	}

	public void setSelcount(int selcount) {
		this.selcount = selcount;
	}

	public String getBuycount() {
		return buycount;
	}

	public void setBuycount(String buycount) {
		this.buycount = buycount;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
