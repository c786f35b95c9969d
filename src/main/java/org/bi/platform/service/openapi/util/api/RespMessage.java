/*
 * Holds one SOAP response: a header object and an array of SubsData records, as a serializable
 * bean whose getters and setters read and write both fields directly. A static Axis TypeDesc maps
 * the two fields to XML elements, and the static getSerializer and getDeserializer hand that same
 * descriptor to Axis bean serializers, so the XML shape of a response is set only by the static
 * block. equals and hashCode are synchronized and compare or combine the header and the array
 * element by element. Each uses a per-instance flag so that a re-entrant call on the same instance
 * returns at once instead of recursing.
 */
package org.bi.platform.service.openapi.util.api;

public class RespMessage  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	private org.bi.platform.service.openapi.util.api.HeaderResp headerResp;

    /**
     * May be null or hold null entries; the constructor and setter store the caller's array
     * reference as given.
     */
    private org.bi.platform.service.openapi.util.api.SubsData[] respData;

    public RespMessage() {
    }

    public RespMessage(
           org.bi.platform.service.openapi.util.api.HeaderResp headerResp,
           org.bi.platform.service.openapi.util.api.SubsData[] respData) {
           this.headerResp = headerResp;
           this.respData = respData;
    }


    /**
     * Gets the headerResp value for this RespMessage.
     * 
     * @return headerResp
     */
    public org.bi.platform.service.openapi.util.api.HeaderResp getHeaderResp() {
        return headerResp;
    }


    /**
     * Sets the headerResp value for this RespMessage.
     * 
     * @param headerResp
     */
    public void setHeaderResp(org.bi.platform.service.openapi.util.api.HeaderResp headerResp) {
        this.headerResp = headerResp;
    }


    /**
     * Gets the respData value for this RespMessage.
     * 
     * @return respData
     */
    public org.bi.platform.service.openapi.util.api.SubsData[] getRespData() {
        return respData;
    }


    /**
     * Sets the respData value for this RespMessage.
     * 
     * @param respData
     */
    public void setRespData(org.bi.platform.service.openapi.util.api.SubsData[] respData) {
        this.respData = respData;
    }

    /**
     * Holds the object being compared while an equals call on this instance is running, and is
     * null otherwise.
     */
    private Object __equalsCalc = null;
    @Override
	public synchronized boolean equals(Object obj) {
        if (obj == null) return false;
        // The type check runs before the identity test, so null or any other type returns false at
        // once.
        if (!(obj instanceof RespMessage)) return false;
        RespMessage other = (RespMessage) obj;
        if (this == obj) {
            return true;
        }
        // A non-null marker means this call re-entered during a comparison; it answers true only
        // for the object already under comparison, which stops endless recursion through objects
        // that refer back to this one.
        if (__equalsCalc != null) {
            if (__equalsCalc == obj) {
                return true;
            } else {
                return false;
            }
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each field matches when both sides are null or the non-null side equals the other;
        // Arrays.equals also requires equal lengths and compares elements pairwise with their own
        // equals.
        _equals = true && 
            ((this.headerResp==null && other.getHeaderResp()==null) || 
             (this.headerResp!=null &&
              this.headerResp.equals(other.getHeaderResp()))) &&
            ((this.respData==null && other.getRespData()==null) || 
             (this.respData!=null &&
              java.util.Arrays.equals(this.respData, other.getRespData())));
        // Clearing the marker is required, or every later equals call would take the re-entry
        // branch above.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    @Override
	public synchronized int hashCode() {
        // A nested call made while the sum is being built contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the header hash plus the hash of every non-null, non-array element,
        // e.g. header 5 and elements hashing 3 and null give 1 + 5 + 3 = 9; element order does not
        // change the result.
        int _hashCode = 1;
        if (getHeaderResp() != null) {
            _hashCode += getHeaderResp().hashCode();
        }
        if (getRespData() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getRespData());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRespData(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(RespMessage.class, true);

    static {
        // Both elements are optional (minOccurs 0) and not nillable, and the array items are
        // written as child elements named subsData.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "respMessage"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("headerResp");
        elemField.setXmlName(new javax.xml.namespace.QName("", "headerResp"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "headerResp"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("respData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "respData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "subsData"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setItemQName(new javax.xml.namespace.QName("", "subsData"));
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
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer per call from the passed Java and XML types and the shared
        // static descriptor.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
