/*
 * Client proxy that sends the queryOne and query SOAP 1.1 operations with Apache Axis and returns
 * the RespMessage each one replies with. The static setup builds one OperationDesc per operation.
 * The constructor records eight bean type mappings in four parallel vectors. createCall copies the
 * stub's cached settings onto a fresh Call and registers those mappings with the service the first
 * time a call is made. Both operations need a cached endpoint before they are invoked and throw
 * NoEndPointException when none is set.
 */
package org.bi.platform.service.openapi.util.api;

public class SubInfoServiceSoapBindingStub extends org.apache.axis.client.Stub implements org.bi.platform.service.openapi.util.api.SubInfoService_PortType {
    /**
     * The four vectors are parallel: index i in each holds one part of a mapping (Java class, XML
     * QName, serializer factory class, deserializer factory class). Entries must therefore always
     * be appended to all four together and in the same order.
     */
    @SuppressWarnings("rawtypes")
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    @SuppressWarnings("rawtypes")
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    @SuppressWarnings("rawtypes")
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    @SuppressWarnings("rawtypes")
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * This array is read by position: queryOne uses slot 0 and query uses slot 1, so the order set
     * in _initOperationDesc1 must match those callers.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // The array is sized for exactly the two operations filled in below; a third operation
        // would need a larger array.
        _operations = new org.apache.axis.description.OperationDesc[2];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("queryOne");
        // The input is one unqualified requestMessage element of type requestMessageOne; omittable
        // true lets a null argument be left out of the request.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "requestMessage"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "requestMessageOne"), org.bi.platform.service.openapi.util.api.RequestMessageOne.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        // The reply is read from an unqualified return element of type respMessage and converted
        // to RespMessage.
        oper.setReturnType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "respMessage"));
        oper.setReturnClass(org.bi.platform.service.openapi.util.api.RespMessage.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        // Wrapped document/literal: the parameters sit inside an element named after the
        // operation, with no SOAP encoding.
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("query");
        // Same shape as queryOne, except that the input element is typed requestMessage and maps
        // to RequestMessage.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "requestMessage"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "requestMessage"), org.bi.platform.service.openapi.util.api.RequestMessage.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "respMessage"));
        oper.setReturnClass(org.bi.platform.service.openapi.util.api.RespMessage.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[1] = oper;

    }

    public SubInfoServiceSoapBindingStub() throws org.apache.axis.AxisFault {
         // Passing null makes the next constructor create its own Axis Service; no endpoint is
         // set, so calls fail until one is supplied.
         this(null);
    }

    public SubInfoServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         // The type mappings are cached first, then the endpoint is stored where queryOne and
         // query check for it.
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public SubInfoServiceSoapBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A caller-supplied service is used as is, and it is cast to the Axis client Service just
        // below, so it must be one.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            Class cls;
            javax.xml.namespace.QName qName;
            // Every type here uses the bean serializer and deserializer factories, which work from
            // each class's static TypeDesc, getters and setters.
            Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
            Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
            // Eight classes are queued, one block each, and the QName in each block matches the
            // XML type named in that class's own TypeDesc (for example, headerResp for
            // HeaderResp).
            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "apiBaseInfo");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.ApiBaseInfo.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "headerResp");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.HeaderResp.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "paramInfo");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.ParamInfo.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "requestMessage");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.RequestMessage.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "requestMessageOne");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.RequestMessageOne.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "respMessage");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.RespMessage.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "resultInfo");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.ResultInfo.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "subsData");
            cachedSerQNames.add(qName);
            cls = org.bi.platform.service.openapi.util.api.SubsData.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);
    }

    @SuppressWarnings("rawtypes")
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // Each invocation gets a new Call, and only the stub settings that were actually set
            // are copied, so unset ones keep the Call's defaults.
            org.apache.axis.client.Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied onto the Call, so per-stub settings apply to each
            // request.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            synchronized (this) {
                // firstCall() returns true only once per stub, and the synchronized block makes
                // the first thread finish registering before another thread proceeds, so the
                // mappings are registered once.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(null);
                    // Walks the parallel vectors by index; for i = 1 this registers HeaderResp for
                    // the headerResp QName with the bean factories.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName =
                                (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        Class sf = (Class)
                             cachedSerFactories.get(i);
                        Class df = (Class)
                             cachedDeserFactories.get(i);
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }
            return _call;
        }
        catch (Throwable _t) {
            // Any failure while building or configuring the Call, including a RuntimeException,
            // reaches the caller as an AxisFault with the cause attached.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public org.bi.platform.service.openapi.util.api.RespMessage queryOne(org.bi.platform.service.openapi.util.api.RequestMessageOne requestMessage) throws java.rmi.RemoteException {
        // This check comes before the Call is built, so a stub without an endpoint fails fast
        // without touching the network.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[0]);
        // An empty SOAPActionURI combined with useSOAPAction true sends an empty SOAPAction
        // header.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        // Both xsi:type attributes and multi-ref encoding are turned off, so values are written
        // inline as plain literal elements.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "queryOne"));

        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(new Object[] {requestMessage});

        // A fault may come back as a returned RemoteException rather than a thrown one; it is
        // rethrown here so callers see it as an exception.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        // Attachments are pulled from the response only after a fault has been ruled out.
        extractAttachments(_call);
        try {
            // A direct cast is tried first. If the reply was deserialized to some other type, the
            // ClassCastException sends it through JavaUtils.convert instead. A null reply casts to
            // null.
            return (org.bi.platform.service.openapi.util.api.RespMessage) _resp;
        } catch (Exception _exception) {
            return (org.bi.platform.service.openapi.util.api.RespMessage) org.apache.axis.utils.JavaUtils.convert(_resp, org.bi.platform.service.openapi.util.api.RespMessage.class);
        }
    }

    public org.bi.platform.service.openapi.util.api.RespMessage query(org.bi.platform.service.openapi.util.api.RequestMessage requestMessage) throws java.rmi.RemoteException {
        // Same flow as queryOne, differing only in _operations[1], the operation QName and the
        // RequestMessage argument type.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "query"));

        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(new Object[] {requestMessage});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
        try {
            return (org.bi.platform.service.openapi.util.api.RespMessage) _resp;
        } catch (Exception _exception) {
            return (org.bi.platform.service.openapi.util.api.RespMessage) org.apache.axis.utils.JavaUtils.convert(_resp, org.bi.platform.service.openapi.util.api.RespMessage.class);
        }
    }

}
