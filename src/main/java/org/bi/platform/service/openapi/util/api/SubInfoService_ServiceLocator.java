/*
 * Builds client stubs for the single SubInfoServicePort. It keeps the port's address and port name
 * in mutable fields, and each request for a port reads them at that moment to create a new
 * SubInfoServiceSoapBindingStub, so changing the address later does not move stubs already handed
 * out. The getPort, getPorts and setEndpointAddress overloads answer the generic JAX-RPC Service
 * lookups by matching the port name or endpoint interface against that one port.
 */
package org.bi.platform.service.openapi.util.api;

public class SubInfoService_ServiceLocator extends org.apache.axis.client.Service implements org.bi.platform.service.openapi.util.api.SubInfoService_Service {

	private static final long serialVersionUID = 1L;

	public SubInfoService_ServiceLocator() {
    }


    public SubInfoService_ServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public SubInfoService_ServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Default address, replaced through setSubInfoServicePortEndpointAddress or
     * setEndpointAddress.
     */
    private String SubInfoServicePort_address = "http://localhost:7008/esbService/ws/SubInfoService";

    public String getSubInfoServicePortAddress() {
        return SubInfoServicePort_address;
    }
    private String SubInfoServicePortWSDDServiceName = "SubInfoServicePort";

    public String getSubInfoServicePortWSDDServiceName() {
        return SubInfoServicePortWSDDServiceName;
    }

    public void setSubInfoServicePortWSDDServiceName(String name) {
        SubInfoServicePortWSDDServiceName = name;
    }

    public org.bi.platform.service.openapi.util.api.SubInfoService_PortType getSubInfoServicePort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address string is reported as a ServiceException wrapping the
            // MalformedURLException.
            endpoint = new java.net.URL(SubInfoServicePort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getSubInfoServicePort(endpoint);
    }

    public org.bi.platform.service.openapi.util.api.SubInfoService_PortType getSubInfoServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            org.bi.platform.service.openapi.util.api.SubInfoServiceSoapBindingStub _stub = new org.bi.platform.service.openapi.util.api.SubInfoServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getSubInfoServicePortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setSubInfoServicePortEndpointAddress(String address) {
        SubInfoServicePort_address = address;
    }


    // Use to get a proxy class for SubInfoServicePort
    @SuppressWarnings("rawtypes")
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts the port interface itself or any type that extends or implements it;
            // anything else falls through to the exception below.
            if (org.bi.platform.service.openapi.util.api.SubInfoService_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                org.bi.platform.service.openapi.util.api.SubInfoServiceSoapBindingStub _stub = new org.bi.platform.service.openapi.util.api.SubInfoServiceSoapBindingStub(new java.net.URL(SubInfoServicePort_address), this);
                _stub.setPortName(getSubInfoServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    // Use to get a proxy class for SubInfoServicePort
    @SuppressWarnings("rawtypes")
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a name in any namespace with this local part gets
        // the default stub.
        if ("SubInfoServicePort".equals(inputPortName)) {
            return getSubInfoServicePort();
        }
        else  {
            // For other names the stub is chosen by interface alone and then relabeled with the
            // requested port name; an unsupported interface throws before the cast.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "SubInfoService");
    }

    private java.util.HashSet ports = null;

    @SuppressWarnings({ "rawtypes", "unchecked" })
	public java.util.Iterator getPorts() {
        // Built on the first call and reused afterwards; it holds exactly one port name.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://api.ws.esb.asiainfo.com", "SubInfoServicePort"));
        }
        return ports.iterator();
    }

    public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {
        // Port names other than SubInfoServicePort are rejected, since this locator keeps no other
        // address.
        if ("SubInfoServicePort".equals(portName)) {
            setSubInfoServicePortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
        // A null QName raises NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
