/*
 * Bundles one API's base description with its lists of input and output parameter definitions, as
 * a plain holder whose getters and setters hand the lists out and take them in by reference.
 */
package org.bi.platform.service.openapi.bean;

import java.util.List;

import org.bi.bace.ApiBaseInfoBean;

public class ApiInfo {

	private ApiBaseInfoBean apiBaseInfo;// api基本信息

	private List<ParamInfoBean> paramInfos;// 入参信息

	private List<ResultInfoBean> resultInfos;// 出参信息

	public ApiBaseInfoBean getApiBaseInfo() {
		return apiBaseInfo;
	}

	public void setApiBaseInfo(ApiBaseInfoBean apiBaseInfo) {
		this.apiBaseInfo = apiBaseInfo;
	}

	public List<ParamInfoBean> getParamInfos() {
		return paramInfos;
	}

	public void setParamInfos(List<ParamInfoBean> paramInfos) {
		this.paramInfos = paramInfos;
	}

	public List<ResultInfoBean> getResultInfos() {
		return resultInfos;
	}

	public void setResultInfos(List<ResultInfoBean> resultInfos) {
		this.resultInfos = resultInfos;
	}

	@Override
	public String toString() {
		// Nested beans and list elements print through their own toString, so one call dumps the
		// whole parameter tree; unset fields print as null.
		return new StringBuilder("ApiInfo [apiBaseInfo=").append(apiBaseInfo).append(", paramInfos=")
				.append(paramInfos).append(", resultInfos=").append(resultInfos).append("]").toString();
	}

}
