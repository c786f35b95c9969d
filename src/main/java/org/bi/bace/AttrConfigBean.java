package org.bi.bace;

/**
 * 字段配置Bean：数据连接中使用，与资源管理的字段配置相同
 */
public class AttrConfigBean extends org.bi.platform.service.resmanage.bean.AttrConfigBean {
}
