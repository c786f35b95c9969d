/*
 * Holds one attribute rule expression keyed by data id and attribute id. The setters store values
 * without checks, and toString wraps each field in single quotes, so a null field prints as
 * 'null'.
 */
package org.bi.platform.service.dataview.bean;

public class AttrRuleBean {

	private String dataId;

	private String attrId;

	private String attrRule;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getAttrRule() {
		return attrRule;
	}

	public void setAttrRule(String attrRule) {
		this.attrRule = attrRule;
	}

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	@Override
	public String toString() {
		return "AttrRuleBean{" + "dataId='" + dataId + '\'' + ", attrId='"
				+ attrId + '\'' + ", attrRule='" + attrRule + '\'' + '}';
	}
}
