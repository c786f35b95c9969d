-- 平台的初始数据，应用启动时执行(已有的行保持不变)
-- 系统参数：覆盖DynamicParam中同名变量的默认值，指向其他机器的地址均指向本机
INSERT IGNORE INTO sys_param (sys_id, param_code, param_value, param_desc) VALUES
	('BI_WEB_PLATFORM', 'API_SUBSCRIBE_URL', 'http://127.0.0.1:9080/esbService/ws/SubInfoService?wsdl', '订阅API接口URL'),
	('BI_WEB_PLATFORM', 'API_SUBSCRIBE_URL_NAMESPACE', 'http://127.0.0.1:9080/esbService', '订阅API接口命名空间'),
	('BI_WEB_PLATFORM', 'FASTDFS_TRACKER_SERVER', '127.0.0.1:22122', 'FastDFS的Tracker服务器'),
	('BI_WEB_PLATFORM', 'FTP_SERVER_IP', '127.0.0.1', 'FTP服务器IP'),
	('BI_WEB_PLATFORM', 'EMAIL_SMPT', '127.0.0.1:3025', '发送邮件的SMTP服务器'),
	('BI_WEB_PLATFORM', 'EMAIL_FROM_ADDRESS', 'noreply@localhost', '发件人地址'),
	('BI_WEB_PLATFORM', 'EMAIL_SEND_LOGIN_NAME', 'noreply', 'SMTP认证用户名'),
	('BI_WEB_PLATFORM', 'EMAIL_SEND_LOGIN_PWD', 'noreply', 'SMTP认证密码'),
	('BI_WEB_PLATFORM', 'DACP_DB_URL', 'http://127.0.0.1:9090/dacp/db', '获取DACP所有数据库URL'),
	('BI_WEB_PLATFORM', 'DACP_DB_URL_SINGLE', 'http://127.0.0.1:9090/dacp/db-single', '获取DACP指定数据库URL'),
	('BI_WEB_PLATFORM', 'DACP_TABLE_URL_SINGLE', 'http://127.0.0.1:9090/dacp/table-single', '获取DACP指定数据库下所有表URL'),
	('BI_WEB_PLATFORM', 'DACP_TABLE_URL', 'http://127.0.0.1:9090/dacp/table/', '获取DACP指定表URL'),
	('BI_WEB_PLATFORM', 'DACP_FIELD_URL', 'http://127.0.0.1:9090/dacp/field', '获取DACP数据表指定字段URL');

-- 角色：A-企业管理员，B-普通用户
INSERT IGNORE INTO job_info (job_id, job_name, index_func_id) VALUES
	('A', '企业管理员', 'MYHOME_INDEX'),
	('B', '普通用户', 'MYHOME_INDEX');

INSERT IGNORE INTO sys_info (sys_id, sys_name, order_id) VALUES
	('SYS_HOME', '首页', 1),
	('SYS_REPORT', '我的报表', 2),
	('SYS_RES', '资源管理', 3),
	('SYS_OPENAPI', '开放接口', 4),
	('SYS_MANAGE', '系统管理', 5);

INSERT IGNORE INTO sys_folder (folder_id, folder_name, parent_id, sys_id, order_id) VALUES
	('FD_DATA', '数据管理', 'SYS_RES', 'SYS_RES', 1),
	('FD_CONFIG', '数据配置', 'SYS_RES', 'SYS_RES', 2),
	('FD_COMPANY', '企业管理', 'SYS_MANAGE', 'SYS_MANAGE', 1),
	('FD_SYSTEM', '系统设置', 'SYS_MANAGE', 'SYS_MANAGE', 2),
	('FD_PERSON', '个人中心', 'SYS_MANAGE', 'SYS_MANAGE', 3);

INSERT IGNORE INTO sys_func (func_id, func_name, folder_id, sys_id, page_url, order_id) VALUES
	('MYHOME_INDEX', '我的首页', 'SYS_HOME', 'SYS_HOME', '/platform/myhome/home', 1),
	('REPORT_VIEW', '报表查看', 'SYS_REPORT', 'SYS_REPORT', '/platform/myreport/view/report-list', 2),
	('REPORT_MANAGE', '报表管理', 'SYS_REPORT', 'SYS_REPORT', '/platform/myreport/manage/report-list', 3),
	('REPORT_TPL', '报表模板', 'SYS_REPORT', 'SYS_REPORT', '/platform/myreport/tpl/report-tpl', 4),
	('DATA_LIST', '数据列表', 'FD_DATA', 'SYS_RES', '/platform/resmanage/data/data-list', 5),
	('DATA_DB', '数据库管理', 'FD_DATA', 'SYS_RES', '/platform/resmanage/db/data-db', 6),
	('DATA_LINK', '数据关联', 'FD_DATA', 'SYS_RES', '/platform/resmanage/datalink/data-link', 7),
	('TABLE_VIEW', '数据视图', 'FD_DATA', 'SYS_RES', '/platform/resmanage/tableview/table-view', 8),
	('DIM_LIST', '维度管理', 'FD_CONFIG', 'SYS_RES', '/platform/resmanage/dim/dim-list', 9),
	('CALIBER_LIST', '口径管理', 'FD_CONFIG', 'SYS_RES', '/platform/resmanage/caliber/caliber-list', 10),
	('CLASSIFY_LIST', '分类管理', 'FD_CONFIG', 'SYS_RES', '/platform/resmanage/classify/classify', 11),
	('GROUP_LIST', '分组管理', 'FD_CONFIG', 'SYS_RES', '/platform/resmanage/group/list', 12),
	('NAVI_LIST', '导航管理', 'FD_CONFIG', 'SYS_RES', '/platform/resmanage/navi/list', 13),
	('AUTHORITY_LIST', '数据权限', 'FD_CONFIG', 'SYS_RES', '/platform/resmanage/authority/authority', 14),
	('OPENAPI_LIST', '开放API', 'SYS_OPENAPI', 'SYS_OPENAPI', '/platform/openapi/openapi-queryone', 15),
	('COMPANY_INFO', '企业信息', 'FD_COMPANY', 'SYS_MANAGE', '/platform/sysmanage/company/info', 16),
	('COMPANY_DEPT', '部门管理', 'FD_COMPANY', 'SYS_MANAGE', '/platform/sysmanage/company/dept', 17),
	('USER_LIST', '用户管理', 'FD_COMPANY', 'SYS_MANAGE', '/platform/sysmanage/userlist/list-page', 18),
	('COMPANY_APPROVE', '加入审核', 'FD_COMPANY', 'SYS_MANAGE', '/platform/sysmanage/company/approve', 19),
	('SYS_GLOBAL', '系统总览', 'FD_SYSTEM', 'SYS_MANAGE', '/platform/overview/sysGlobal/system-global', 20),
	('SYS_SAFETY', '安全设置', 'FD_SYSTEM', 'SYS_MANAGE', '/platform/sysmanage/safety/syssafety', 21),
	('SYS_THEME', '主题设置', 'FD_SYSTEM', 'SYS_MANAGE', '/platform/sysmanage/theme/systheme', 22),
	('FINANCE', '财务管理', 'FD_SYSTEM', 'SYS_MANAGE', '/platform/sysmanage/finance/recharge', 23),
	('USER_INFO', '个人信息', 'FD_PERSON', 'SYS_MANAGE', '/platform/sysmanage/user/info', 24),
	('USER_SAFETY', '账号安全', 'FD_PERSON', 'SYS_MANAGE', '/platform/sysmanage/user/safety', 25),
	('MSG_LIST', '我的消息', 'FD_PERSON', 'SYS_MANAGE', '/platform/msg/msg-list', 26);

