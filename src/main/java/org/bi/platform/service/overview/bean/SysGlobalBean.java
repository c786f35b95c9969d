/*
 * Holds the figures one company overview page shows (account, space, service switches, user and
 * report counts, limits) and the fields of each row in the data-source, update-schedule and task
 * lists. It is a plain mutable holder: every field is a String and its accessors copy values in
 * and out unchanged, with no parsing, range checks or null handling. The controller fills one
 * instance from the module for the main overview page and then overwrites the user name and
 * version flag from the session. The service-detail endpoint returns a list of these beans, one
 * per row.
 */
package org.bi.platform.service.overview.bean;

public class SysGlobalBean {

	/**
	 * Company key; the controller reads the company id from the session, not from this field, when
	 * it queries the module.
	 */
	private String companyId;

	private String companyName;// 公司名称

	/**
	 * Overwritten by the controller with the session's value after the module fills the bean, so
	 * the session wins over whatever the module set.
	 */
	private String companyFlag; // 版本标志

	/**
	 * Also taken from the session by the controller rather than from the module.
	 */
	private String userName; // 当前用户用户名

	/**
	 * Money, coupon and space figures are kept as text, so any arithmetic or comparison must parse
	 * them first.
	 */
	private String balance; // 余额

	private String vantages; // 优惠券

	private String allSpace; // 空间总大小

	private String usedSpace; // 已用空间

	/**
	 * Each service switch is stored as given; the bean does not restrict it to particular values.
	 */
	private String openSmsFlag; // 短信服务开启标志

	private String openWechatFlag; // 微信服务开启标志

	private String openEmailFlag; // 邮件服务开启标志

	private String openLogoFlag; // logo服务开启标志

	private String userCount; // 用户数

	private String onlineCount; // 在线用户数

	/**
	 * Not derived from tableReportNum and shareReportNum below; all three are set independently,
	 * so they can disagree unless the caller keeps them in step.
	 */
	private String reportCount; // 报表数 包含表格和分享报告

	private String visitCount; // 访问用户数

	/**
	 * Usage counts and the two limits are separate strings, and nothing here checks a count
	 * against its maximum.
	 */
	private String calcNodeNum;

	private String linkDataNum;

	private String maxUserNum;

	private String maxVisitNum;
	
	/**
	 * 数据源
	 */
	private String datatype;// 数据源类型

	private String dataId;// 数据源ID

	private String dataName;// 数据源名称

	/**
	 * Row fields for the data-source list, read per bean when a list of these is returned.
	 */
	private String state;// 抽取状态
	
	/**
	 * 更新频率
	 */
	private String updatePeriod;// 更新周期

	/**
	 * Time values are strings in whatever format the producer wrote; no date type or parsing is
	 * involved.
	 */
	private String nextUpdateTime;// 下次更新时间

	/**
	 * 存储空间
	 */

	private String storageSpace;// 已用空间
	
	/**
	 * 数据更新任务
	 */
	
	private String lastUpdateTime;// 最后更新时间

	private String delFlag;// 删除标志

	private String createId;// 创建人ID

	/**
	 * Despite its name, this holds the row's creation time.
	 */
	private String adminTime;// 创建时间
		
	/**
	 * Free-form task text carried through unchanged.
	 */
	private String taskRemark; // 存储控制台任务信息
	
	/**
	 * Per-kind report counts; see reportCount for how they relate to the total.
	 */
	private String tableReportNum;	//表格
	
	private String shareReportNum;	//分享报告
	
	public String getTableReportNum() {
		return tableReportNum;
	}

	public void setTableReportNum(String tableReportNum) {
		this.tableReportNum = tableReportNum;
	}

	public String getShareReportNum() {
		return shareReportNum;
	}

	public void setShareReportNum(String shareReportNum) {
		this.shareReportNum = shareReportNum;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUpdatePeriod() {
		return updatePeriod;
	}

	public void setUpdatePeriod(String updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public String getNextUpdateTime() {
		return nextUpdateTime;
	}

	public void setNextUpdateTime(String nextUpdateTime) {
		this.nextUpdateTime = nextUpdateTime;
	}

	public String getStorageSpace() {
		return storageSpace;
	}

	public void setStorageSpace(String storageSpace) {
		this.storageSpace = storageSpace;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public String getAdminTime() {
		return adminTime;
	}

	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}

	public String getTaskRemark() {
		return taskRemark;
	}

	public void setTaskRemark(String taskRemark) {
		this.taskRemark = taskRemark;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyFlag() {
		return companyFlag;
	}

	public void setCompanyFlag(String companyFlag) {
		this.companyFlag = companyFlag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getVantages() {
		return vantages;
	}

	public void setVantages(String vantages) {
		this.vantages = vantages;
	}

	public String getAllSpace() {
		return allSpace;
	}

	public void setAllSpace(String allSpace) {
		this.allSpace = allSpace;
	}

	public String getUsedSpace() {
		return usedSpace;
	}

	public void setUsedSpace(String usedSpace) {
		this.usedSpace = usedSpace;
	}

	public String getOpenSmsFlag() {
		return openSmsFlag;
	}

	public void setOpenSmsFlag(String openSmsFlag) {
		this.openSmsFlag = openSmsFlag;
	}

	public String getOpenWechatFlag() {
		return openWechatFlag;
	}

	public void setOpenWechatFlag(String openWechatFlag) {
		this.openWechatFlag = openWechatFlag;
	}

	public String getOpenEmailFlag() {
		return openEmailFlag;
	}

	public void setOpenEmailFlag(String openEmailFlag) {
		this.openEmailFlag = openEmailFlag;
	}

	public String getOpenLogoFlag() {
		return openLogoFlag;
	}

	public void setOpenLogoFlag(String openLogoFlag) {
		this.openLogoFlag = openLogoFlag;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public String getReportCount() {
		return reportCount;
	}

	public void setReportCount(String reportCount) {
		this.reportCount = reportCount;
	}

	public String getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	public String getCalcNodeNum() {
		return calcNodeNum;
	}

	public void setCalcNodeNum(String calcNodeNum) {
		this.calcNodeNum = calcNodeNum;
	}

	public String getLinkDataNum() {
		return linkDataNum;
	}

	public void setLinkDataNum(String linkDataNum) {
		this.linkDataNum = linkDataNum;
	}

	public String getMaxUserNum() {
		return maxUserNum;
	}

	public void setMaxUserNum(String maxUserNum) {
		this.maxUserNum = maxUserNum;
	}

	public String getMaxVisitNum() {
		return maxVisitNum;
	}

	public void setMaxVisitNum(String maxVisitNum) {
		this.maxVisitNum = maxVisitNum;
	}

	/**
	 * Placed last but pairs with userCount.
	 */
	public String getOnlineCount() {
		return onlineCount;
	}

	public void setOnlineCount(String onlineCount) {
		this.onlineCount = onlineCount;
	}

}
