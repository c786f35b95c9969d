/*
 * Keeps platform settings as public static fields with built-in defaults, and when the class is
 * first loaded it overwrites them with rows read through MyBatis for the BI_WEB_PLATFORM group.
 * Reflection matches each row's code to a public field of the same name, then parses the text
 * value to that field's primitive type or stores it as is. The public check, read and write
 * methods use the same lookup, so settings can change at runtime, and a failed row is logged and
 * keeps its previous value.
 */
package org.bi.platform.param;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.SysParamBean;
import org.bi.webbace.util.mybatis.MybatisDao;

/**
 * 系统程序动态参数类
 * 【注意】类中的变量名必须与系统参数的paramCode值相同！！
 *
 */
public class DynamicParam{
	private static Logger logger = LogManager.getLogger(DynamicParam.class);
	
    //余额（分）
	public static int CASH_BALANCE = 0;
	
	public static int VANTAGES = 100;

	// 总空间（M）
	public static int ALL_SPACE = 200;

	//算力节点总数
	public static int CALC_NODE_NUM = 1;
	
	//链路数
	public static int LINK_DATA_NUM = 2;

	//每企业账号总数
	public static int MAX_USER_NUM = 5;

	//每企业常用联系人总数
	public static int MAX_VISIT_NUM = 5;

	//账号默认密码
	public static String INIT_PASSWD = "888888";

	//图表数据显示的最大数量
	public static int MAX_CHART_DATA_NUM = 10000;

	//（登录名和密码）是否md5加密，为true时加密，导入用户数据，系统初始化时使用，其他时候本参数为true，密码不需要进行md5加密，修改密码、重置密码除外
	public static boolean IS_MD5_ENCRYPTED = true;
	
	//文件处理方式，1：上传HDFS；2：上传到FTP
	public static int FILE_HANDLE_MODE = 1;

	//文档存放HDFS目录
	public static String HDFS_DIR = "/user/hive13/warehouse";
	
	//文档存放FTP目录
	public static String FTP_DIR = "";
	
	//FTP配置参数-IP
	public static String FTP_SERVER_IP = "";
	
	//FTP配置参数-端口
	public static int FTP_SERVER_PORT = 21;
	
	//FTP配置参数-用户名
	public static String FTP_SERVER_USER = "";
	
	//FTP配置参数-密码
	public static String FTP_SERVER_PASSWORD = "";

	//首页
	public static String INDEX_PAGE_URL = "/platform/myhome/home/myhome_index";
	
	public static String EMAIL_SMPT = "";
	public static String EMAIL_FROM_ADDRESS = "";
	public static String EMAIL_SEND_LOGIN_NAME = "";
	public static String EMAIL_SEND_LOGIN_PWD = "";
	
	/*API_ 参数*/
	//订阅API接口URL
	public static String API_SUBSCRIBE_URL = "http://203.0.113.10:9080/esbService/ws/SubInfoService?wsdl";
	public static String API_SUBSCRIBE_URL_NAMESPACE = "http://203.0.113.10:9080/esbService";
	public static String API_SUBSCRIBE_URL_METHOD = "subscribe";
	public static String API_CLENTID = "admin";
	public static String API_REQSOURCE = "BI";
	/*FASTDFS_ 参数*/
	public static String FASTDFS_TRACKER_SERVER = "203.0.113.11:22122";
	public static int FASTDFS_CONNECT_TIMEOUT = 5000;
	public static int FASTDFS_NETWORK_TIMEOUT = 30000;
	public static String FASTDFS_CHARSET = "ISO8859-1";
	
	
	/*DACP 接口参数*/
	public static String DACP_DB_URL= ""; //获取DACP所有数据库URL
	public static String DACP_DB_URL_SINGLE = ""; //获取DACP指定数据库URL
	public static String DACP_TABLE_URL_SINGLE = ""; //获取DACP指定数据库下所有表URL
	public static String DACP_TABLE_URL= ""; //获取DACP指定表URL
	public static String DACP_FIELD_URL= ""; //获取DACP数据表指定字段URL
	
	/*导航栏设置*/
	public static String IS_NAVY_SHOW= "0"; //0表示不显示，1表示显示，默认0
	
