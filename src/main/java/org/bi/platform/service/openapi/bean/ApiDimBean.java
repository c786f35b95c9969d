/*
 * Carries one dimension as a code and value pair, both Strings starting as null.
 */
package org.bi.platform.service.openapi.bean;

public class ApiDimBean {

	private String code;// 维度编码

	private String value;// 维度值

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
