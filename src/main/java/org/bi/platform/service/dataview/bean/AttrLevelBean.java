/*
 * Holds one tiering definition for an attribute: which attribute it belongs to, its name, its
 * interval rule and who created or last changed it. Every field is a String, including the
 * timestamps, and none has an initializer, so unset fields read as null. The class parses and
 * checks nothing; it only carries values between callers and storage.
 */
package org.bi.platform.service.dataview.bean;

/**
 * 属性分层等级Bean：数值属性按区间分档
 */
public class AttrLevelBean {

	// 分层编码
	private String levelId;
	// 属性编码
	private String attrId;
	// 分层名称
	private String levelName;
	// 分层规则JSON，rule为区间数组
	private String levelRule;
	// 创建人
	private String createId;
	// 创建时间
	private String createTime;
	// 操作人
	private String adminId;
	// 操作时间
	private String adminTime;

	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public String getAttrId() {
		return attrId;
	}
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	/**
	 * Returns the rule as raw JSON text; any caller that needs the intervals must parse it itself,
	 * and a null or malformed value is passed through untouched.
	 */
	public String getLevelRule() {
		return levelRule;
	}
	public void setLevelRule(String levelRule) {
		this.levelRule = levelRule;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
}
