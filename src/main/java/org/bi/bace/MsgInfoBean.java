/*
 * Represents one in-site message: title and body, severity level, sender and receiver, read state
 * and send time. Level and read state are String codes, not numbers, so comparisons must use their
 * text values. All fields start null, so a new bean has no read state until one is set.
 */
package org.bi.bace;

/**
 * 站内消息Bean
 */
public class MsgInfoBean {

	private String msgId = null;
	private String msgTitle = null;
	private String msgContent = null;
	private String msgLevel = null;			// 消息等级：1-提醒消息，2-错误消息，3-警告消息
	/**
	 * Because system messages use ADMIN here, sendUserId is not always a user ID. sendUserName is
	 * filled separately.
	 */
	private String sendUserId = null;		// 发送用户，系统消息为ADMIN
	private String sendUserName = null;
	private String acceptUserId = null;
	private String readState = null;		// 0-未读，1-已读
	private String sendTime = null;

	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public String getMsgLevel() {
		return msgLevel;
	}
	public void setMsgLevel(String msgLevel) {
		this.msgLevel = msgLevel;
	}
	public String getSendUserId() {
		return sendUserId;
	}
	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}
	public String getSendUserName() {
		return sendUserName;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	public String getAcceptUserId() {
		return acceptUserId;
	}
	public void setAcceptUserId(String acceptUserId) {
		this.acceptUserId = acceptUserId;
	}
	public String getReadState() {
		return readState;
	}
	public void setReadState(String readState) {
		this.readState = readState;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
