/*
 * Holds one reply to a topic; it is filled through setters and read by the comment list adapter.
 * Two setters change their input. setCreate_time turns a numeric timestamp into display text
 * through TimeUtil, and setHead turns an avatar path into an absolute URL or an empty string. zan
 * counts likes, and zan_status marks whether the current user has liked the reply.
 * CommentController sets zan_status to 1 and adds one to zan locally when the user taps like.
 */
package com.prilato.hdjl;

import com.tp.tiptimes.util.TimeUtil;

public class Comment {
	private int id;
	private int topic_id;
	private int uid;
	private int reply_id;
	private int status;
	private int zan;
	private String create_time;
	private String username;
	private String content;
	private String replyname;
	private String head;
	private int zan_status; // 1为已经点赞，0为未点赞

	public void setContent(String content) {

		this.content = content;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	/**
	 * Takes a long timestamp but stores the described string, so getCreate_time returns display
	 * text, not the raw number.
	 */
	public void setCreate_time(long create_time) {
		this.create_time = TimeUtil.getDescriptionTimeFromTimestamp(create_time);
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}

	public String getContent() {
		return content;
	}

	public int getUid() {
		return uid;
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public int getZan() {
		return zan;
	}

	public int getStatus() {
		return status;
	}

	public int getReply_id() {
		return reply_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getTopic_id() {
		return this.topic_id;
	}

	public String getReplyname() {
		return this.replyname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		if (head.contains("http://")) {
			this.head = head;
		} else if (head.contains(".")) {
			this.head = "http://www.server.example" + head;
		} else {
			this.head = "";
		}
	}

	public int getZan_status() {
		return zan_status;
	}

	public void setZan_status(int zan_status) {
		this.zan_status = zan_status;
	}
}
