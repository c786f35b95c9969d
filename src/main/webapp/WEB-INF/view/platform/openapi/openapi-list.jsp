<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>开放API</title></head>
<body>
<h1>开放API</h1>
<p>订阅的API：<a href="${pageContext.request.contextPath}/platform/openapi/query-openapi-list/x?ApiCode=<c:out value="${ApiCode}"/>">${empty ApiCode ? '全部' : ApiCode}</a></p>
<h2>保存为数据表</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/openapi/save-openapi-table/x">
	<p>API名称 <input name="apiName"> API编码 <input name="apiCode" value="<c:out value="${ApiCode}"/>"> API地址 <input name="apiUrl"></p>
	<p>客户端ID <input name="clientId"> 请求系统 <input name="sysId"> 密码 <input type="password" name="passWord">
		加密 <input name="isDes"> 密钥 <input type="password" name="accessKey"></p>
	<p>入参(JSON) <textarea name="paramInfoStr"></textarea> 出参(JSON) <textarea name="resultInfoStr"></textarea></p>
	<p>表名 <input name="tableName"> 更新周期 <input name="updateType"> 更新时间 <input name="updateTime">
		存储类型 <input name="storageType"> 业务类型 <input name="businessType"></p>
	<p>描述 <input name="description"></p>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
