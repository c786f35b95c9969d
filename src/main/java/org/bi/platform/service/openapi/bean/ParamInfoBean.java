/*
 * Describes one input parameter of an API, including rule settings and an optional list of nested
 * parameters that forms a tree. The controller builds lists of these from JSON through fastjson,
 * which fills fields through the setters by matching property names.
 */
package org.bi.platform.service.openapi.bean;

import java.util.List;

public class ParamInfoBean {
	
	private String apiId;

	private String paramName;

	private String paramCode;

	private String paramType;

	/**
	 * The controller sends a parameter to dimension lookup only when this equals "2" and its
	 * paramCode matches the requested code.
	 */
	private String paramRuleType;

	private String paramRuleData;

	/**
	 * Children use the same type, so the structure can nest to any depth; it stays null when the
	 * JSON carries no children.
	 */
	private List<ParamInfoBean> insertList;// 嵌套的参数列表
	//是否需要开启参数加密
	private String isDes;

	
	public String getIsDes() {
		return isDes;
	}

	public void setIsDes(String isDes) {
		this.isDes = isDes;
	}

	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getParamRuleType() {
		return paramRuleType;
	}

	public void setParamRuleType(String paramRuleType) {
		this.paramRuleType = paramRuleType;
	}

	public String getParamRuleData() {
		return paramRuleData;
	}

	public void setParamRuleData(String paramRuleData) {
		this.paramRuleData = paramRuleData;
	}

	public List<ParamInfoBean> getInsertList() {
		return insertList;
	}

	public void setInsertList(List<ParamInfoBean> insertList) {
		this.insertList = insertList;
	}

	@Override
	public String toString() {
		// Recurses through insertList via the list's toString, so the output grows with the whole
		// subtree.
		return new StringBuilder("ParamInfoBean [apiId=").append(apiId).append(", paramName=").append(paramName)
				.append(", paramCode=").append(paramCode).append(", paramType=").append(paramType)
				.append(", paramRuleType=").append(paramRuleType).append(", paramRuleData=").append(paramRuleData)
				.append(", insertList=").append(insertList).append(", isDes=").append(isDes).append("]").toString();
	}

	
}
