<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>DACP数据源</title></head>
<body>
<h1>DACP数据源</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/query-dacp-database-list/data_db">
	<button>查询DACP数据源</button>
</form>
</body>
</html>
