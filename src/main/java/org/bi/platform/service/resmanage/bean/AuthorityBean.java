/*
 * Links users to dimensions and dimension values within a company. It has a singular form (userId,
 * dimId, dimValueCode) and a plural form (userIds, dimIds, dimValueCodes, dimValueNames), each
 * plural held as one string. All members are plain getters and setters with no checks.
 */
package org.bi.platform.service.resmanage.bean;

/**
 * 权限Bean
 */
public class AuthorityBean {

    private String userId;    //用户code
    private String userName;  //用户姓名
    private String dimId;     //维度ID
    private String dimName;   //维度名称
    private String companyId; //公司ID
    private String dimValueCode;     //维度值code
    /**
     * Plural counterpart of userId, held as a single string rather than a collection.
     */
    private String userIds;      //用户code
    private String dimIds;       //维度code
    /**
     * dimValueCodes and dimValueNames are two separate strings. Nothing here keeps their entries
     * matched.
     */
    private String dimValueCodes;    //维度值codes
    private String dimValueNames;    //维度值names
    private String adminId;   //管理员ID
    private String adminTime; //修改时间
    /**
     * By its comment, "0" marks a change and "1" marks none, the reverse of changeFlag in
     * AttrConfigOriginBean.
     */
    private String modifyFlag; //修改flag：0，有改；1，否

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getDimIds() {
        return dimIds;
    }

    public void setDimIds(String dimIds) {
        this.dimIds = dimIds;
    }

    public String getDimValueCodes() {
        return dimValueCodes;
    }

    public void setDimValueCodes(String dimValueCodes) {
        this.dimValueCodes = dimValueCodes;
    }

    public String getDimValueNames() {
        return dimValueNames;
    }

    public void setDimValueNames(String dimValueNames) {
        this.dimValueNames = dimValueNames;
    }

    public String getDimId() {
        return dimId;
    }

    public void setDimId(String dimId) {
        this.dimId = dimId;
    }

    public String getDimName() {
        return dimName;
    }

    public void setDimName(String dimName) {
        this.dimName = dimName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDimValueCode() {
        return dimValueCode;
    }

    public void setDimValueCode(String dimValueCode) {
        this.dimValueCode = dimValueCode;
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

    public String getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(String modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    /**
     * Prints most fields but leaves out dimIds, dimValueNames and modifyFlag, so log output will
     * not show those three.
     */
    @Override
    public String toString() {
        return "AuthorityBean [userId=" + userId + ", userName=" + userName + ", dimId=" + dimId + ", dimName="
                + dimName + ", companyId=" + companyId + ", dimValueCode=" + dimValueCode + ", userIds=" + userIds
                + ", dimValueCodes=" + dimValueCodes + ", adminId=" + adminId + ", adminTime=" + adminTime + "]";
    }

}
