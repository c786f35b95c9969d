/*
 * Declares how a client reads the port address and obtains the port, either at that address or at
 * a given URL.
 */
package org.bi.platform.service.openapi.util.api;

public interface SubInfoService_Service extends javax.xml.rpc.Service {
    public String getSubInfoServicePortAddress();

    public SubInfoService_PortType getSubInfoServicePort() throws javax.xml.rpc.ServiceException;

    public SubInfoService_PortType getSubInfoServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
