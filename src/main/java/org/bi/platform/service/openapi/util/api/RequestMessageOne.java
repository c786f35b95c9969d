/*
 * Carries the input of the queryOne operation, made of apiCode, clientID and reqSource, as the
 * requestMessageOne complex type that Apache Axis maps to XML. SubInfoServiceSoapBindingStub
 * registers this class against the same QName for bean serialization. The static TypeDesc here
 * tells the bean serializer and deserializer which element carries each property. The two string
 * elements may be omitted, while reqSource, an int, always has a value to send.
 */
package org.bi.platform.service.openapi.util.api;

public class RequestMessageOne  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	private String apiCode;

    private String clientID;

    /**
     * reqSource is an int, so it defaults to 0 when it is never set and is still sent.
     */
    private int reqSource;

    public RequestMessageOne() {
    }

    /**
     * Fills all three fields; Axis deserialization uses the no-argument constructor and the
     * setters instead.
     */
    public RequestMessageOne(
           String apiCode,
           String clientID,
           int reqSource) {
           this.apiCode = apiCode;
           this.clientID = clientID;
           this.reqSource = reqSource;
    }


    /**
     * Gets the apiCode value for this RequestMessageOne.
     * 
     * @return apiCode
     */
    public String getApiCode() {
        return apiCode;
    }


    /**
     * Sets the apiCode value for this RequestMessageOne.
     * 
     * @param apiCode
     */
    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }


    /**
     * Gets the clientID value for this RequestMessageOne.
     * 
     * @return clientID
     */
    public String getClientID() {
        return clientID;
    }


    /**
     * Sets the clientID value for this RequestMessageOne.
     * 
     * @param clientID
     */
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }


    /**
     * Gets the reqSource value for this RequestMessageOne.
     * 
     * @return reqSource
     */
    public int getReqSource() {
        return reqSource;
    }


    /**
     * Sets the reqSource value for this RequestMessageOne.
     * 
     * @param reqSource
     */
    public void setReqSource(int reqSource) {
        this.reqSource = reqSource;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(RequestMessageOne.class, true);

    static {
        // The QName set here matches the one the stub registers for this class; if the two
        // diverge, the stub's mapping and this descriptor describe different XML types. This block
        // runs after the typeDesc initializer above, which must stay first.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "requestMessageOne"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("apiCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "apiCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("clientID");
        elemField.setXmlName(new javax.xml.namespace.QName("", "clientID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("reqSource");
        elemField.setXmlName(new javax.xml.namespace.QName("", "reqSource"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Unlike apiCode and clientID, reqSource gets no setMinOccurs(0), so the descriptor treats
        // it as a required element.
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
        // Ignores mechType and builds a new BeanSerializer over the shared typeDesc.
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
        // Builds a BeanDeserializer that fills the bean through its setters, matching element
        // names against typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
