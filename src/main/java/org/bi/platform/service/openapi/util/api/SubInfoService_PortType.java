/*
 * Declares the two remote operations, each taking a request message and returning a RespMessage,
 * with RemoteException reporting call failures.
 */
package org.bi.platform.service.openapi.util.api;

public interface SubInfoService_PortType extends java.rmi.Remote {
	public org.bi.platform.service.openapi.util.api.RespMessage queryOne(org.bi.platform.service.openapi.util.api.RequestMessageOne requestMessage) throws java.rmi.RemoteException;
	public org.bi.platform.service.openapi.util.api.RespMessage query(org.bi.platform.service.openapi.util.api.RequestMessage requestMessage) throws java.rmi.RemoteException;
}
