package com.teldatec.dreamdays.model;

/**
 * One event, a row of table app_matter. matterTime holds the date as text in the pattern
 * "MMMM dd, yyyy" (English), for example "March 05, 2024".
 */
public class Matter {
	/**
	 * This is 0 until the event is read from the table; stored ids start at 1.
	 */
	private int id;
	private String matterName;
	private String matterTime;
	private String createTime;
	/**
	 * 1 to notify, 0 not, as the notify switch sets it.
	 */
	private int ifNotify;
	private int ifStick;
	/**
	 * When a category is deleted, CategoryDao moves its events to category 1.
	 */
	private int classifyType;
	private String accVideoName;
	private String picName;
	private int sortId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMatterName() {
		return matterName;
	}

	public void setMatterName(String matterName) {
		this.matterName = matterName;
	}

	public String getMatterTime() {
		return matterTime;
	}

	public void setMatterTime(String matterTime) {
		this.matterTime = matterTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIfNotify() {
		return ifNotify;
	}

	public void setIfNotify(int ifNotify) {
		this.ifNotify = ifNotify;
	}

	/** 1 when this event is the cover event (column if_stict). */
	public int getIfStick() {
		return ifStick;
	}

	public void setIfStick(int ifStick) {
		this.ifStick = ifStick;
	}

	/** The category id, a row of app_classify. */
	public int getClassifyType() {
		return classifyType;
	}

	public void setClassifyType(int classifyType) {
		this.classifyType = classifyType;
	}

	/** Path of the voice clip, or "". */
	public String getAccVideoName() {
		return accVideoName;
	}

	public void setAccVideoName(String accVideoName) {
		this.accVideoName = accVideoName;
	}

	/** Path of the background picture, or "". */
	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
}
