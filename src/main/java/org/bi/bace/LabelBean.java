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
}
