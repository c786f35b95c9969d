/*
 * Holds one system parameter as a code and its value, both as text. Any conversion of the value is
 * left to callers.
 */
package org.bi.bace;

/**
 * 系统参数Bean
 */
public class SysParamBean {

	private String paramCode = null;
	private String paramValue = null;

	public String getParamCode() {
		return paramCode;
	}
	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}
	public String getParamValue() {
		return paramValue;
	}
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
