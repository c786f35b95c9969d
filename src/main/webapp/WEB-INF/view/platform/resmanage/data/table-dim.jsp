<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>维度</title></head>
<body>
<h1>维度</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/table-dim/data_list"><p>dimName：<input name="dimName"> <button>查询</button></p></form>
<table border="1">
	<tr><th>dimId</th><th>dimName</th><th>parentDimId</th></tr>
	<c:forEach items="${dimList}" var="d"><tr><td>${d.dimId}</td><td>${d.dimName}</td><td>${d.parentDimId}</td></tr></c:forEach>
</table>
</body>
</html>
