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

-- ==== data sources, downloads and the catalogue ====
INSERT IGNORE INTO sys_func (func_id, func_name, folder_id, sys_id, page_url, order_id) VALUES
	('DATA_MANAGE', '数据源管理', 'FD_DATA', 'SYS_RES', '/platform/resmanage/db/data-manage', 27),
	('DATA_DOWNFILE', '数据下载', 'FD_DATA', 'SYS_RES', '/platform/resmanage/db/data-downfile', 28);

INSERT IGNORE INTO job_func (job_id, func_id, oper_id, oper_flag) VALUES
	('A', 'DATA_MANAGE', 'VIEW', '1'),
	('A', 'DATA_DOWNFILE', 'VIEW', '1'),
	('B', 'DATA_DOWNFILE', 'VIEW', '1');

-- ==== data import and management ====
-- 省份及城市
INSERT IGNORE INTO area_dict (area_code, area_name, upper_code, order_id) VALUES
	('110000', '北京市', NULL, 1),
	('110100', '北京市', '110000', 1),
	('120000', '天津市', NULL, 2),
	('120100', '天津市', '120000', 1),
	('130000', '河北省', NULL, 3),
	('130100', '石家庄市', '130000', 1),
	('130200', '唐山市', '130000', 2),
	('140000', '山西省', NULL, 4),
	('140100', '太原市', '140000', 1),
	('150000', '内蒙古自治区', NULL, 5),
	('150100', '呼和浩特市', '150000', 1),
	('210000', '辽宁省', NULL, 6),
	('210100', '沈阳市', '210000', 1),
	('210200', '大连市', '210000', 2),
	('220000', '吉林省', NULL, 7),
	('220100', '长春市', '220000', 1),
	('230000', '黑龙江省', NULL, 8),
	('230100', '哈尔滨市', '230000', 1),
	('310000', '上海市', NULL, 9),
	('310100', '上海市', '310000', 1),
	('320000', '江苏省', NULL, 10),
	('320100', '南京市', '320000', 1),
	('320500', '苏州市', '320000', 2),
	('330000', '浙江省', NULL, 11),
	('330100', '杭州市', '330000', 1),
	('330200', '宁波市', '330000', 2),
	('340000', '安徽省', NULL, 12),
	('340100', '合肥市', '340000', 1),
	('350000', '福建省', NULL, 13),
	('350100', '福州市', '350000', 1),
	('350200', '厦门市', '350000', 2),
	('360000', '江西省', NULL, 14),
	('360100', '南昌市', '360000', 1),
	('370000', '山东省', NULL, 15),
	('370100', '济南市', '370000', 1),
	('370200', '青岛市', '370000', 2),
	('410000', '河南省', NULL, 16),
	('410100', '郑州市', '410000', 1),
	('420000', '湖北省', NULL, 17),
	('420100', '武汉市', '420000', 1),
	('430000', '湖南省', NULL, 18),
	('430100', '长沙市', '430000', 1),
	('440000', '广东省', NULL, 19),
	('440100', '广州市', '440000', 1),
	('440300', '深圳市', '440000', 2),
	('450000', '广西壮族自治区', NULL, 20),
	('450100', '南宁市', '450000', 1),
	('460000', '海南省', NULL, 21),
	('460100', '海口市', '460000', 1),
	('500000', '重庆市', NULL, 22),
	('500100', '重庆市', '500000', 1),
	('510000', '四川省', NULL, 23),
	('510100', '成都市', '510000', 1),
	('520000', '贵州省', NULL, 24),
	('520100', '贵阳市', '520000', 1),
	('530000', '云南省', NULL, 25),
	('530100', '昆明市', '530000', 1),
	('540000', '西藏自治区', NULL, 26),
	('540100', '拉萨市', '540000', 1),
	('610000', '陕西省', NULL, 27),
	('610100', '西安市', '610000', 1),
	('620000', '甘肃省', NULL, 28),
	('620100', '兰州市', '620000', 1),
	('630000', '青海省', NULL, 29),
	('630100', '西宁市', '630000', 1),
	('640000', '宁夏回族自治区', NULL, 30),
	('640100', '银川市', '640000', 1),
	('650000', '新疆维吾尔自治区', NULL, 31),
	('650100', '乌鲁木齐市', '650000', 1),
	('710000', '台湾省', NULL, 32),
	('710100', '台北市', '710000', 1),
	('810000', '香港特别行政区', NULL, 33),
	('810100', '香港', '810000', 1),
	('820000', '澳门特别行政区', NULL, 34),
	('820100', '澳门', '820000', 1);

-- 数据导入的功能菜单
INSERT IGNORE INTO sys_func (func_id, func_name, folder_id, sys_id, page_url, order_id) VALUES
	('DATA_FILE_IMPORT', '文件导入', 'FD_DATA', 'SYS_RES', '/platform/resmanage/data/data-file-import', 31),
	('DATA_TABLE_IMPORT', '数据库表导入', 'FD_DATA', 'SYS_RES', '/platform/resmanage/data/data-table-import', 32),
	('DATA_TABLE_DIRECT', '数据库表直连', 'FD_DATA', 'SYS_RES', '/platform/resmanage/data/data-table-import-direct', 33),
	('DATA_TABLE_DACP', 'DACP表导入', 'FD_DATA', 'SYS_RES', '/platform/resmanage/data/data-table-import-dacp', 34);

INSERT IGNORE INTO job_func (job_id, func_id, oper_id, oper_flag) VALUES
	('A', 'DATA_FILE_IMPORT', 'VIEW', '1'),
	('A', 'DATA_TABLE_IMPORT', 'VIEW', '1'),
	('A', 'DATA_TABLE_DIRECT', 'VIEW', '1'),
	('A', 'DATA_TABLE_DACP', 'VIEW', '1'),
	('B', 'DATA_FILE_IMPORT', 'VIEW', '1'),
	('B', 'DATA_TABLE_IMPORT', 'VIEW', '1'),
	('B', 'DATA_TABLE_DIRECT', 'VIEW', '1'),
	('B', 'DATA_TABLE_DACP', 'VIEW', '1');

-- ==== Table views and data links ====
-- 普通用户也可建数据连接及视图(页面data-link、table-view的菜单功能已在上面)
INSERT IGNORE INTO job_func (job_id, func_id, oper_id, oper_flag) VALUES
	('B', 'DATA_LINK', 'VIEW', '1'),
	('B', 'TABLE_VIEW', 'VIEW', '1');
