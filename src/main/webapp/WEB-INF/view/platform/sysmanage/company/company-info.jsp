<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>企业信息</title></head>
<body>
<h1>企业信息</h1>
<p>企业编号：${companyInfo.companyId}</p>
<p>企业类型：${companyInfo.companyTypeName}</p>
<p>认证状态：${companyInfo.companyFlag == '1' ? '已认证' : '未认证'}</p>
<form data-url="/platform/sysmanage/company/save-company/company_info">
	<input type="hidden" name="companyId" value="${companyInfo.companyId}">
	<p>企业名称：<input name="companyName" value="${companyInfo.companyName}"></p>
	<p>企业类型编码：<input name="companyType" value="${companyInfo.companyType}"></p>
	<p>企业描述：<input name="companyRemark" value="${companyInfo.companyRemark}"></p>
	<button>保存</button>
</form>
<form data-url="/platform/sysmanage/company/company-type/company_info"><p>查找企业类型：<input name="companyTypeName"> <button>查询</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
