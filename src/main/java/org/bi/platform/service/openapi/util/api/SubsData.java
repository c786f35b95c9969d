/*
 * Holds one record of a response: an ApiBaseInfo plus arrays of ParamInfo and ResultInfo entries,
 * reached through whole-array and per-index accessors. Like RespMessage, it carries a static Axis
 * TypeDesc that fixes its XML shape and static factories that pass that descriptor to bean
 * serializers. Unlike RespMessage's wrapped array, both arrays here are described as repeated,
 * nillable elements with no upper bound. equals and hashCode are synchronized, compare or sum all
 * three fields, and use per-instance flags so a call that re-enters on the same instance returns
 * instead of recursing.
 */
package org.bi.platform.service.openapi.util.api;

public class SubsData  implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
	private org.bi.platform.service.openapi.util.api.ApiBaseInfo apiBaseInfo;

    /**
     * paramsInfo and resultsInfo may be null; the per-index accessors need an array of sufficient
     * length set beforehand.
     */
    private org.bi.platform.service.openapi.util.api.ParamInfo[] paramsInfo;

    private org.bi.platform.service.openapi.util.api.ResultInfo[] resultsInfo;

    public SubsData() {
    }

    public SubsData(
           org.bi.platform.service.openapi.util.api.ApiBaseInfo apiBaseInfo,
           org.bi.platform.service.openapi.util.api.ParamInfo[] paramsInfo,
           org.bi.platform.service.openapi.util.api.ResultInfo[] resultsInfo) {
           this.apiBaseInfo = apiBaseInfo;
           this.paramsInfo = paramsInfo;
           this.resultsInfo = resultsInfo;
    }


    /**
     * Gets the apiBaseInfo value for this SubsData.
     * 
     * @return apiBaseInfo
     */
    public org.bi.platform.service.openapi.util.api.ApiBaseInfo getApiBaseInfo() {
        return apiBaseInfo;
    }


    /**
     * Sets the apiBaseInfo value for this SubsData.
     * 
     * @param apiBaseInfo
     */
    public void setApiBaseInfo(org.bi.platform.service.openapi.util.api.ApiBaseInfo apiBaseInfo) {
        this.apiBaseInfo = apiBaseInfo;
    }


    /**
     * Gets the paramsInfo value for this SubsData.
     * 
     * @return paramsInfo
     */
    public org.bi.platform.service.openapi.util.api.ParamInfo[] getParamsInfo() {
        return paramsInfo;
    }


    /**
     * Sets the paramsInfo value for this SubsData.
     * 
     * @param paramsInfo
     */
    public void setParamsInfo(org.bi.platform.service.openapi.util.api.ParamInfo[] paramsInfo) {
        this.paramsInfo = paramsInfo;
    }

    /**
     * Reads straight from the array: a null array throws NullPointerException and an index outside
     * 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public org.bi.platform.service.openapi.util.api.ParamInfo getParamsInfo(int i) {
        return this.paramsInfo[i];
    }

    /**
     * Overwrites one slot of the existing array and cannot grow it; a different length needs
     * setParamsInfo with a whole new array.
     */
    public void setParamsInfo(int i, org.bi.platform.service.openapi.util.api.ParamInfo _value) {
        this.paramsInfo[i] = _value;
    }


    /**
     * Gets the resultsInfo value for this SubsData.
     * 
     * @return resultsInfo
     */
    public org.bi.platform.service.openapi.util.api.ResultInfo[] getResultsInfo() {
        return resultsInfo;
    }


    /**
     * Sets the resultsInfo value for this SubsData.
     * 
     * @param resultsInfo
     */
    public void setResultsInfo(org.bi.platform.service.openapi.util.api.ResultInfo[] resultsInfo) {
        this.resultsInfo = resultsInfo;
    }

    /**
     * Same rules as getParamsInfo(int): a null array or an out-of-range index throws.
     */
    public org.bi.platform.service.openapi.util.api.ResultInfo getResultsInfo(int i) {
        return this.resultsInfo[i];
    }

    /**
     * Writes into the existing array only, like setParamsInfo(int, ParamInfo).
     */
    public void setResultsInfo(int i, org.bi.platform.service.openapi.util.api.ResultInfo _value) {
        this.resultsInfo[i] = _value;
    }

    /**
     * Non-null only while an equals call on this instance is running, when it holds the object
     * being compared.
     */
    private Object __equalsCalc = null;
    @Override
	public synchronized boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof SubsData)) return false;
        SubsData other = (SubsData) obj;
        if (this == obj) {
            return true;
        }
        // Re-entry during a comparison answers true for the object already under comparison and
        // false for any other, so mutually referring objects do not recurse without end.
        if (__equalsCalc != null) {
            if (__equalsCalc == obj) {
                return true;
            } else {
                return false;
            }
        }
        __equalsCalc = obj;
        boolean _equals;
        // All three fields must match; each matches when both sides are null or the non-null
        // side's equals or Arrays.equals holds, and Arrays.equals also needs equal lengths, so
        // arrays with identical leading entries but different lengths differ.
        _equals = true && 
            ((this.apiBaseInfo==null && other.getApiBaseInfo()==null) || 
             (this.apiBaseInfo!=null &&
              this.apiBaseInfo.equals(other.getApiBaseInfo()))) &&
            ((this.paramsInfo==null && other.getParamsInfo()==null) || 
             (this.paramsInfo!=null &&
              java.util.Arrays.equals(this.paramsInfo, other.getParamsInfo()))) &&
            ((this.resultsInfo==null && other.getResultsInfo()==null) || 
             (this.resultsInfo!=null &&
              java.util.Arrays.equals(this.resultsInfo, other.getResultsInfo())));
        // Must be reset, or the next comparison with a different object would return false at
        // once.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    @Override
	public synchronized int hashCode() {
        // Nested calls on the same instance while the hash is being built add 0.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sum of 1, the base-info hash and every non-null, non-array element of both arrays, e.g.
        // base 10, params hashing 2 and 4, results hashing 7 give 1 + 10 + 2 + 4 + 7 = 24; equal
        // objects still hash alike because equals needs every element to match.
        int _hashCode = 1;
        if (getApiBaseInfo() != null) {
            _hashCode += getApiBaseInfo().hashCode();
        }
        if (getParamsInfo() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getParamsInfo());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getParamsInfo(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getResultsInfo() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getResultsInfo());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getResultsInfo(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // Resetting the flag lets later calls compute normally instead of returning 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SubsData.class, true);

    static {
        // apiBaseInfo is optional and not nillable; both arrays are optional, nillable and
        // unbounded, so each entry appears as its own repeated paramsInfo or resultsInfo element
        // without a wrapper.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "subsData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("apiBaseInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "apiBaseInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "apiBaseInfo"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paramsInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paramsInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "paramInfo"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultsInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultsInfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "resultInfo"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        elemField.setMaxOccursUnbounded(true);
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
        // A new serializer per call, always built on the one static descriptor, so changes to the
        // XML mapping belong in the static block.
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
