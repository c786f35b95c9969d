<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>字段口径</title></head>
<body>
<h1>字段口径</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/attr-caliber/data_list"><p>caliberName：<input name="caliberName"> dbId：<input name="dbId"> <button>查询</button></p></form>
<table border="1">
	<tr><th>caliberId</th><th>caliberName</th><th>caliberDesc</th></tr>
	<c:forEach items="${caliberList}" var="c"><tr><td>${c.caliberId}</td><td>${c.caliberName}</td><td>${c.caliberDesc}</td></tr></c:forEach>
</table>
</body>
</html>
