/*
 * Wraps the SubInfoService port so callers can use it like a local object. On construction it asks
 * SubInfoService_ServiceLocator for a stub and either pushes a caller-given endpoint address into
 * it or reads the stub's default address back into _endpoint. The two query methods forward to
 * that stub, first retrying setup while no stub exists.
 */
package org.bi.platform.service.openapi.util.api;

public class SubInfoServiceProxy implements org.bi.platform.service.openapi.util.api.SubInfoService_PortType {
  private String _endpoint = null;
  /**
   * Null until the locator returns a stub; every forwarding method retries setup while it is null.
   */
  private org.bi.platform.service.openapi.util.api.SubInfoService_PortType subInfoService_PortType = null;
  
  public SubInfoServiceProxy() {
    _initSubInfoServiceProxy();
  }
  
  public SubInfoServiceProxy(String endpoint) {
    // The address is stored before setup so the new stub is pointed at it instead of the locator's
    // default.
    _endpoint = endpoint;
    _initSubInfoServiceProxy();
  }
  
  private void _initSubInfoServiceProxy() {
    // If the locator throws ServiceException or returns null, the stub stays null and _endpoint
    // keeps its previous value.
    try {
      subInfoService_PortType = (new org.bi.platform.service.openapi.util.api.SubInfoService_ServiceLocator()).getSubInfoServicePort();
      if (subInfoService_PortType != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)subInfoService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)subInfoService_PortType)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Updates an existing stub at once; if none exists yet, the stored address is applied when setup
   * runs later.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (subInfoService_PortType != null)
      ((javax.xml.rpc.Stub)subInfoService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
    
  }
  
  public org.bi.platform.service.openapi.util.api.SubInfoService_PortType getSubInfoService_PortType() {
    if (subInfoService_PortType == null)
      _initSubInfoServiceProxy();
    return subInfoService_PortType;
  }
  
  public org.bi.platform.service.openapi.util.api.RespMessage queryOne(org.bi.platform.service.openapi.util.api.RequestMessageOne requestMessage) throws java.rmi.RemoteException{
    if (subInfoService_PortType == null)
      _initSubInfoServiceProxy();
    return subInfoService_PortType.queryOne(requestMessage);
  }
  
  public org.bi.platform.service.openapi.util.api.RespMessage query(org.bi.platform.service.openapi.util.api.RequestMessage requestMessage) throws java.rmi.RemoteException{
    if (subInfoService_PortType == null)
      _initSubInfoServiceProxy();
    return subInfoService_PortType.query(requestMessage);
  }
  
  
}
