-- 平台数据库的表结构(MariaDB)，应用启动时执行
CREATE TABLE IF NOT EXISTS sys_param (
	sys_id VARCHAR(32) NOT NULL,
	param_code VARCHAR(64) NOT NULL,
	param_value VARCHAR(512),
	param_desc VARCHAR(256),
	PRIMARY KEY (sys_id, param_code)
) DEFAULT CHARSET=utf8mb4;

CREATE SEQUENCE IF NOT EXISTS seq_user_id START WITH 10000001;
CREATE SEQUENCE IF NOT EXISTS seq_company_id START WITH 10000001;
CREATE SEQUENCE IF NOT EXISTS seq_dep_id START WITH 10000001;

CREATE TABLE IF NOT EXISTS user_info (
	user_id VARCHAR(32) NOT NULL PRIMARY KEY,
	user_name VARCHAR(64),
	user_password VARCHAR(64),
	mobile_num VARCHAR(20),
	email VARCHAR(128),
	sex CHAR(1),
	company_id VARCHAR(32),
	dep_id VARCHAR(32),
	company_flag CHAR(1),
	del_flag CHAR(1) DEFAULT '0',
	image_byte MEDIUMBLOB,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_user_mobile (mobile_num),
	KEY idx_user_email (email),
	KEY idx_user_company (company_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_pwd_his (
	user_id VARCHAR(32) NOT NULL,
	user_password VARCHAR(64),
	admin_time DATETIME,
	KEY idx_pwd_his_user (user_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_login_log (
	user_id VARCHAR(32) NOT NULL,
	ip_address VARCHAR(64),
	browser_version VARCHAR(512),
	login_time DATETIME,
	KEY idx_login_log_user (user_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS job_info (
	job_id VARCHAR(32) NOT NULL PRIMARY KEY,
	job_name VARCHAR(64),
	index_func_id VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_job (
	user_id VARCHAR(32) NOT NULL,
	job_id VARCHAR(32) NOT NULL,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (user_id, job_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_info (
	sys_id VARCHAR(32) NOT NULL PRIMARY KEY,
	sys_name VARCHAR(64),
	order_id INT
) DEFAULT CHARSET=utf8mb4;

-- 菜单文件夹：parent_id为系统编码时是系统下的一级文件夹
CREATE TABLE IF NOT EXISTS sys_folder (
	folder_id VARCHAR(32) NOT NULL PRIMARY KEY,
	folder_name VARCHAR(64),
	parent_id VARCHAR(32),
	sys_id VARCHAR(32),
	order_id INT
) DEFAULT CHARSET=utf8mb4;

-- 功能：folder_id为系统编码时功能直接挂在系统下；访问地址为page_url/小写的功能编码
CREATE TABLE IF NOT EXISTS sys_func (
	func_id VARCHAR(64) NOT NULL PRIMARY KEY,
	func_name VARCHAR(64),
	folder_id VARCHAR(32),
	sys_id VARCHAR(32),
	page_url VARCHAR(256),
	func_target VARCHAR(16),
	icon VARCHAR(64),
	order_id INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS job_func (
	job_id VARCHAR(32) NOT NULL,
	func_id VARCHAR(64) NOT NULL,
	oper_id VARCHAR(32) NOT NULL,
	oper_flag CHAR(1),
	PRIMARY KEY (job_id, func_id, oper_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS company_info (
	company_id VARCHAR(32) NOT NULL PRIMARY KEY,
	company_name VARCHAR(128),
	company_type VARCHAR(32),
	company_flag CHAR(1),
	company_remark VARCHAR(512),
	skin VARCHAR(32),
	logo_image MEDIUMBLOB,
	del_flag CHAR(1) DEFAULT '0',
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dep_info (
	dep_id VARCHAR(32) NOT NULL PRIMARY KEY,
	dep_name VARCHAR(64),
	company_id VARCHAR(32),
	parent_dep_id VARCHAR(32),
	dep_degree INT,
	dep_desc VARCHAR(256),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_dep_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- 企业开通的服务：valid_flag为0时已作废
CREATE TABLE IF NOT EXISTS company_service (
	company_id VARCHAR(32) NOT NULL PRIMARY KEY,
	cash_balance INT DEFAULT 0,
	vantages INT DEFAULT 0,
	all_space INT DEFAULT 0,
	used_space INT DEFAULT 0,
	calc_node_num INT,
	link_data_num INT,
	max_user_num INT,
	max_visit_num INT,
	open_sms_flag CHAR(1),
	open_wechat_flag CHAR(1),
	open_email_flag CHAR(1),
	open_watermark CHAR(1),
	sms_captcha CHAR(1),
	data_no_copy CHAR(1),
	psd_level CHAR(1),
	valid_flag CHAR(1) DEFAULT '1',
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

-- 用户加入企业的申请：handle_state 1-申请中，2-已同意，3-加入黑名单，4-已作废，5-处理完毕，6-处理中
CREATE TABLE IF NOT EXISTS company_auth_msg (
	msg_id VARCHAR(32) NOT NULL PRIMARY KEY,
	user_id VARCHAR(32),
	company_id VARCHAR(32),
	handle_state CHAR(1),
	auth_msg VARCHAR(512),
	request_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_auth_user (user_id)
) DEFAULT CHARSET=utf8mb4;

-- 企业的存储数据库
CREATE TABLE IF NOT EXISTS company_storage (
	company_id VARCHAR(32) NOT NULL PRIMARY KEY,
	db_name VARCHAR(64),
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

-- 导入的数据：import_state 2-正在导入
CREATE TABLE IF NOT EXISTS data_info (
	data_id VARCHAR(32) NOT NULL PRIMARY KEY,
	company_id VARCHAR(32),
	import_state CHAR(1),
	del_flag CHAR(1) DEFAULT '0',
	create_id VARCHAR(32)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS msg_info (
	msg_id VARCHAR(32) NOT NULL PRIMARY KEY,
	msg_title VARCHAR(256),
	msg_content VARCHAR(2048),
	msg_level CHAR(1),
	send_user_id VARCHAR(32),
	accept_user_id VARCHAR(32),
	read_state CHAR(1) DEFAULT '0',
	del_flag CHAR(1) DEFAULT '0',
	send_time DATETIME,
	KEY idx_msg_accept (accept_user_id)
) DEFAULT CHARSET=utf8mb4;

-- 待发送的短信：send_state 0-待发送
CREATE TABLE IF NOT EXISTS sms_info (
	sms_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	mobile_num VARCHAR(20),
	sms_content VARCHAR(512),
	send_state CHAR(1) DEFAULT '0',
	send_time DATETIME
) DEFAULT CHARSET=utf8mb4;

-- ==== password retrieval and system management ====
-- 机构类型：parent_type为空时是一级类型
CREATE TABLE IF NOT EXISTS company_type (
	company_type VARCHAR(32) NOT NULL PRIMARY KEY,
	company_type_name VARCHAR(64),
	parent_type VARCHAR(32),
	order_id INT
) DEFAULT CHARSET=utf8mb4;

-- 企业的黑名单：其中的用户不能申请加入该企业
CREATE TABLE IF NOT EXISTS company_blacklist (
	company_id VARCHAR(32) NOT NULL,
	user_id VARCHAR(32) NOT NULL,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (company_id, user_id)
) DEFAULT CHARSET=utf8mb4;

CREATE SEQUENCE IF NOT EXISTS seq_recharge_id START WITH 10000001;

-- 企业的充值记录：pay_money单位为分，recharge_type 0免费试用 1签合同 2先付费，recharge_state 0已付款 1未付款
CREATE TABLE IF NOT EXISTS company_recharge (
	recharge_id VARCHAR(32) NOT NULL PRIMARY KEY,
	company_id VARCHAR(32),
	recharge_start_time DATETIME,
	recharge_end_time DATETIME,
	recharge_time DATETIME,
	recharge_type CHAR(1),
	recharge_state CHAR(1),
	pay_money INT,
	recharge_integral INT,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_recharge_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- ==== data sources, downloads and the catalogue ====
CREATE SEQUENCE IF NOT EXISTS seq_db_id START WITH 10000001;
CREATE SEQUENCE IF NOT EXISTS seq_dim_id START WITH 10000001;
CREATE SEQUENCE IF NOT EXISTS seq_group_id START WITH 10000001;
CREATE SEQUENCE IF NOT EXISTS seq_classify_id START WITH 10000001;
CREATE SEQUENCE IF NOT EXISTS seq_navi_id START WITH 1;

-- 数据源：interface_flag 2-直连数据源
CREATE TABLE IF NOT EXISTS db_config (
	db_id VARCHAR(32) NOT NULL PRIMARY KEY,
	db_name VARCHAR(128),
	db_type VARCHAR(32),
	db_driver VARCHAR(128),
	db_url VARCHAR(512),
	db_user VARCHAR(64),
	db_password VARCHAR(128),
	db_desc VARCHAR(256),
	pro_id VARCHAR(32),
	interface_flag CHAR(1),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_db_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- 可以使用数据源的用户
CREATE TABLE IF NOT EXISTS db_right (
	db_id VARCHAR(32) NOT NULL,
	user_id VARCHAR(32) NOT NULL,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (db_id, user_id)
) DEFAULT CHARSET=utf8mb4;

-- 下载记录：offline_flag 1-转为线下下载，del_flag 1-已删除
CREATE TABLE IF NOT EXISTS down_file_log (
	log_id VARCHAR(40) NOT NULL PRIMARY KEY,
	data_id VARCHAR(64),
	data_name VARCHAR(256),
	down_type CHAR(1),
	offline_flag CHAR(1),
	file_state CHAR(1),
	file_progress INT DEFAULT 0,
	file_name VARCHAR(256),
	file_type CHAR(1),
	expire_date DATETIME,
	log_desc VARCHAR(512),
	task_totalsecond VARCHAR(32),
	del_flag CHAR(1) DEFAULT '0',
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_down_admin (admin_id)
) DEFAULT CHARSET=utf8mb4;

-- 维度：create_type 1-输入，2-导入数据，3-数据源SQL；维度值在企业存储库的dim_<企业编码>表
CREATE TABLE IF NOT EXISTS dim_info (
	dim_id VARCHAR(32) NOT NULL PRIMARY KEY,
	dim_name VARCHAR(200),
	parent_dim_id VARCHAR(32),
	dim_desc VARCHAR(512),
	create_type CHAR(1),
	db_id VARCHAR(32),
	dim_sql TEXT,
	data_id VARCHAR(64),
	import_type CHAR(1),
	last_update_time VARCHAR(25),
	dim_code_attr VARCHAR(64),
	dim_label_attr VARCHAR(64),
	parent_code_attr VARCHAR(64),
	dim_order_attr VARCHAR(64),
	pro_id VARCHAR(32),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_dim_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- 用户可以查看的维度值
CREATE TABLE IF NOT EXISTS user_dim_authority (
	user_id VARCHAR(32) NOT NULL,
	dim_id VARCHAR(32) NOT NULL,
	dim_value_code VARCHAR(100) NOT NULL,
	company_id VARCHAR(32),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (user_id, dim_id, dim_value_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS group_info (
	group_id VARCHAR(32) NOT NULL PRIMARY KEY,
	group_name VARCHAR(128),
	group_desc VARCHAR(512),
	parent_group_id VARCHAR(32),
	group_level INT,
	pro_id VARCHAR(32),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_group_company (company_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS classify_info (
	classify_id VARCHAR(32) NOT NULL PRIMARY KEY,
	classify_name VARCHAR(128),
	classify_desc VARCHAR(512),
	order_id INT,
	pro_id VARCHAR(32),
	company_id VARCHAR(32),
	del_flag CHAR(1) DEFAULT '0',
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_classify_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- 字段口径
CREATE TABLE IF NOT EXISTS caliber_info (
	caliber_id VARCHAR(32) NOT NULL PRIMARY KEY,
	caliber_name VARCHAR(128),
	caliber_desc VARCHAR(1024),
	pro_id VARCHAR(32),
	db_id VARCHAR(32),
	company_id VARCHAR(32),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_caliber_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- 报表导航：navi_code为三级导航编码(各6位)的拼接，第三级的navi_id为报表编码
CREATE TABLE IF NOT EXISTS navi_info (
	navi_id VARCHAR(64) NOT NULL PRIMARY KEY,
	navi_name VARCHAR(128),
	navi_desc VARCHAR(512),
	navi_code VARCHAR(128),
	navi_level INT,
	parent_navi_id VARCHAR(64),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_navi_code (navi_code)
) DEFAULT CHARSET=utf8mb4;

-- 导入的数据(文件、数据表、直连表、数据关联)、API表、数据属性及报表：此处只有目录管理用到的列，各自的领域再加列
CREATE TABLE IF NOT EXISTS data_file_config (
	data_id VARCHAR(64) NOT NULL PRIMARY KEY,
	data_name VARCHAR(256),
	classify_id VARCHAR(32),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	admin_time DATETIME,
	del_flag CHAR(1) DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS data_table_config (
	data_id VARCHAR(64) NOT NULL PRIMARY KEY,
	data_name VARCHAR(256),
	db_id VARCHAR(32),
	classify_id VARCHAR(32),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	admin_time DATETIME,
	del_flag CHAR(1) DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS data_connect_config (
	data_id VARCHAR(64) NOT NULL PRIMARY KEY,
	data_name VARCHAR(256),
	db_id VARCHAR(32),
	classify_id VARCHAR(32),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	admin_time DATETIME,
	del_flag CHAR(1) DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS data_link_config (
	data_id VARCHAR(64) NOT NULL PRIMARY KEY,
	data_name VARCHAR(256),
	classify_id VARCHAR(32),
	company_id VARCHAR(32),
	create_id VARCHAR(32),
	admin_time DATETIME,
	del_flag CHAR(1) DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS api_table_info (
	data_id VARCHAR(64) NOT NULL PRIMARY KEY,
	classify_id VARCHAR(32)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS data_attr (
	data_id VARCHAR(64) NOT NULL,
	attr_id VARCHAR(64) NOT NULL,
	attr_name VARCHAR(256),
	dim_id VARCHAR(32),
	order_id INT,
	PRIMARY KEY (data_id, attr_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_info (
	report_id VARCHAR(64) NOT NULL PRIMARY KEY,
	del_flag CHAR(1) DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

-- 直连数据源上的视图：此处只有删除数据源用到的列
CREATE TABLE IF NOT EXISTS table_view_config (
	view_id VARCHAR(64) NOT NULL PRIMARY KEY,
	db_id VARCHAR(32),
	del_flag CHAR(1) DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

-- ==== data import and management ====
-- 数据编码序列：数据编码(DA+序号)同时是企业存储库中数据表的表名
CREATE SEQUENCE IF NOT EXISTS seq_data_id START WITH 10000001;

-- 导入的文件(数据表为企业存储库中以数据编码小写为名的表)；导入状态在data_info
ALTER TABLE data_file_config ADD COLUMN IF NOT EXISTS data_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS data_num INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS file_suffix VARCHAR(16),
	ADD COLUMN IF NOT EXISTS first_line_title CHAR(1),
	ADD COLUMN IF NOT EXISTS update_period VARCHAR(16),
	ADD COLUMN IF NOT EXISTS interface_flag CHAR(1),
	ADD COLUMN IF NOT EXISTS hit_count INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS last_update_time DATETIME,
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32);

-- 复制的数据库表：interface_flag 1-DACP
ALTER TABLE data_table_config ADD COLUMN IF NOT EXISTS data_table VARCHAR(128),
	ADD COLUMN IF NOT EXISTS table_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS data_num INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS update_period VARCHAR(16),
	ADD COLUMN IF NOT EXISTS interface_flag CHAR(1),
	ADD COLUMN IF NOT EXISTS hit_count INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS last_update_time DATETIME,
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32);

-- 直连的数据库表(不复制数据)
ALTER TABLE data_connect_config ADD COLUMN IF NOT EXISTS data_table VARCHAR(128),
	ADD COLUMN IF NOT EXISTS table_alias VARCHAR(128),
	ADD COLUMN IF NOT EXISTS date_field_id VARCHAR(64),
	ADD COLUMN IF NOT EXISTS table_type CHAR(1),
	ADD COLUMN IF NOT EXISTS tables_storage VARCHAR(256),
	ADD COLUMN IF NOT EXISTS storage_field VARCHAR(64),
	ADD COLUMN IF NOT EXISTS storage_sql VARCHAR(2048),
	ADD COLUMN IF NOT EXISTS etl_db_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS table_time_sql VARCHAR(2048),
	ADD COLUMN IF NOT EXISTS table_time VARCHAR(32),
	ADD COLUMN IF NOT EXISTS table_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS interface_flag CHAR(1),
	ADD COLUMN IF NOT EXISTS hit_count INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32);

-- 数据的字段：attr_type 1-数值，2-日期，3-文本；field_name为临时表(导入)或源表(直连)的列名
ALTER TABLE data_attr ADD COLUMN IF NOT EXISTS group_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS attr_type CHAR(1),
	ADD COLUMN IF NOT EXISTS attr_class CHAR(1),
	ADD COLUMN IF NOT EXISTS field_name VARCHAR(128),
	ADD COLUMN IF NOT EXISTS column_type VARCHAR(32),
	ADD COLUMN IF NOT EXISTS col_length INT,
	ADD COLUMN IF NOT EXISTS col_scale INT,
	ADD COLUMN IF NOT EXISTS filter_type VARCHAR(8),
	ADD COLUMN IF NOT EXISTS caliber_id VARCHAR(64),
	ADD COLUMN IF NOT EXISTS is_used CHAR(1),
	ADD COLUMN IF NOT EXISTS expression VARCHAR(2048),
	ADD COLUMN IF NOT EXISTS origin_id VARCHAR(64),
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS admin_time DATETIME;

-- 字段的原始类型、长度及精度
CREATE TABLE IF NOT EXISTS data_attr_origin (
	data_id VARCHAR(64) NOT NULL,
	attr_id VARCHAR(64) NOT NULL,
	column_type VARCHAR(32),
	col_length INT,
	col_scale INT,
	change_flag CHAR(1),
	format_flag CHAR(1),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (data_id, attr_id)
) DEFAULT CHARSET=utf8mb4;

-- 数据共享给的用户
CREATE TABLE IF NOT EXISTS data_share (
	data_id VARCHAR(64) NOT NULL,
	user_id VARCHAR(32) NOT NULL,
	data_type CHAR(1),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (data_id, user_id),
	KEY idx_share_user (user_id)
) DEFAULT CHARSET=utf8mb4;

-- 省份及城市：省份的upper_code为空
CREATE TABLE IF NOT EXISTS area_dict (
	area_code VARCHAR(16) NOT NULL PRIMARY KEY,
	area_name VARCHAR(64),
	upper_code VARCHAR(16),
	order_id INT
) DEFAULT CHARSET=utf8mb4;

-- 表视图(同一数据源的直连表)：视图、所含的表、关联字段及显示字段
ALTER TABLE table_view_config ADD COLUMN IF NOT EXISTS view_name VARCHAR(128),
	ADD COLUMN IF NOT EXISTS view_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS classify_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS order_id INT,
	ADD COLUMN IF NOT EXISTS hit_count INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS create_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS admin_time DATETIME;

CREATE TABLE IF NOT EXISTS table_view_table (
	view_id VARCHAR(64) NOT NULL,
	data_id VARCHAR(64) NOT NULL,
	PRIMARY KEY (view_id, data_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS table_view_join (
	view_id VARCHAR(64) NOT NULL,
	data_id VARCHAR(64) NOT NULL,
	attr_id VARCHAR(64),
	attr_field_id VARCHAR(128),
	KEY idx_view_join (view_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS table_view_field (
	view_id VARCHAR(64) NOT NULL,
	data_id VARCHAR(64) NOT NULL,
	attr_id VARCHAR(64) NOT NULL,
	order_id INT,
	KEY idx_view_field (view_id)
) DEFAULT CHARSET=utf8mb4;

-- ==== Table views and data links ====
-- 数据连接：run_state 1-待生成，2-正在生成，0-已生成，3-生成失败(由外部的数据任务处理程序更新)；企业取自创建人
ALTER TABLE data_link_config ADD COLUMN IF NOT EXISTS data_name VARCHAR(256),
	ADD COLUMN IF NOT EXISTS data_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS data_num INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS follow_origin CHAR(1),
	ADD COLUMN IF NOT EXISTS storage_space BIGINT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS storage_db_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS where_relation VARCHAR(1024),
	ADD COLUMN IF NOT EXISTS run_state CHAR(1),
	ADD COLUMN IF NOT EXISTS update_time DATETIME,
	ADD COLUMN IF NOT EXISTS classify_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS company_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS hit_count INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS del_flag CHAR(1) DEFAULT '0',
	ADD COLUMN IF NOT EXISTS create_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS admin_time DATETIME;

-- 数据连接的数据节点
CREATE TABLE IF NOT EXISTS data_link_node (
	data_id VARCHAR(32) NOT NULL,
	node_data_id VARCHAR(32) NOT NULL,
	node_data_name VARCHAR(128),
	node_left INT,
	node_top INT,
	is_master CHAR(1),
	is_modify CHAR(1),
	KEY idx_link_node (data_id)
) DEFAULT CHARSET=utf8mb4;

-- 数据连接的节点间关系
CREATE TABLE IF NOT EXISTS data_link_relation (
	data_id VARCHAR(32) NOT NULL,
	left_data_id VARCHAR(32),
	left_attr_id VARCHAR(64),
	left_attr_type VARCHAR(16),
	right_data_id VARCHAR(32),
	right_attr_id VARCHAR(64),
	right_attr_type VARCHAR(16),
	KEY idx_link_relation (data_id)
) DEFAULT CHARSET=utf8mb4;

-- 数据连接的已选字段
CREATE TABLE IF NOT EXISTS data_link_select (
	data_id VARCHAR(32) NOT NULL,
	attr_id VARCHAR(64),
	attr_name VARCHAR(128),
	attr_type VARCHAR(16),
	data_name VARCHAR(128),
	dim_id VARCHAR(32),
	filter_type VARCHAR(16),
	KEY idx_link_select (data_id)
) DEFAULT CHARSET=utf8mb4;

-- 数据连接的筛选条件
CREATE TABLE IF NOT EXISTS data_link_where (
	data_id VARCHAR(32) NOT NULL,
	node_data_id VARCHAR(32),
	attr_id VARCHAR(64),
	where_value VARCHAR(512),
	KEY idx_link_where (data_id)
) DEFAULT CHARSET=utf8mb4;

-- ==== 我的首页、我的报表、报表模板及言论 ====
-- 报表(分析)：app_type 1-微ppt，del_flag 1-已删除；thumb_url为缩略图的Base64；企业取自创建人
ALTER TABLE report_info
	ADD COLUMN IF NOT EXISTS report_name VARCHAR(128),
	ADD COLUMN IF NOT EXISTS report_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS report_config LONGTEXT,
	ADD COLUMN IF NOT EXISTS app_type CHAR(1),
	ADD COLUMN IF NOT EXISTS allow_comment CHAR(1),
	ADD COLUMN IF NOT EXISTS thumb_url LONGTEXT,
	ADD COLUMN IF NOT EXISTS expire_date VARCHAR(20),
	ADD COLUMN IF NOT EXISTS last_updata_time DATETIME,
	ADD COLUMN IF NOT EXISTS comment_count INT DEFAULT 0,
	ADD COLUMN IF NOT EXISTS create_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS admin_time DATETIME,
	ADD KEY IF NOT EXISTS idx_report_create (create_id);

-- 报表标签：企业取自维护人
CREATE TABLE IF NOT EXISTS label_info (
	label_id VARCHAR(64) NOT NULL PRIMARY KEY,
	label_name VARCHAR(64),
	label_desc VARCHAR(256),
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_label (
	report_id VARCHAR(64) NOT NULL,
	label_id VARCHAR(64) NOT NULL,
	PRIMARY KEY (report_id, label_id)
) DEFAULT CHARSET=utf8mb4;

-- 用户首页上的报表
CREATE TABLE IF NOT EXISTS report_home (
	user_id VARCHAR(32) NOT NULL,
	report_id VARCHAR(64) NOT NULL,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (user_id, report_id)
) DEFAULT CHARSET=utf8mb4;

-- 用户关注的报表
CREATE TABLE IF NOT EXISTS report_focus (
	user_id VARCHAR(32) NOT NULL,
	report_id VARCHAR(64) NOT NULL,
	focus_time DATETIME,
	PRIMARY KEY (user_id, report_id)
) DEFAULT CHARSET=utf8mb4;

-- 报表分享：share_way 分享方式
CREATE TABLE IF NOT EXISTS report_share (
	report_id VARCHAR(64) NOT NULL,
	user_id VARCHAR(32) NOT NULL,
	share_way VARCHAR(8) NOT NULL,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (report_id, user_id, share_way)
) DEFAULT CHARSET=utf8mb4;

-- 报表访问记录按月建表：report_visit_yyyyMM (report_id, user_id, ip_address, visit_time)，记录时不存在则创建

-- 报表模板：企业取自创建人；模板内容在tpl_outliner
CREATE TABLE IF NOT EXISTS tpl_info (
	tpl_id VARCHAR(64) NOT NULL PRIMARY KEY,
	tpl_name VARCHAR(128),
	tpl_type CHAR(1),
	thumb_url LONGTEXT,
	used_num INT DEFAULT 0,
	del_flag CHAR(1) DEFAULT '0',
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tpl_outliner (
	tpl_id VARCHAR(64) NOT NULL PRIMARY KEY,
	tpl_config LONGTEXT,
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

-- 模板授权的用户
CREATE TABLE IF NOT EXISTS tpl_share (
	tpl_id VARCHAR(64) NOT NULL,
	user_id VARCHAR(32) NOT NULL,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	PRIMARY KEY (tpl_id, user_id)
) DEFAULT CHARSET=utf8mb4;

-- 报表言论：del_flag 1-已删除；评分、点赞及追加言论
CREATE TABLE IF NOT EXISTS report_comment (
	comment_id VARCHAR(64) NOT NULL PRIMARY KEY,
	report_id VARCHAR(64),
	comment_user VARCHAR(32),
	comment_content VARCHAR(2048),
	comment_time DATETIME,
	del_flag CHAR(1) DEFAULT '0',
	KEY idx_comment_report (report_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_comment_score (
	comment_id VARCHAR(64) NOT NULL PRIMARY KEY,
	report_id VARCHAR(64),
	score INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_comment_like (
	like_id VARCHAR(64) NOT NULL PRIMARY KEY,
	comment_id VARCHAR(64),
	like_user VARCHAR(32),
	like_time DATETIME,
	KEY idx_like_comment (comment_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_comment_append (
	append_id VARCHAR(64) NOT NULL PRIMARY KEY,
	comment_id VARCHAR(64),
	append_user VARCHAR(32),
	append_to_user VARCHAR(32),
	append_content VARCHAR(2048),
	append_time DATETIME,
	KEY idx_append_comment (comment_id)
) DEFAULT CHARSET=utf8mb4;

-- ==== data view custom attributes and the report engine ====
-- 自定义属性(计算属性、条件属性)的编码序列
CREATE SEQUENCE IF NOT EXISTS seq_attr_id START WITH 10000001;

-- 自定义属性的定义(计算公式或条件规则的JSON)
ALTER TABLE data_attr ADD COLUMN IF NOT EXISTS diy_relation TEXT;

-- 自定义属性的规则：日期格式化属性为"格式,原属性编码"，计算属性为公式，条件属性为CASE WHEN ... END
CREATE TABLE IF NOT EXISTS data_attr_rule (
	attr_id VARCHAR(64) NOT NULL PRIMARY KEY,
	data_id VARCHAR(64),
	attr_rule TEXT
) DEFAULT CHARSET=utf8mb4;

-- 数据是否长期驻留(1-是)：驻留数据的分析图表可由缓存表查询
ALTER TABLE data_info ADD COLUMN IF NOT EXISTS is_durable CHAR(1) DEFAULT '0';

-- 分析用到的数据
CREATE TABLE IF NOT EXISTS report_data (
	report_id VARCHAR(64) NOT NULL,
	data_id VARCHAR(64) NOT NULL,
	PRIMARY KEY (report_id, data_id)
) DEFAULT CHARSET=utf8mb4;

-- 分析图表(容器)与缓存表：report_table_name为企业存储库中的缓存表，空为未生成
CREATE TABLE IF NOT EXISTS report_container_import (
	report_id VARCHAR(64) NOT NULL,
	container_id VARCHAR(64) NOT NULL,
	data_id VARCHAR(64),
	report_cache_id VARCHAR(64),
	report_table_name VARCHAR(128),
	data_state CHAR(1),
	import_state CHAR(1),
	chart_type VARCHAR(64),
	PRIMARY KEY (report_id, container_id),
	KEY idx_container (container_id)
) DEFAULT CHARSET=utf8mb4;

-- 分析的菜单及菜单下的链接
CREATE TABLE IF NOT EXISTS report_menu_info (
	menu_id VARCHAR(64) NOT NULL PRIMARY KEY,
	report_id VARCHAR(64),
	menu_name VARCHAR(128),
	alignment VARCHAR(16),
	order_id INT,
	KEY idx_menu_report (report_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_url_info (
	report_id VARCHAR(64),
	menu_id VARCHAR(64),
	url_config TEXT,
	order_id INT,
	KEY idx_url_menu (menu_id)
) DEFAULT CHARSET=utf8mb4;

-- 属性的分层等级：level_rule为{"rule":[区间...]}，del_flag 1-已删除
CREATE TABLE IF NOT EXISTS attr_level_info (
	level_id VARCHAR(64) NOT NULL PRIMARY KEY,
	attr_id VARCHAR(64),
	level_name VARCHAR(128),
	level_rule TEXT,
	del_flag CHAR(1) DEFAULT '0',
	create_id VARCHAR(32),
	create_time DATETIME,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_level_attr (attr_id)
) DEFAULT CHARSET=utf8mb4;

-- 分析的推送邮件及下载记录
CREATE TABLE IF NOT EXISTS report_email_log (
	log_id VARCHAR(64) NOT NULL PRIMARY KEY,
	report_id VARCHAR(64),
	push_email VARCHAR(1024),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_email_report (report_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_download_log (
	log_id VARCHAR(64) NOT NULL PRIMARY KEY,
	report_id VARCHAR(64),
	ip_address VARCHAR(64),
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_download_report (report_id)
) DEFAULT CHARSET=utf8mb4;

-- ==== Open API subscriptions ====
-- 保存为企业数据表的开放API：基本信息(订阅的客户端、密码及DES密钥)
CREATE TABLE IF NOT EXISTS api_base_info (
	service_api_id VARCHAR(32) NOT NULL PRIMARY KEY,
	api_name VARCHAR(128),
	api_code VARCHAR(128),
	api_url VARCHAR(512),
	client_id VARCHAR(64),
	sys_id VARCHAR(32),
	pass_word VARCHAR(128),
	is_des CHAR(1),
	access_key VARCHAR(128),
	admin_id VARCHAR(32),
	admin_time DATETIME
) DEFAULT CHARSET=utf8mb4;

-- 开放API的数据表(企业存储库中的表data_id)：import_state 0-待导入，2-正在导入(表由分类管理建立，其余列在此补上)
ALTER TABLE api_table_info
	ADD COLUMN IF NOT EXISTS service_api_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS update_period VARCHAR(16),
	ADD COLUMN IF NOT EXISTS next_update_time VARCHAR(32),
	ADD COLUMN IF NOT EXISTS table_desc VARCHAR(512),
	ADD COLUMN IF NOT EXISTS import_state CHAR(1),
	ADD COLUMN IF NOT EXISTS storage_db_id VARCHAR(64),
	ADD COLUMN IF NOT EXISTS storage_type VARCHAR(16),
	ADD COLUMN IF NOT EXISTS last_update_time DATETIME,
	ADD COLUMN IF NOT EXISTS del_flag CHAR(1) DEFAULT '0',
	ADD COLUMN IF NOT EXISTS create_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS create_time DATETIME,
	ADD COLUMN IF NOT EXISTS admin_id VARCHAR(32),
	ADD COLUMN IF NOT EXISTS admin_time DATETIME,
	ADD COLUMN IF NOT EXISTS data_table VARCHAR(128),
	ADD COLUMN IF NOT EXISTS hit_count INT DEFAULT 0,
	ADD INDEX IF NOT EXISTS idx_api_table_service (service_api_id);

-- 开放API的入参：param_rule_type 2-取值来自param_rule_data所指API的维度
CREATE TABLE IF NOT EXISTS api_param_info (
	api_id VARCHAR(32) NOT NULL,
	param_name VARCHAR(128),
	param_code VARCHAR(128),
	param_type VARCHAR(32),
	param_rule_type VARCHAR(8),
	param_rule_data VARCHAR(1024),
	is_des CHAR(1),
	KEY idx_api_param (api_id)
) DEFAULT CHARSET=utf8mb4;

-- 开放API的出参：result_type为数据表的字段类型
CREATE TABLE IF NOT EXISTS api_result_info (
	api_id VARCHAR(32) NOT NULL,
	result_name VARCHAR(128),
	result_code VARCHAR(128),
	result_type VARCHAR(32),
	result_length INT,
	KEY idx_api_result (api_id)
) DEFAULT CHARSET=utf8mb4;

-- ==== 系统总览、服务开通及消息 ====
-- 服务价格：每单位(空间1M或1个用户)的积分
CREATE TABLE IF NOT EXISTS service_price (
	service_id VARCHAR(32) NOT NULL PRIMARY KEY,
	service_name VARCHAR(64),
	service_price INT
) DEFAULT CHARSET=utf8mb4;

-- 企业开通的服务：积分不扣减，剩余积分为积分减去各订单的花费；order_end_date为空时一直有效
CREATE TABLE IF NOT EXISTS company_order_service (
	order_id VARCHAR(32) NOT NULL PRIMARY KEY,
	company_id VARCHAR(32),
	service_id VARCHAR(32),
	order_num INT,
	sum_const_integral INT,
	order_time DATETIME,
	order_start_date DATE,
	order_end_date DATE,
	admin_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_order_company (company_id)
) DEFAULT CHARSET=utf8mb4;

-- 企业的月账单，由平台外的计费系统写入：acyc_id为账期(yyyy-MM)，service_fee单位为分
CREATE TABLE IF NOT EXISTS company_bill (
	company_id VARCHAR(32) NOT NULL,
	acyc_id CHAR(7) NOT NULL,
	service_fee BIGINT,
	PRIMARY KEY (company_id, acyc_id)
) DEFAULT CHARSET=utf8mb4;

-- 数据抽取及更新任务的跟踪，由平台外的存储控制台写入
CREATE TABLE IF NOT EXISTS app_manage_task_track (
	task_id VARCHAR(32) NOT NULL PRIMARY KEY,
	company_id VARCHAR(32),
	data_id VARCHAR(32),
	data_type VARCHAR(16),
	data_name VARCHAR(128),
	state CHAR(1),
	update_period VARCHAR(32),
	last_update_time DATETIME,
	next_update_time DATETIME,
	storage_space VARCHAR(32),
	task_remark VARCHAR(512),
	create_id VARCHAR(32),
	admin_time DATETIME,
	KEY idx_task_company (company_id)
) DEFAULT CHARSET=utf8mb4;

ALTER TABLE company_service ADD COLUMN IF NOT EXISTS open_logo_flag CHAR(1) DEFAULT '0';
