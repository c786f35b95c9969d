<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据权限</title></head>
<body>
<h1>数据权限</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/authority/authority-list/authority_list">
	<p>userName：<input name="userName"></p>
	<p>dimName：<input name="dimName"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/authority/user-dim-delete/authority_list">
	<p>userIds(逗号分隔)：<input name="userIds"></p>
	<p>dimId：<input name="dimId"></p>
	<button>删除</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/authority/batch-add/authority_list">批量添加</a></p>
</body>
</html>