	static{
		
		// Runs once, during class initialization, so any read that follows the first use of this
		// class already sees the database values if the query succeeded.
		initDynamicParam();  //加载动态参数
	}
	
	
	/**
	 * 读取数据库，初始化系统的动态参数
	 */
	private static void initDynamicParam(){
		Object object = null;
		SqlSession sqlSession = MybatisDao.getDAO();
		logger.info("--开始初始化系统的动态参数信息。");
		try{
			// If the query or a cast to SysParamBean fails, the catch below stops the loop; rows
			// applied before the failure keep their new values and the rest stay at their
			// defaults.
			List<Object> listSysParam = sqlSession.selectList("BaceMapper.selectParam", "BI_WEB_PLATFORM");
			if(listSysParam != null && listSysParam.size()>0){
				SysParamBean sysParamBean = null;
				for(int i=0;i<listSysParam.size();i++){
					object = listSysParam.get(i);
					sysParamBean = (SysParamBean) object;
					// modifyParamValue catches its own errors, so a row with an unknown code or an
					// unparsable value is only logged and the loop goes on.
					modifyParamValue(sysParamBean.getParamCode(),sysParamBean.getParamValue());
				}
			}
		}catch(Exception ex){logger.error("初始化系统的动态参数信息时出现错误：",ex);}

		logger.info("--初始化系统的动态参数信息结束。");
	};
	
	
	/**
	 * 判断类中是否存在此变量
	 * @param paramCode 参数Code
	 */
	public static boolean checkParamCode(String paramCode){
		boolean isSucc = false;
		try{
			// Class.getField finds only public fields, inherited ones included, and throws
			// NoSuchFieldException for an unknown code, which the catch turns into false.
			Field paramField = DynamicParam.class.getField(paramCode);
			if(paramField != null){
				isSucc = true;
			}
		}catch(Exception ex){
			logger.error("类中不存在参数："+paramCode);
		}
		return isSucc;
	}
	
	
	/**
	 * 通过参数paramCode，获取程序中的参数值
	 * @param paramCode 参数Code
	 */
	public static String getParamValue(String paramCode){
		String paramValue = null;
		try{
			Field paramField = DynamicParam.class.getField(paramCode);
			if(paramField != null){
				String propertyType = paramField.getGenericType().toString();
				// For a static field, Field.get ignores its argument, so passing the type name
				// still reads the class-level value; a boxed number comes back as text, for
				// example "5" for MAX_USER_NUM at its default.
				Object valueObject = paramField.get(propertyType);
				paramValue = valueObject==null?null:valueObject.toString();
			}
		}catch(Exception ex){
			logger.error("获取参数信息时出现错误：",ex);
		}
		
		return paramValue;
	}
	
	
	/**
	 * 通过参数paramCode，修改程序中的参数值
	 * @param paramCode 参数Code
	 * @param paramValue 参数值
	 */
	public static boolean modifyParamValue(String paramCode,String paramValue){
		boolean isSucc = false;
		try{
			Field paramField = DynamicParam.class.getField(paramCode);
			if(paramField != null){
				logger.info("参数"+paramCode+"修改前的值为："+logValue(paramCode, paramField.get(paramCode)));
				// A primitive field reports its bare type name, such as "int", while a String
				// field reports "class java.lang.String" and falls through to the last branch.
				String propertyType = paramField.getGenericType().toString();
				if("double".equals(propertyType)){
					paramField.setDouble(paramCode, Double.parseDouble(paramValue));
				}else if("float".equals(propertyType)){
					paramField.setFloat(paramCode, Float.parseFloat(paramValue));
				}else if("int".equals(propertyType)){
					// For example, code MAX_USER_NUM with value "8" matches "int" and stores 8,
					// while the value "eight" throws NumberFormatException, which is caught and
					// logged; the method then returns false and the old value stays.
					paramField.setInt(paramCode, Integer.parseInt(paramValue));
				}else if("short".equals(propertyType)){
					paramField.setShort(paramCode, Short.parseShort(paramValue));
				}else if("long".equals(propertyType)){
					paramField.setLong(paramCode, Long.parseLong(paramValue));
				}else if("boolean".equals(propertyType)){
					// Boolean.parseBoolean gives true only for "true" in any letter case, so any
					// other text, including null, sets false instead of failing.
					paramField.setBoolean(paramCode, Boolean.parseBoolean(paramValue));
				}else{
					paramField.set(paramCode, paramValue);
				}
				isSucc = true;
				logger.info("参数"+paramCode+"值修改成功，修改后的值为："+logValue(paramCode, paramValue));
			}else{
				logger.error("参数"+paramCode+"在系统程序中不存在！");
			}
		}catch(Exception ex){
			logger.error("修改参数"+paramCode+"的值为："+logValue(paramCode, paramValue)+"时出现错误："+ex.toString());
		}
		
		return isSucc;
	}
	
	
	/**
	 * 日志中输出的参数值，密码类参数做掩码处理
	 */
	private static String logValue(String paramCode, Object value){
		// Matches on a substring of the code, so FTP_SERVER_PASSWORD and EMAIL_SEND_LOGIN_PWD
		// print as asterisks in the before and after log lines; any other value goes through
		// String.valueOf, which prints "null" for null.
		if(paramCode != null && (paramCode.contains("PASSWORD") || paramCode.contains("PWD"))){
			return "******";
		}
		return String.valueOf(value);
	}
	
}
