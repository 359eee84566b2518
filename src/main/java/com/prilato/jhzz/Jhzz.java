/*
 * Holds one entry of this section's lists. Most setters store their value as given. The file and
 * picture setters turn server paths into full addresses, and the time setter turns a timestamp
 * into display text, so the getters return values ready to show.
 */
package com.prilato.jhzz;

import com.tp.tiptimes.util.TimeUtil;

public class Jhzz {

	private int id;
	private String title;
	private int category;//分类
	private String file_name;
	private String picture;//图片地址
	private String time;//时间
	private int read_count;//阅读量
	private int download;//下载量
	private int collect;//收藏量
	private String des;
	private int hot;//热门排序
	private int top;//置顶排序
	private int isnew;//是否是新

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		if (file_name.contains("http://"))
			this.file_name = file_name;
		else
			this.file_name = "http://www.app-host.example" + file_name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		// A value with no dot, such as "0", counts as no picture and becomes an empty string, so a
		// caller can test for empty instead of building a broken address.
		if (picture.contains("http://"))
			this.picture = picture;
		else if (picture.contains("."))
			this.picture = "http://www.app-host.example" + picture;
		else
			this.picture = "";
	}

	public String getTime() {
		return time;
	}

	/**
	 * Takes a numeric timestamp but stores the formatted description, so getTime returns text and
	 * not the original number.
	 */
	public void setTime(long time) {
		this.time = TimeUtil.getDescriptionTimeFromTimestamp(time);
	}

	public int getRead_count() {
		return read_count;
	}

	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
}
