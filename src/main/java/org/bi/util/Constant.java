package org.bi.util;

/**
 * 平台的常量
 */
public class Constant {

	// 数据源接入方式：2-直连(不复制数据)
	public static final String INTERFACE_FLAG_CONNECT = "2";

	/**
	 * 数据命令的分发方式：KAFKA-消息中间件，RPC-远程调用
	 */
	public enum NetTypeEnum {
		KAFKA("KAFKA"), RPC("RPC");

		private String value;

		private NetTypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	// 数据命令的分发方式(设置)：本平台用RPC
	public static String NET_TYPE = NetTypeEnum.RPC.getValue();

	// 字段类别：1-普通字段
	public static final String DATA_ATTR_CLASS_COMMON = "1";

	// 服务编码：存储空间扩容
	public static final String SERVICE_CODE_STORAGE = "FW10001";

	// 服务编码：用户数扩容
	public static final String SERVICE_CODE_USERNUM = "FW10002";
}
