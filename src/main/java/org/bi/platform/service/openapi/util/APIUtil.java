/*
 * Bridges the subscription web service and the open API beans. queryOpenApi calls the proxy at the
 * configured endpoint to list every subscription for a client, or a single one by trimmed API
 * code. It converts each SubsData into an ApiBaseInfoBean, serializing its parameter and result
 * definitions to the JSON strings that saveOpenApiTable later parses. queryDimInfo takes the URL
 * and field names from a parameter's rule JSON, calls that API through OpenAPIUtil, and maps the
 * returned rows to code/value pairs, decrypting them with DesUtils when isDes is "1". The test
 * methods and main build fixed sample data without any remote call.
 */
package org.bi.platform.service.openapi.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.asiainfo.openapi.encrypt.DesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.ApiBaseInfoBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.openapi.bean.ApiDimBean;
import org.bi.platform.service.openapi.bean.ParamInfoBean;
import org.bi.platform.service.openapi.bean.ResultInfoBean;
import org.bi.platform.service.openapi.util.api.ApiBaseInfo;
import org.bi.platform.service.openapi.util.api.HeaderResp;
import org.bi.platform.service.openapi.util.api.ParamInfo;
import org.bi.platform.service.openapi.util.api.RequestMessage;
import org.bi.platform.service.openapi.util.api.RequestMessageOne;
import org.bi.platform.service.openapi.util.api.RespMessage;
import org.bi.platform.service.openapi.util.api.ResultInfo;
import org.bi.platform.service.openapi.util.api.SubInfoServiceProxy;
import org.bi.platform.service.openapi.util.api.SubsData;
import org.bi.util.OpenAPIUtil;
import org.bi.util.StringTools;

public class APIUtil {
	private static Logger logger = LogManager.getLogger(APIUtil.class);
	/**
	 * Every exception is caught and logged, so callers get whatever beans were built before the
	 * failure, possibly an empty list, and never an exception.
	 */
	public static List<ApiBaseInfoBean> queryOpenApi(List<ApiBaseInfoBean> listApiBase, String ApiCode, String userId){
		List<ApiBaseInfoBean> listAPI = new ArrayList<ApiBaseInfoBean>();
		try {
			SubInfoServiceProxy subp = new SubInfoServiceProxy();
			subp.setEndpoint(DynamicParam.API_SUBSCRIBE_URL);
			
			RespMessage respm = null;
			// An empty code requests the client's full subscription list; otherwise a single-API
			// request carries the trimmed code.
			if(StringTools.isEmpty(ApiCode)){
				RequestMessage rm = new  RequestMessage();
				rm.setClientID(userId);
				rm.setReqSource(75);
				respm = subp.query(rm);
			}else{
				RequestMessageOne rm = new  RequestMessageOne();
				rm.setClientID(userId);
				rm.setReqSource(75);
				ApiCode = ApiCode.trim();
				rm.setApiCode(ApiCode);
				respm = subp.queryOne(rm);
			}
			HeaderResp headerResp = respm.getHeaderResp();
			logger.info("HeaderResp:" + headerResp.toString());
			// A response result of "1" is treated as failure and yields an empty list.
			if("1".equals(headerResp.getRespResult())){
				logger.error("queryOpenApi error");
				return listAPI;
			}
			SubsData[] arrayData = respm.getRespData();
			ApiBaseInfo apiBaseInfo = null;
			ParamInfo[] arrayParamsInfo = null;
			ResultInfo[] arrayResultInfo = null;
			
			ApiBaseInfoBean apiBaseInfoBean = null;
			ParamInfoBean paramInfoBean = null;
			ResultInfoBean resultInfoBean = null;
			List<ParamInfoBean> listParam = null;
			List<ResultInfoBean> listResult = null;
			int index = 0;
			for(SubsData subsData:arrayData){
				apiBaseInfoBean = new ApiBaseInfoBean();
				listParam = new ArrayList<ParamInfoBean>();
				listResult = new ArrayList<ResultInfoBean>();
				
				apiBaseInfo = subsData.getApiBaseInfo();
				apiBaseInfoBean.setClientId(apiBaseInfo.getClientId());
				// SysId comes from configuration, not from the response.
				apiBaseInfoBean.setSysId(DynamicParam.API_REQSOURCE);
				apiBaseInfoBean.setPassWord(apiBaseInfo.getPassWord());
				apiBaseInfoBean.setApiName(apiBaseInfo.getApiName());
				apiBaseInfoBean.setApiCode(apiBaseInfo.getApiCode());
				apiBaseInfoBean.setApiUrl(apiBaseInfo.getApiUrl());
				apiBaseInfoBean.setIsDes(apiBaseInfo.getIsDes());
				apiBaseInfoBean.setAccessKey(apiBaseInfo.getAccessKey());
				// The bean is added before its parameter and result JSON are filled, so an
				// exception later in this iteration leaves it in the list without them.
				listAPI.add(apiBaseInfoBean);
				//将参数信息放到apiBaseInfoBean里
				arrayParamsInfo = subsData.getParamsInfo();
				for(ParamInfo paramInfo:arrayParamsInfo){
					paramInfoBean = new ParamInfoBean();
					paramInfoBean.setParamName(paramInfo.getParamName());
					paramInfoBean.setParamCode(paramInfo.getParamCode());
					paramInfoBean.setParamType(paramInfo.getParamType());
					paramInfoBean.setParamRuleType(paramInfo.getParamRuleType());
					paramInfoBean.setParamRuleData(paramInfo.getParamRuleData());
					// The parameter's isDes value is stored as its string form.
					paramInfoBean.setIsDes(String.valueOf(paramInfo.getIsDes()));
					listParam.add(paramInfoBean);
				}
				// The whole parameter list is kept as one JSON string on the bean rather than as
				// objects.
				apiBaseInfoBean.setParamInfoStr(JSONObject.toJSONString(listParam));
				//将返回结果信息放到apiBaseInfoBean里
				arrayResultInfo =subsData.getResultsInfo();
				for(ResultInfo resultInfo:arrayResultInfo){
					resultInfoBean = new ResultInfoBean();
					resultInfoBean.setResultName(resultInfo.getResultName());
					resultInfoBean.setResultCode(resultInfo.getResultCode());
					resultInfoBean.setResultType(resultInfo.getResultType());
					resultInfoBean.setResultLength(resultInfo.getResultLength());
					listResult.add(resultInfoBean);
				}
				apiBaseInfoBean.setResultInfoStr(JSONObject.toJSONString(listResult));
				logger.info("queryOpenApi-json-"+index+":"+apiBaseInfoBean.toString());
				index=index+1;
			}
		} catch (Exception e) {
			logger.error("error:", e);
		}
		return listAPI;
	}
	
