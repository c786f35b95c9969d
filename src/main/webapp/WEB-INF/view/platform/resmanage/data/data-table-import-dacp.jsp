<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>DACP表导入</title></head>
<body>
<h1>DACP表导入</h1>
<p>数据库：${dataBaseName}(${dbId}) 数据：${dataId}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/get-dacp-table/data_list">
	<p>dbName：<input name="dbName" value="${dataBaseName}"></p>
	<button>可用的表</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/creat-dacp-table/data_list">
	<p>dbId：<input name="dbId" value="${dbId}"> dbName：<input name="dbName" value="${dataBaseName}"> dataTable：<input name="dataTable"></p>
	<p>dataId：<input name="dataId" value="${dataId}"> opType(add|edit)：<input name="opType" value="add"></p>
	<button>读取</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/save-dacp-table-info/data_list">
	<p>dataId：<input name="dataId"> dataName：<input name="dataName"> dbId：<input name="dbId" value="${dbId}"> dataTable：<input name="dataTable"></p>
	<p>attrData：<textarea name="attrData"></textarea></p>
	<button>保存</button>
</form>
</body>
</html>
