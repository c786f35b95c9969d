/*
 * Describes one output field of an API, with a declared length and an optional list of nested
 * fields of the same type, so results can form a tree.
 */
package org.bi.platform.service.openapi.bean;

import java.util.List;

public class ResultInfoBean {

	private String apiId;

	private String resultName;

	private String resultCode;

	private String resultType;
	
	/**
	 * Primitive, so an unset length reads as 0, indistinguishable from an explicit zero.
	 */
	private int resultLength;

	
	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}
	
	public int getResultLength() {
		return resultLength;
	}

	public void setResultLength(int resultLength) {
		this.resultLength = resultLength;
	}

	public String getResultName() {
		return resultName;
	}

	public void setResultName(String resultName) {
		this.resultName = resultName;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public List<ResultInfoBean> getInsertList() {
		return insertList;
	}

	public void setInsertList(List<ResultInfoBean> insertList) {
		this.insertList = insertList;
	}

	/**
	 * Declared after its accessors but behaves like any other field; it stays null when no nested
	 * results are set.
	 */
	private List<ResultInfoBean> insertList;
	
	@Override
	public String toString() {
		// The printed label is ResultInfo rather than the class name, which matters when searching
		// logs; nested entries print recursively.
		return new StringBuilder("ResultInfo [apiId=").append(apiId).append(", resultName=").append(resultName)
				.append(", resultCode=").append(resultCode).append(", resultType=").append(resultType)
				.append(", resultLength=").append(resultLength).append(", insertList=").append(insertList)
				.append("]").toString();
	}

}
