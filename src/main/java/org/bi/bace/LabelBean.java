/*
 * Pairs a code with its display name. Both are plain String properties that start null, and
 * nothing here links one to the other.
 */
package org.bi.bace;

/**
 * 编码与名称的标签Bean
 */
public class LabelBean {

	private String labelCode = null;

	public String getLabelCode() {
		return labelCode;
	}
	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

	private String labelName = null;

	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
