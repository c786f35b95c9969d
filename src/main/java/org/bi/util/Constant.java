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

	// 数据集属性类别：1-普通属性(系统生成)
	public static final String DATA_ATTR_CLASS_COMMON = "1";
	// 数据集属性类别：2-自定义属性(手动添加)
	public static final String DATA_ATTR_CLASS_CUSTOM = "2";
	// 数据集属性类别：3-计算属性
	public static final String DATA_ATTR_CLASS_REPORT = "3";
	// 数据集属性类别：4-日期格式化属性
	public static final String DATA_ATTR_CLASS_FORMAT = "4";
	// 数据集属性类别：5-条件(个性化)属性
	public static final String DATA_ATTR_CLASS_PERSONAL = "5";
	// 日期格式化属性编码的前缀
	public static final String DATA_ATTR_PREFIX = "F";
	// 图表类型：指标卡
	public static final String ECHARTS_TYPE_INDICATOR = "indicator";
	// 图表类型：矩形树图
	public static final String ECHARTS_TYPE_TREEMAP = "treemap";
	// 条件属性的结果类型：属性
	public static final String SEARCH_RESULT_ATTR = "attr";
	// 条件属性的结果类型：常量
	public static final String SEARCH_RESULT_CONSTANT = "constant";
	// 条件属性的结果类型：无(结果为是或否)
	public static final String SEARCH_RESULT_NULL = "null";

	// 操作类型：新增
	public static final String OPTYPE_ADD = "add";

	// 操作类型：修改
	public static final String OPTYPE_EDIT = "edit";
}
