<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>查看数据</title></head>
<body>
<h1>查看数据</h1>
<p>数据：${dataId} 类型：${type}</p>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/data/query-data-common/data_list?type=${type}&dataId=${dataId}">字段及行数</a></p>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/query-column-data/data_list">
	<input type="hidden" name="type" value="${type}"><input type="hidden" name="dataId" value="${dataId}">
	<p>page：<input name="page" value="1"> rows：<input name="rows" value="10"></p>
	<button>查看</button>
</form>
</body>
</html>
