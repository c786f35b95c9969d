<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑数据权限</title></head>
<body>
<h1>编辑数据权限</h1>
<p>用户：${userId} ${userBean.userName}</p>
<p>维度：<c:forEach items="${dimList}" var="d">${d.dimId} ${d.dimName}; </c:forEach></p>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/authority/selected-dim-value-list/authority_list">
	<p>userId：<input name="userId"></p>
	<p>dimId：<input name="dimId"></p>
	<p>modifyFlag：<input name="modifyFlag"></p>
	<button>已选维度值</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/authority/dim-value-list/authority_list">
	<p>dimId：<input name="dimId"></p>
	<p>dimValueCodes：<input name="dimValueCodes"></p>
	<p>modifyFlag：<input name="modifyFlag"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>可选维度值</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/authority/save-user-dim/authority_list">
	<p>userIds：<input name="userIds"></p>
	<p>dimId：<input name="dimId"></p>
	<p>dimValueCodes(逗号分隔)：<input name="dimValueCodes"></p>
	<button>保存</button>
</form>
</body>
</html>
