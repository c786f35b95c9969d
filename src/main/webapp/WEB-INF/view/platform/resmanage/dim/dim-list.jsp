<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>维度管理</title></head>
<body>
<h1>维度管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/query-dim-list/dim_list">
	<p>dimName：<input name="dimName"></p>
	<p>dimDesc：<input name="dimDesc"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/query-dim-info/dim_list">
	<p>dimId：<input name="dimId"></p>
	<button>维度信息</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/dim-edit-data/dim_list">
	<p>dimId：<input name="dimId"></p>
	<button>维度值</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/del-dim-info/dim_list">
	<p>dimId：<input name="dimId"></p>
	<button>删除</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/dim/dim-page/dim_list">新建维度</a></p>
</body>
</html>
