/*
 * Holds one parameter description, made of isDes, paramCode, paramName, paramRuleData,
 * paramRuleType and paramType, as the paramInfo complex type that Apache Axis maps to and from
 * XML. Values go in through the full constructor or the setters and come out through the getters,
 * which Axis bean serialization calls by property name. The static block registers one element
 * descriptor per field, and getSerializer and getDeserializer pass that shared descriptor to the
 * Axis bean serializer and deserializer. A field added here needs a getter, a setter and a
 * matching descriptor entry before it appears on the wire.
 */
package org.bi.platform.service.openapi.util.api;

public class ParamInfo  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	/**
	 * This field is a primitive int, so an unset value is 0 rather than null, and it cannot signal
	 * absence the way the string fields can.
	 */
	private int isDes;

    private String paramCode;

    private String paramName;

    private String paramRuleData;

    private String paramRuleType;

    private String paramType;

    public ParamInfo() {
    }

    /**
     * Assigns every field from the arguments, in declaration order. Axis bean deserialization
     * builds instances through the no-argument constructor and the setters, so that constructor
     * must stay.
     */
    public ParamInfo(
           int isDes,
           String paramCode,
           String paramName,
           String paramRuleData,
           String paramRuleType,
           String paramType) {
           this.isDes = isDes;
           this.paramCode = paramCode;
           this.paramName = paramName;
           this.paramRuleData = paramRuleData;
           this.paramRuleType = paramRuleType;
           this.paramType = paramType;
    }


    /**
     * Gets the isDes value for this ParamInfo.
     * 
     * @return isDes
     */
    public int getIsDes() {
        return isDes;
    }


    /**
     * Sets the isDes value for this ParamInfo.
     * 
     * @param isDes
     */
    public void setIsDes(int isDes) {
        this.isDes = isDes;
    }


    /**
     * Gets the paramCode value for this ParamInfo.
     * 
     * @return paramCode
     */
    public String getParamCode() {
        return paramCode;
    }


    /**
     * Sets the paramCode value for this ParamInfo.
     * 
     * @param paramCode
     */
    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }


    /**
     * Gets the paramName value for this ParamInfo.
     * 
     * @return paramName
     */
    public String getParamName() {
        return paramName;
    }


    /**
     * Sets the paramName value for this ParamInfo.
     * 
     * @param paramName
     */
    public void setParamName(String paramName) {
        this.paramName = paramName;
    }


    /**
     * Gets the paramRuleData value for this ParamInfo.
     * 
     * @return paramRuleData
     */
    public String getParamRuleData() {
        return paramRuleData;
    }


    /**
     * Sets the paramRuleData value for this ParamInfo.
     * 
     * @param paramRuleData
     */
    public void setParamRuleData(String paramRuleData) {
        this.paramRuleData = paramRuleData;
    }


    /**
     * Gets the paramRuleType value for this ParamInfo.
     * 
     * @return paramRuleType
     */
    public String getParamRuleType() {
        return paramRuleType;
    }


    /**
     * Sets the paramRuleType value for this ParamInfo.
     * 
     * @param paramRuleType
     */
    public void setParamRuleType(String paramRuleType) {
        this.paramRuleType = paramRuleType;
    }


    /**
     * Gets the paramType value for this ParamInfo.
     * 
     * @return paramType
     */
    public String getParamType() {
        return paramType;
    }


    /**
     * Sets the paramType value for this ParamInfo.
     * 
     * @param paramType
     */
    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ParamInfo.class, true);

    static {
        // This block must stay below the typeDesc initializer, or typeDesc would still be null
        // when it runs. It adds one descriptor for each of the six fields.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "paramInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("isDes");
        elemField.setXmlName(new javax.xml.namespace.QName("", "isDes"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // isDes is the only element without setMinOccurs(0), since an int always has a value to
        // write.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paramCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paramCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // With minOccurs 0 and nillable false, a null string is left out entirely instead of being
        // written as nil, and a missing element reads back as null.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paramName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paramName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paramRuleData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paramRuleData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paramRuleType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paramRuleType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paramType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paramType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared static descriptor itself, not a copy, so changes made through it
        // affect every later serialization of this class.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           @SuppressWarnings("rawtypes") Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not consulted; a fresh BeanSerializer is returned on each call, sharing the
        // static typeDesc.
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
        // Follows the same pattern as getSerializer: the deserializer fills fields by matching
        // child element names against typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
