<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>企业认证</title></head>
<body>
<h1>企业认证</h1>
<p>已认证的企业：${companyInfo.companyName}</p>
<h2>认证为企业</h2>
<form data-url="/platform/sysmanage/company/create-company/company_approve">
	<p>企业名称：<input name="companyName"></p>
	<p>企业类型编码：<input name="companyType"></p>
	<p>企业描述：<input name="companyDesc"></p>
	<button>认证</button>
</form>
<h2>申请加入企业</h2>
<form data-url="/platform/sysmanage/company/company-exist/company_approve"><p>企业编号：<input name="companyId"> <button>查询</button></p></form>
<form data-url="/platform/sysmanage/company/join-company/company_approve">
	<p>企业编号：<input name="companyId"></p>
	<p>申请说明：<input name="authMsg"></p>
	<button>申请加入</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
