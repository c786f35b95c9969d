<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据源</title></head>
<body>
<h1>数据源</h1>
<p>操作：${opType} 数据源：${dbId}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/data-db-edit/data_db">
	<p>dbId：<input name="dbId"></p>
	<p>dbName：<input name="dbName"></p>
	<p>dbType：<input name="dbType"></p>
	<p>dbDriver：<input name="dbDriver"></p>
	<p>dbUrl：<input name="dbUrl"></p>
	<p>dbUser：<input name="dbUser"></p>
	<p>dbPassword：<input name="dbPassword"></p>
	<p>dbDesc：<input name="dbDesc"></p>
	<p>interfaceFlag：<input name="interfaceFlag"></p>
	<p>项目：<select name="proId"><option value=""></option><c:forEach items="${projectList}" var="p"><option value="${p.labelCode}">${p.labelName}</option></c:forEach></select></p>
	<p>type(test|add|edit)：<input name="type" value="test"></p>
	<button>提交</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/db/data-db-list/data_db">数据源列表</a></p>
</body>
</html>