INSERT IGNORE INTO job_func (job_id, func_id, oper_id, oper_flag) VALUES
	('A', 'MYHOME_INDEX', 'VIEW', '1'),
	('A', 'REPORT_VIEW', 'VIEW', '1'),
	('A', 'REPORT_MANAGE', 'VIEW', '1'),
	('A', 'REPORT_TPL', 'VIEW', '1'),
	('A', 'DATA_LIST', 'VIEW', '1'),
	('A', 'DATA_DB', 'VIEW', '1'),
	('A', 'DATA_LINK', 'VIEW', '1'),
	('A', 'TABLE_VIEW', 'VIEW', '1'),
	('A', 'DIM_LIST', 'VIEW', '1'),
	('A', 'CALIBER_LIST', 'VIEW', '1'),
	('A', 'CLASSIFY_LIST', 'VIEW', '1'),
	('A', 'GROUP_LIST', 'VIEW', '1'),
	('A', 'NAVI_LIST', 'VIEW', '1'),
	('A', 'AUTHORITY_LIST', 'VIEW', '1'),
	('A', 'OPENAPI_LIST', 'VIEW', '1'),
	('A', 'COMPANY_INFO', 'VIEW', '1'),
	('A', 'COMPANY_DEPT', 'VIEW', '1'),
	('A', 'USER_LIST', 'VIEW', '1'),
	('A', 'COMPANY_APPROVE', 'VIEW', '1'),
	('A', 'SYS_GLOBAL', 'VIEW', '1'),
	('A', 'SYS_SAFETY', 'VIEW', '1'),
	('A', 'SYS_THEME', 'VIEW', '1'),
	('A', 'FINANCE', 'VIEW', '1'),
	('A', 'USER_INFO', 'VIEW', '1'),
	('A', 'USER_SAFETY', 'VIEW', '1'),
	('A', 'MSG_LIST', 'VIEW', '1'),
	('B', 'MYHOME_INDEX', 'VIEW', '1'),
	('B', 'REPORT_VIEW', 'VIEW', '1'),
	('B', 'REPORT_MANAGE', 'VIEW', '1'),
	('B', 'REPORT_TPL', 'VIEW', '1'),
	('B', 'DATA_LIST', 'VIEW', '1'),
	('B', 'USER_INFO', 'VIEW', '1'),
	('B', 'USER_SAFETY', 'VIEW', '1'),
	('B', 'MSG_LIST', 'VIEW', '1');

-- ==== password retrieval and system management ====
-- 文件处理方式1：上传到FTP(stubs/ftp-server.sh，127.0.0.1:2121)
INSERT IGNORE INTO sys_param (sys_id, param_code, param_value, param_desc) VALUES
	('BI_WEB_PLATFORM', 'FILE_HANDLE_MODE', '1', '文件处理方式：0-HDFS，1-FTP，2-FastDFS'),
	('BI_WEB_PLATFORM', 'FTP_DIR', '/files', '文档存放FTP目录'),
	('BI_WEB_PLATFORM', 'FTP_SERVER_PORT', '2121', 'FTP服务器端口'),
	('BI_WEB_PLATFORM', 'FTP_SERVER_USER', 'bi', 'FTP服务器用户名'),
	('BI_WEB_PLATFORM', 'FTP_SERVER_PASSWORD', 'bi', 'FTP服务器密码');

-- ==== 系统总览、服务开通及消息 ====
-- 服务价格：每单位的积分
INSERT IGNORE INTO service_price (service_id, service_name, service_price) VALUES
	('FW10001', '存储空间扩容服务', 1),
	('FW10002', '用户数扩容服务', 10);

-- 普通用户也可查看系统总览(报表数为本人的)
INSERT IGNORE INTO job_func (job_id, func_id, oper_id, oper_flag) VALUES
	('B', 'SYS_GLOBAL', 'VIEW', '1');
