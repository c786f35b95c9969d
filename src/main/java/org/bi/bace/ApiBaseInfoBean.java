/*
 * Holds one subscribed open API: its identity and address, the client credentials used to call it,
 * whether returned data is DES-encrypted and with which key, the input and output parameter
 * descriptions as JSON text, and whether it has been saved as a data table. Every property is a
 * plain getter/setter pair. The String fields start null and isExist starts at 0, the not-saved
 * state. The only behaviour is toString, which builds a one-line text of the bean for logging.
 */
package org.bi.bace;

/**
 * 开放API基本信息Bean：订阅的API及保存为数据表时的基本信息
 */
public class ApiBaseInfoBean {

	private String serviceApiId = null; // 服务API ID
	private String apiName = null; // API名称
	private String apiCode = null; // API编码
	private String apiUrl = null; // API访问地址
	private String clientId = null; // 订阅的客户端ID
	private String sysId = null; // 请求系统编码
	private String reqSystem = null; // 请求系统
	private String passWord = null; // 订阅密码
	/**
	 * This flag is text, not a boolean, so a caller must compare it with the string "1". It can
	 * also be null, because the field starts null.
	 */
	private String isDes = null; // 返回数据是否DES加密：1-加密
	private String accessKey = null; // DES密钥
	private String paramInfoStr = null; // 入参信息(JSON)
	private String resultInfoStr = null; // 出参信息(JSON)
	private String adminId = null; // 管理人标识
	private String adminTime = null; // 管理时间
	/**
	 * This is an int rather than a String, so it can never be null. A bean that was never set
	 * reports 0.
	 */
	private int isExist = 0; // 是否已保存为数据表：1-已保存

	public String getServiceApiId() {
		return serviceApiId;
	}
	public void setServiceApiId(String serviceApiId) {
		this.serviceApiId = serviceApiId;
	}
	public String getApiName() {
		return apiName;
	}
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
	public String getApiCode() {
		return apiCode;
	}
	public void setApiCode(String apiCode) {
		this.apiCode = apiCode;
	}
	public String getApiUrl() {
		return apiUrl;
	}
	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	public String getReqSystem() {
		return reqSystem;
	}
	public void setReqSystem(String reqSystem) {
		this.reqSystem = reqSystem;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getIsDes() {
		return isDes;
	}
	public void setIsDes(String isDes) {
		this.isDes = isDes;
	}
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	public String getParamInfoStr() {
		return paramInfoStr;
	}
	public void setParamInfoStr(String paramInfoStr) {
		this.paramInfoStr = paramInfoStr;
	}
	public String getResultInfoStr() {
		return resultInfoStr;
	}
	public void setResultInfoStr(String resultInfoStr) {
		this.resultInfoStr = resultInfoStr;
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
	public int getIsExist() {
		return isExist;
	}
	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}

	/**
	 * 不含passWord及accessKey，日志中可以输出
	 */
	@Override
	public String toString() {
		// Fields are appended in declaration order, with passWord and accessKey skipped. A null
		// field prints as the text null. For example, a bean with only apiCode "A1" set shows
		// serviceApiId=null and apiCode=A1.
		return new StringBuilder("ApiBaseInfoBean [serviceApiId=").append(serviceApiId)
				.append(", apiName=").append(apiName)
				.append(", apiCode=").append(apiCode)
				.append(", apiUrl=").append(apiUrl)
				.append(", clientId=").append(clientId)
				.append(", sysId=").append(sysId)
				.append(", reqSystem=").append(reqSystem)
				.append(", isDes=").append(isDes)
				.append(", paramInfoStr=").append(paramInfoStr)
				.append(", resultInfoStr=").append(resultInfoStr)
				.append(", adminId=").append(adminId)
				.append(", adminTime=").append(adminTime)
				.append(", isExist=").append(isExist).append("]").toString();
	}
}
