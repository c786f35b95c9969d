<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分类排序</title></head>
<body>
<h1>分类排序</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/classify/save-order-classify/classify_list">
	<p>分类ID(按顺序逗号分隔)：<input name="classifyId"></p>
	<button>保存排序</button>
</form>
</body>
</html>
