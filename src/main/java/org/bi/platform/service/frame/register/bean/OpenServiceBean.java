/*
 * Carries one company's service quotas and feature switches as a plain mutable bean: money, points
 * and capacity limits as ints, on/off switches as strings, plus who last changed the record and
 * when. RegisterModule.registerUser fills a fresh instance with defaults for a newly created
 * company and passes it to the RegisterMapper.insertServiceInfo statement, so these property names
 * must match what that mapping reads. No setter validates or converts anything; each value is
 * stored exactly as given.
 */
package org.bi.platform.service.frame.register.bean;

public class OpenServiceBean {
    /**
     * Links these settings to one company; registration copies in the newly generated company ID.
     */
    private String companyId;           // 公司ID
    /**
     * Starting balance and points come from DynamicParam at registration and are whole ints, so no
     * fractional amounts can be held.
     */
    private int cashBalance;            // 现金余额
    private int vantages;               // 积分
    /**
     * Total and used space sit side by side; a new company starts with usedSpace 0 against the
     * configured total.
     */
    private int allSpace;               // 总共空间
    private int usedSpace;              // 已经使用的空间
    /**
     * Capacity limits for compute nodes, linked data, users and daily views, each taken from a
     * DynamicParam value when a company registers.
     */
    private int calcNodeNum;            // 计算节点数
    private int linkDataNum;            // 挂接数
    private int maxUserNum;             // 最大用户数
    private int maxVisitNum;            // 每日最大浏览次数
    /**
     * Switch fields hold the strings "0" (off) or "1" (on) rather than booleans; registration sets
     * all six switches to "0".
     */
    private String openSmsFlag;         // 是否开启短信（0：否；1：是）
    private String openWechatFlag;      // 是否开启微信(0：否；1：是)
    private String openEmailFlag;       // 是否开启邮箱密保（0：否；1：是）
    private String openWatermark;       // 是否开启水印（0：否；1：是）
    private String smsCaptcha;          // 高级设置（是否开启短信验证码）
    private String dataNoCopy;          // 数据不允许复制
    /**
     * Registration assigns no value here, so a freshly inserted record carries null for the
     * password level.
     */
    private String psdLevel;            // 密码级别
    /**
     * These initializers only restate Java's null default; registration sets adminId to the new
     * user's ID and adminTime to a yyyy-MM-dd HH:mm:ss timestamp.
     */
    private String adminId = null;
    private String adminTime = null;
    
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public int getCashBalance() {
        return cashBalance;
    }
    public void setCashBalance(int cashBalance) {
        this.cashBalance = cashBalance;
    }
    public int getVantages() {
        return vantages;
    }
    public void setVantages(int vantages) {
        this.vantages = vantages;
    }
    public int getAllSpace() {
        return allSpace;
    }
    public void setAllSpace(int allSpace) {
        this.allSpace = allSpace;
    }
    public int getUsedSpace() {
        return usedSpace;
    }
    public void setUsedSpace(int usedSpace) {
        this.usedSpace = usedSpace;
    }
    public int getCalcNodeNum() {
        return calcNodeNum;
    }
    public void setCalcNodeNum(int calcNodeNum) {
        this.calcNodeNum = calcNodeNum;
    }
    public int getLinkDataNum() {
        return linkDataNum;
    }
    public void setLinkDataNum(int linkDataNum) {
        this.linkDataNum = linkDataNum;
    }
    public int getMaxUserNum() {
        return maxUserNum;
    }
    public void setMaxUserNum(int maxUserNum) {
        this.maxUserNum = maxUserNum;
    }
    public int getMaxVisitNum() {
        return maxVisitNum;
    }
    public void setMaxVisitNum(int maxVisitNum) {
        this.maxVisitNum = maxVisitNum;
    }
    public String getOpenSmsFlag() {
        return openSmsFlag;
    }
    public void setOpenSmsFlag(String openSmsFlag) {
        this.openSmsFlag = openSmsFlag;
    }
    public String getOpenWechatFlag() {
        return openWechatFlag;
    }
    public void setOpenWechatFlag(String openWechatFlag) {
        this.openWechatFlag = openWechatFlag;
    }
    public String getOpenEmailFlag() {
        return openEmailFlag;
    }
    public void setOpenEmailFlag(String openEmailFlag) {
        this.openEmailFlag = openEmailFlag;
    }
    public String getOpenWatermark() {
        return openWatermark;
    }
    public void setOpenWatermark(String openWatermark) {
        this.openWatermark = openWatermark;
    }
    public String getSmsCaptcha() {
        return smsCaptcha;
    }
    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }
    public String getDataNoCopy() {
        return dataNoCopy;
    }
    public void setDataNoCopy(String dataNoCopy) {
        this.dataNoCopy = dataNoCopy;
    }
    public String getPsdLevel() {
        return psdLevel;
    }
    public void setPsdLevel(String psdLevel) {
        this.psdLevel = psdLevel;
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
    @Override
    public String toString() {
        // Concatenates every field in declaration order; null strings print as the text null
        // rather than throwing.
        return "OpenServiceBean [companyId=" + companyId + ", cashBalance=" + cashBalance + ", vantages=" + vantages + ", allSpace="
                + allSpace + ", usedSpace=" + usedSpace + ", calcNodeNum=" + calcNodeNum + ", linkDataNum=" + linkDataNum + ", maxUserNum="
                + maxUserNum + ", maxVisitNum=" + maxVisitNum + ", openSmsFlag=" + openSmsFlag + ", openWechatFlag=" + openWechatFlag
                + ", openEmailFlag=" + openEmailFlag + ", openWatermark=" + openWatermark + ", smsCaptcha=" + smsCaptcha + ", dataNoCopy="
                + dataNoCopy + ", psdLevel=" + psdLevel + ", adminId=" + adminId + ", adminTime=" + adminTime + "]";
    }
}
