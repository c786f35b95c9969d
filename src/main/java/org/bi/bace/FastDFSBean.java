/*
 * Holds the tracker list, two timeouts and a charset that FastDFSUtil.login copies into the
 * FastDFS ClientGlobal settings before it connects; FastDFSUtil.exists fills one from DynamicParam
 * values when no connection is open.
 */
package org.bi.bace;

/**
 * FastDFS客户端的配置信息Bean
 */
public class FastDFSBean {

	// Tracker服务器，多个以逗号分隔，格式为host:port
	private String listTrackerServer = null;
	/**
	 * Both timeouts are passed to ClientGlobal unchanged, so they use whatever unit that library
	 * expects.
	 */
	private int connectTimeout = 5000;
	private int networkTimeout = 30000;
	private String charset = "ISO8859-1";

	public String getListTrackerServer() {
		return listTrackerServer;
	}
	public void setListTrackerServer(String listTrackerServer) {
		this.listTrackerServer = listTrackerServer;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public int getNetworkTimeout() {
		return networkTimeout;
	}
	public void setNetworkTimeout(int networkTimeout) {
		this.networkTimeout = networkTimeout;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
}
