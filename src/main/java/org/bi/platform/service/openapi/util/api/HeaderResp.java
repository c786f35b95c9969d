/*
 * Carries a single optional string, respResult, as the headerResp complex type of the service
 * namespace, so that Apache Axis can read and write it as XML. The static TypeDesc maps the bean
 * property to an unqualified respResult element of type xsd:string. The serializer factory methods
 * hand that same descriptor to the Axis bean serializer and deserializer, so the property name,
 * the getter and setter pair and the descriptor entry must stay in step.
 */
package org.bi.platform.service.openapi.util.api;

public class HeaderResp  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	private String respResult;

    public HeaderResp() {
    }

    public HeaderResp(
           String respResult) {
           this.respResult = respResult;
    }


    /**
     * Gets the respResult value for this HeaderResp.
     * 
     * @return respResult
     */
    public String getRespResult() {
        return respResult;
    }


    /**
     * Sets the respResult value for this HeaderResp.
     * 
     * @param respResult
     */
    public void setRespResult(String respResult) {
        this.respResult = respResult;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(HeaderResp.class, true);

    static {
        // This block runs after typeDesc is built because the field initializer sits above it;
        // moving the block higher would leave typeDesc null here. minOccurs 0 lets the element be
        // absent, and an absent element reads back as a null respResult.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "headerResp"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("respResult");
        elemField.setXmlName(new javax.xml.namespace.QName("", "respResult"));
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
        // mechType is ignored, and each call builds a new BeanSerializer bound to the one shared
        // typeDesc.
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
