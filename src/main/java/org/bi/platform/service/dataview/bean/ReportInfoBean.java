/*
 * Holds one report's metadata as a mutable bean. It covers identifiers, name and description,
 * configuration text, creator and admin stamps, flags, menu text and two navigation labels. Every
 * field has a plain getter and setter pair that assigns or returns the value unchanged, with no
 * validation, conversion or cross-field checks. Apart from the int dataDeletaFlag, every field is
 * a String, including times and dates, so any format rules live in the code that fills the bean.
 */
package org.bi.platform.service.dataview.bean;

public class ReportInfoBean {

  private String reportId;

  private String reportName;

  private String reportDesc;

  /**
   * Kept as one opaque String; the bean never parses or checks its contents.
   */
  private String resportConfig;

  private String createId;

  /**
   * Like adminTime, lastUpdataTime and expireDate, this is plain text with no date type or format
   * enforced here, so parsing or ordering by time is left to callers.
   */
  private String createTime;

  /**
   * This is the only field with an explicit initial value. A new bean reports "0" here until
   * setDelFlag replaces it, while every other String field starts as null.
   */
  private String delFlag = "0";

  private String adminId;

  private String adminTime;

  private String dataId;
  
  private String lastUpdataTime;
  
  private String labelId;
  
  private String thumbURL;
  
  private String allowComment;
  
  /**
   * As a primitive int this flag starts at 0 and can never be null, unlike the String delFlag.
   */
  private int dataDeletaFlag;
  
  private String urlMenuInfo;
  
  private String appType;
  
  private String expireDate;
  
  private String userName;
  
  
  //一级目录
  private String naviLevel1;
  
  //二级目录
  private String naviLevel2;

  public String getUserName() {
	return userName;
}

public void setUserName(String userName) {
	this.userName = userName;
}

public String getExpireDate() {
	return expireDate;
}

public void setExpireDate(String expireDate) {
	this.expireDate = expireDate;
}

public String getAppType() {
	return appType;
}

public void setAppType(String appType) {
	this.appType = appType;
}

public String getReportId() {
    return reportId;
  }

  public void setReportId(String reportId) {
    this.reportId = reportId;
  }

  public String getReportName() {
    return reportName;
  }

  public void setReportName(String reportName) {
    this.reportName = reportName;
  }

  public String getReportDesc() {
    return reportDesc;
  }

  public void setReportDesc(String reportDesc) {
    this.reportDesc = reportDesc;
  }

  public String getResportConfig() {
    return resportConfig;
  }

  public void setResportConfig(String resportConfig) {
    this.resportConfig = resportConfig;
  }

  public String getCreateId() {
    return createId;
  }

  public void setCreateId(String createId) {
    this.createId = createId;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getDelFlag() {
    return delFlag;
  }

  /**
   * Assigns whatever it receives, so passing null replaces the "0" default with null.
   */
  public void setDelFlag(String delFlag) {
    this.delFlag = delFlag;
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

  public String getDataId() {
    return dataId;
  }

  public void setDataId(String dataId) {
    this.dataId = dataId;
  }

public String getLastUpdataTime() {
	return lastUpdataTime;
}

public void setLastUpdataTime(String lastUpdataTime) {
	this.lastUpdataTime = lastUpdataTime;
}

public String getLabelId() {
	return labelId;
}

public void setLabelId(String labelId) {
	this.labelId = labelId;
}

public String getThumbURL() {
	return thumbURL;
}

public void setThumbURL(String thumbURL) {
	this.thumbURL = thumbURL;
}

public String getAllowComment() {
	return allowComment;
}

public void setAllowComment(String allowComment) {
	this.allowComment = allowComment;
}

/**
 * Returns 0 for a bean whose setter was never called.
 */
public int getDataDeletaFlag() {
	return dataDeletaFlag;
}

public void setDataDeletaFlag(int dataDeletaFlag) {
	this.dataDeletaFlag = dataDeletaFlag;
}

public String getUrlMenuInfo() {
	return urlMenuInfo;
}

public void setUrlMenuInfo(String urlMenuInfo) {
	this.urlMenuInfo = urlMenuInfo;
}

public String getNaviLevel1() {
	return naviLevel1;
}

public void setNaviLevel1(String naviLevel1) {
	this.naviLevel1 = naviLevel1;
}

public String getNaviLevel2() {
	return naviLevel2;
}

public void setNaviLevel2(String naviLevel2) {
	this.naviLevel2 = naviLevel2;
}




}
