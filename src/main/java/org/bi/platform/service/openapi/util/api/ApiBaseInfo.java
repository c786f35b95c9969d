package org.bi.platform.service.openapi.util.api;

public class ApiBaseInfo  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	private String accessKey;

    private String apiCode;

    private String apiName;

    private String apiUrl;

    private String clientId;

    private String isDes;

    private String passWord;

    public ApiBaseInfo() {
    }

    public ApiBaseInfo(
           String accessKey,
           String apiCode,
           String apiName,
           String apiUrl,
           String clientId,
           String isDes,
           String passWord) {
           this.accessKey = accessKey;
           this.apiCode = apiCode;
           this.apiName = apiName;
           this.apiUrl = apiUrl;
           this.clientId = clientId;
           this.isDes = isDes;
           this.passWord = passWord;
    }


    /**
     * Gets the accessKey value for this ApiBaseInfo.
     * 
     * @return accessKey
     */
    public String getAccessKey() {
        return accessKey;
    }


    /**
     * Sets the accessKey value for this ApiBaseInfo.
     * 
     * @param accessKey
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }


    /**
     * Gets the apiCode value for this ApiBaseInfo.
     * 
     * @return apiCode
     */
    public String getApiCode() {
        return apiCode;
    }


    /**
     * Sets the apiCode value for this ApiBaseInfo.
     * 
     * @param apiCode
     */
    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }


    /**
     * Gets the apiName value for this ApiBaseInfo.
     * 
     * @return apiName
     */
    public String getApiName() {
        return apiName;
    }


    /**
     * Sets the apiName value for this ApiBaseInfo.
     * 
     * @param apiName
     */
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }


    /**
     * Gets the apiUrl value for this ApiBaseInfo.
     * 
     * @return apiUrl
     */
    public String getApiUrl() {
        return apiUrl;
    }


    /**
     * Sets the apiUrl value for this ApiBaseInfo.
     * 
     * @param apiUrl
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }


    /**
     * Gets the clientId value for this ApiBaseInfo.
     * 
     * @return clientId
     */
    public String getClientId() {
        return clientId;
    }


    /**
     * Sets the clientId value for this ApiBaseInfo.
     * 
     * @param clientId
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    /**
     * Gets the isDes value for this ApiBaseInfo.
     * 
     * @return isDes
     */
    public String getIsDes() {
        return isDes;
    }


    /**
     * Sets the isDes value for this ApiBaseInfo.
     * 
     * @param isDes
     */
    public void setIsDes(String isDes) {
        this.isDes = isDes;
    }


    /**
     * Gets the passWord value for this ApiBaseInfo.
     * 
     * @return passWord
     */
    public String getPassWord() {
        return passWord;
    }


    /**
     * Sets the passWord value for this ApiBaseInfo.
     * 
     * @param passWord
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ApiBaseInfo.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "apiBaseInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("accessKey");
        elemField.setXmlName(new javax.xml.namespace.QName("", "accessKey"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("apiCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "apiCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("apiName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "apiName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("apiUrl");
        elemField.setXmlName(new javax.xml.namespace.QName("", "apiUrl"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("clientId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "clientId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("isDes");
        elemField.setXmlName(new javax.xml.namespace.QName("", "isDes"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("passWord");
        elemField.setXmlName(new javax.xml.namespace.QName("", "passWord"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           @SuppressWarnings("rawtypes") Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           @SuppressWarnings("rawtypes") Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
