/*
 * Describes one result entry, made of resultCode, resultLength, resultName and resultType, as the
 * resultInfo complex type mapped by Apache Axis. Instances are made either through the no-argument
 * constructor and the setters during deserialization or through the four-argument constructor, and
 * are read back through the getters. The static TypeDesc lists one element per field. The bean
 * serializer and deserializer returned by the factory methods use it to match properties to XML
 * elements.
 */
package org.bi.platform.service.openapi.util.api;

public class ResultInfo  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	private String resultCode;

    /**
     * resultLength is a primitive, so if a reply arrives without this element the field keeps 0.
     */
    private int resultLength;

    private String resultName;

    private String resultType;

    public ResultInfo() {
    }

    /**
     * Takes its arguments in the same order as the fields are declared: code, length, name, type.
     */
    public ResultInfo(
           String resultCode,
           int resultLength,
           String resultName,
           String resultType) {
           this.resultCode = resultCode;
           this.resultLength = resultLength;
           this.resultName = resultName;
           this.resultType = resultType;
    }


    /**
     * Gets the resultCode value for this ResultInfo.
     * 
     * @return resultCode
     */
    public String getResultCode() {
        return resultCode;
    }


    /**
     * Sets the resultCode value for this ResultInfo.
     * 
     * @param resultCode
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }


    /**
     * Gets the resultLength value for this ResultInfo.
     * 
     * @return resultLength
     */
    public int getResultLength() {
        return resultLength;
    }


    /**
     * Sets the resultLength value for this ResultInfo.
     * 
     * @param resultLength
     */
    public void setResultLength(int resultLength) {
        this.resultLength = resultLength;
    }


    /**
     * Gets the resultName value for this ResultInfo.
     * 
     * @return resultName
     */
    public String getResultName() {
        return resultName;
    }


    /**
     * Sets the resultName value for this ResultInfo.
     * 
     * @param resultName
     */
    public void setResultName(String resultName) {
        this.resultName = resultName;
    }


    /**
     * Gets the resultType value for this ResultInfo.
     * 
     * @return resultType
     */
    public String getResultType() {
        return resultType;
    }


    /**
     * Sets the resultType value for this ResultInfo.
     * 
     * @param resultType
     */
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ResultInfo.class, true);

    static {
        // This block must run after typeDesc is created by the initializer above, or it would act
        // on null.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "resultInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The string fields carry minOccurs 0 and nillable false, so a null value is omitted from
        // the message and an absent element leaves the field null.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultLength");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultLength"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // resultLength is not given minOccurs 0, so unlike the strings it is described as a
        // required element.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the single shared descriptor, not a copy.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           @SuppressWarnings("rawtypes") Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not used; every call returns a new BeanSerializer over typeDesc.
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
        // Deserialization fills a ResultInfo through its setters, matched by element name via
        // typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
