<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据管理</title></head>
<body>
<h1>数据管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/query-data-list/data_list">
	<p>dataName：<input name="dataName"></p>
	<p>sourceCondition(如["1","2"])：<input name="sourceCondition"></p>
	<p>serviceCondition(分类)：<input name="serviceCondition"></p>
	<p>updateCondition(更新周期)：<input name="updateCondition"></p>
	<p>orderType(hit|name)：<input name="orderType"></p>
	<p>pageNum：<input name="pageNum" value="1"> pageSize：<input name="pageSize" value="20"></p>
	<button>查询</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/data/query-used-space/data_list">已使用空间</a></p>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/data/data-file-import/data_list">文件导入</a> <a href="${pageContext.request.contextPath}/platform/resmanage/data/data-table-import/data_list">数据库表导入</a>
	<a href="${pageContext.request.contextPath}/platform/resmanage/data/data-table-import-direct/data_list">数据库表直连</a> <a href="${pageContext.request.contextPath}/platform/resmanage/data/data-table-import-dacp/data_list">DACP表导入</a></p>
</body>
</html>
