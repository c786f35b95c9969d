<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择用户</title></head>
<body>
<h1>选择用户</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/query-unright-user/data_db">
	<p>userName：<input name="userName"></p>
	<p>userIds：<input name="userIds"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>未授权的用户</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/query-right-user/data_db">
	<p>dbId：<input name="dbId"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>已授权的用户</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/save-user-right/data_db">
	<p>dbId：<input name="dbId"></p>
	<p>userIds(逗号分隔)：<input name="userIds"></p>
	<button>保存授权</button>
</form>
</body>
</html>
