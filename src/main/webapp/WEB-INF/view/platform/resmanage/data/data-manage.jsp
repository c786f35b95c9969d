<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据源管理</title></head>
<body>
<h1>数据源管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/data-manage-list/data_manage">
	<p>dbName：<input name="dbName"></p>
	<p>dbType：<input name="dbType"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/data-db-singleInfo/data_manage">
	<p>dbId：<input name="dbId"></p>
	<button>查看</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/data-db-delete/data_manage">
	<p>dbId：<input name="dbId"></p>
	<p>interfaceFlag：<input name="interfaceFlag"></p>
	<button>删除</button>
</form>
</body>
</html>
