<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>口径管理</title></head>
<body>
<h1>口径管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/caliber/query-caliber-date/caliber_list">
	<p>caliberName：<input name="caliberName"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/caliber/add-edit-caliber-date/caliber_list">
	<p>caliberId：<input name="caliberId"></p>
	<p>caliberName：<input name="caliberName"></p>
	<p>caliberDesc：<input name="caliberDesc"></p>
	<p>proId：<input name="proId"></p>
	<button>保存</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/caliber/del-caliber-date/caliber_list">
	<p>caliberId：<input name="caliberId"></p>
	<button>删除</button>
</form>
</body>
</html>
