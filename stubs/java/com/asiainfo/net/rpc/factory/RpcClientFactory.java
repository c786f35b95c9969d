package com.asiainfo.net.rpc.factory;

import org.bi.app.handle.api.AppHandleService;

/**
 * Stand-in for the outside RPC client factory (com.asiainfo.net.rpc.factory.RpcClientFactory).
 * It opens no channel: for AppHandleService.Iface it hands out the logging stand-in.
 */
public class RpcClientFactory {

	/**
	 * @param serviceName the interface's class name
	 * @return a client of that service
	 */
	public static Object openChannel(String serviceName) {
		if (AppHandleService.Iface.class.getName().equals(serviceName)) {
			return new AppHandleService.LoggingClient();
		}
		throw new IllegalArgumentException("no stand-in for " + serviceName);
	}
}