	/**
	 * The caller's bean is modified: its apiCode becomes the rule's Url, and its resultInfoStr
	 * becomes "Select_Field,Refer_Field". For example, with fields "aa" and "bb", a row
	 * {"aa":"01","bb":"Beijing"} yields code "01" and value "Beijing". A key missing from a row
	 * becomes the text "null" through String.valueOf.
	 */
	public static List<ApiDimBean> queryDimInfo(ParamInfoBean paramInfo, ApiBaseInfoBean apiBaseInfoBean){
		ApiDimBean apiDimBean = null;
		List<ApiDimBean> listDim = new ArrayList<ApiDimBean>();
		JSONObject object = JSONObject.parseObject(paramInfo.getParamRuleData());
		apiBaseInfoBean.setApiCode(String.valueOf(object.get("Url")));
		String code = String.valueOf(object.get("Select_Field"));
		String value = String.valueOf(object.get("Refer_Field"));
		apiBaseInfoBean.setResultInfoStr(code+","+value);
		String retValue = OpenAPIUtil.resetFulAPI(apiBaseInfoBean);
		logger.info("queryDimInfo-retValue:" + retValue);
		// A plain substring check on the raw reply; if "BodyResp" is absent, an empty list is
		// returned without parsing.
		if(retValue.indexOf("\"BodyResp\"") < 0){
			logger.error("维度返回值错误");
			return listDim;
		}else{
			JSONObject jsonObject = JSONObject.parseObject(retValue);
			JSONObject subJsonObject =(JSONObject)jsonObject.get("BodyResp");
			JSONArray array =null;
			// isDes must be non-null on the bean, since trim is called on it and nothing here
			// catches the resulting exception.
			String isDes = apiBaseInfoBean.getIsDes().trim();
			logger.info("isDes:" + isDes);
			if("1".equals(isDes)){
				// Encrypted replies carry RespData as a string that is decrypted with the bean's
				// access key and then parsed as a JSON array.
				String str=DesUtils.decrypt(subJsonObject.get("RespData").toString(),apiBaseInfoBean.getAccessKey());
				logger.info("decrypt:"+str);
				array = JSONObject.parseArray(str);
			}else{
				array = subJsonObject.getJSONArray("RespData");
			}
			logger.info("queryDimInfo-RespData:"+array.toJSONString());
			for(Object ob:array){
				// Each element is re-parsed from its string form, so both JSONObject elements and
				// JSON text elements are handled.
				JSONObject t = JSONObject.parseObject(ob.toString());
				apiDimBean = new ApiDimBean();
				apiDimBean.setCode(String.valueOf(t.get(code)));
				apiDimBean.setValue(String.valueOf(t.get(value)));
				listDim.add(apiDimBean);
			}
		}
		return listDim;
	}
	
