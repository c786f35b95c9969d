<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分组管理</title></head>
<body>
<h1>分组管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/group/search/group_list" data-encode="groupName description creater">
	<p>groupName：<input name="groupName"></p>
	<p>description：<input name="description"></p>
	<p>creater：<input name="creater"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/group/add-group/group_list">
	<p>groupName：<input name="groupName"></p>
	<p>groupDesc：<input name="groupDesc"></p>
	<p>parentGroupId：<input name="parentGroupId"></p>
	<p>proId：<input name="proId"></p>
	<button>新建</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/group/edit-group/group_list">
	<p>groupId：<input name="groupId"></p>
	<p>groupName：<input name="groupName"></p>
	<p>groupDesc：<input name="groupDesc"></p>
	<p>parentGroupId：<input name="parentGroupId"></p>
	<p>proId：<input name="proId"></p>
	<button>修改</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/group/delete-group/group_list">
	<p>groupId：<input name="groupId"></p>
	<button>删除(含下级)</button>
</form>
<%@ include file="/WEB-INF/view/platform/encode-fields.jspf" %>
</body>
</html>
