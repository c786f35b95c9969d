<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分类管理</title></head>
<body>
<h1>分类管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/classify/classify-list/classify_list">
	<p>classifyName：<input name="classifyName"></p>
	<p>classifyDesc：<input name="classifyDesc"></p>
	<p>createId：<input name="createId"></p>
	<p>pageFlag：<input name="pageFlag"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/classify/save-classify/classify_list">
	<p>classifyId：<input name="classifyId"></p>
	<p>classifyName：<input name="classifyName"></p>
	<p>classifyDesc：<input name="classifyDesc"></p>
	<p>proId：<input name="proId"></p>
	<button>保存</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/classify/delete-classify/classify_list">
	<p>classifyId：<input name="classifyId"></p>
	<button>删除</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/classify/classify-order/classify_list">排序</a></p>
</body>
</html>
