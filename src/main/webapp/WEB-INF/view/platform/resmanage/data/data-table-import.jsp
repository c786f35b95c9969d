<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据库表导入</title></head>
<body>
<h1>数据库表导入</h1>
<p>数据源：${dataBaseName}(${dbId}) 数据：${dataId}</p>
<h2>1. 读取数据库表</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/creat-from-table/data_list">
	<p>dbId：<input name="dbId" value="${dbId}"> dataTable：<input name="dataTable"> dataId：<input name="dataId" value="${dataId}"></p>
	<p>opType(add|edit|append)：<input name="opType" value="add"></p>
	<button>读取</button>
</form>
<h2>2. 保存</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/save-table-info/data_list">
	<p>dataId：<input name="dataId"> dataName：<input name="dataName"> tableDesc：<input name="tableDesc"></p>
	<p>dbId：<input name="dbId" value="${dbId}"> dataTable：<input name="dataTable"> updatePeriod：<input name="updatePeriod"> classifyId：<input name="classifyId"></p>
	<p>tableName(临时表，编辑时)：<input name="tableName"> modifyFlag(edit|append)：<input name="modifyFlag"></p>
	<p>attrData：<textarea name="attrData"></textarea></p>
	<button formaction="${pageContext.request.contextPath}/platform/resmanage/data/save-table-info/data_list">新增保存</button>
	<button formaction="${pageContext.request.contextPath}/platform/resmanage/data/save-table-data/data_list">编辑保存</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/data/regen-table-data/data_list?dataId=${dataId}">重新生成</a></p>
</body>
</html>