	/**
	 * Builds three sample APIs named with codes com.api0 to com.api2, each with two parameters and
	 * two results.
	 */
	public static List<ApiBaseInfoBean> queryOpenApiTest(List<ApiBaseInfoBean> listApiBase){
		List<ApiBaseInfoBean> listAPI = new ArrayList<ApiBaseInfoBean>();
		List<ParamInfoBean> listParam = new ArrayList<ParamInfoBean>();
		List<ResultInfoBean> listResult = new ArrayList<ResultInfoBean>();
		ParamInfoBean paramInfo = null;
		ResultInfoBean resultInfo = null;
		for(int i=0; i<3; i++){
			ApiBaseInfoBean apiBaseInfo = new ApiBaseInfoBean();
			apiBaseInfo.setApiName("api测试"+i);
			apiBaseInfo.setApiCode("com.api"+i);
			apiBaseInfo.setApiUrl("http://203.0.113.12/dts");
			apiBaseInfo.setClientId(DynamicParam.API_CLENTID);
			apiBaseInfo.setSysId(DynamicParam.API_REQSOURCE);
			// A sample is flagged isExist = 1 and takes that entry's serviceApiId when an entry in
			// listApiBase matches both its code and URL, ignoring case.
			if(listApiBase != null && !listApiBase.isEmpty()){
				for(ApiBaseInfoBean tapiBaseInfo : listApiBase){
					if(tapiBaseInfo.getApiCode().equalsIgnoreCase(apiBaseInfo.getApiCode())
							&& tapiBaseInfo.getApiUrl().equalsIgnoreCase(apiBaseInfo.getApiUrl())){
						apiBaseInfo.setIsExist(1);
						apiBaseInfo.setServiceApiId(tapiBaseInfo.getServiceApiId());
					}
				}
			}
			listAPI.add(apiBaseInfo);
			//将参数信息放到apiBaseInfoBean里
			paramInfo = new ParamInfoBean();
			paramInfo.setParamName("地市");
			paramInfo.setIsDes("0");
			paramInfo.setParamType("integer");
			paramInfo.setParamCode("city_code");
			paramInfo.setParamRuleType("2");
			paramInfo.setParamRuleData("{\"Select_Field\":\"aa\",\"Refer_Filed\":\"bb\",\"url\":\"http://域名/router/rest\"}");
			listParam.add(paramInfo);
			
			paramInfo = new ParamInfoBean();
			paramInfo.setParamName("统计时间");
			paramInfo.setIsDes("1");
			paramInfo.setParamType("string");
			paramInfo.setParamCode("tj_tike");
			paramInfo.setParamRuleType("1");
			paramInfo.setParamRuleData("YYYYMM");
			listParam.add(paramInfo);
			
			apiBaseInfo.setParamInfoStr(JSONObject.toJSONString(listParam));
			
			//将返回结果信息放到apiBaseInfoBean里
			resultInfo = new ResultInfoBean();
			resultInfo.setResultName("电话号码");
			resultInfo.setResultCode("phone");
			resultInfo.setResultType("1");
			resultInfo.setResultLength(32);
			listResult.add(resultInfo);

			resultInfo = new ResultInfoBean();
			resultInfo.setResultName("通话时间");
			resultInfo.setResultCode("phone_time");
			resultInfo.setResultType("3");
			resultInfo.setResultLength(10);
			listResult.add(resultInfo);

			apiBaseInfo.setResultInfoStr(JSONObject.toJSONString(listResult));
		}
		
		return listAPI;
	}
	
	/**
	 * Returns ten fixed pairs, A0 to A9, without a remote call.
	 */
	public static List<ApiDimBean> queryDimInfoTest(ParamInfoBean paramInfo){
		ApiDimBean apiDimBean = null;
		List<ApiDimBean> listDim = new ArrayList<ApiDimBean>();
		for(int i=0;i<10;i++){
			apiDimBean = new ApiDimBean();
			apiDimBean.setCode("A"+i);
			apiDimBean.setValue("地市"+i);
			listDim.add(apiDimBean);
		}
		return listDim;
	}
	
	/**
	 * Prints the sample API list as JSON under the key "data".
	 */
	public static void main(String[] args){
		JSONObject retMsg = new JSONObject();
		List<ApiBaseInfoBean> listAPI = APIUtil.queryOpenApiTest(null);
		retMsg.put("data", listAPI);
		System.out.println(retMsg.toJSONString());
	}

}
