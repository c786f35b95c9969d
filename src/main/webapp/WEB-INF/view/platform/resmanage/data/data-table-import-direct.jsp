<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据库表直连</title></head>
<body>
<h1>数据库表直连</h1>
<p>数据源：${dataBaseName}(${dbId}) 表：${dataTable} ${tableName} 数据：${dataId}</p>
<h2>1. 读取表的列</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/creat-from-table-direct/data_list">
	<p>dbId：<input name="dbId" value="${dbId}"> dataTable：<input name="dataTable" value="${dataTable}"> dataId：<input name="dataId" value="${dataId}"></p>
	<p>opType(add|edit)：<input name="opType" value="add"> <input type="hidden" name="interfaceTag" value="${interfaceTag == true}"></p>
	<button>读取</button>
</form>
<h2>2. 保存</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/save-table-info-direct/data_list">
	<p>dataId：<input name="dataId" value="${dataId}"> dataName：<input name="dataName" value="${tableName}"> tableDesc：<input name="tableDesc"></p>
	<p>dbId：<input name="dbId" value="${dbId}"> dataTable：<input name="dataTable" value="${dataTable}"> classifyId：<input name="classifyId"></p>
	<p>etlDbId：<input name="etlDbId"> tableTimeSql：<input name="tableTimeSql"> opType(add|edit)：<input name="opType" value="add"></p>
	<p>attrData：<textarea name="attrData"></textarea></p>
	<button>保存</button>
</form>
</body>
</html>
