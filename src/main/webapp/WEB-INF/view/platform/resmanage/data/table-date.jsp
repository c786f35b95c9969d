<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据日期</title></head>
<body>
<h1>数据日期</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/query-table-time/data_list">
	<p>etlDbId：<select name="etlDbId"><c:forEach items="${dbList}" var="d"><option value="${d.dbId}" ${d.dbId == etlDbId ? 'selected' : ''}>${d.dbName}</option></c:forEach></select></p>
	<p>tableTimeSql：<input name="tableTimeSql" value="${tableTimeSql}"></p>
	<button>执行</button>
</form>
</body>
</html>
