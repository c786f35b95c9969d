<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择数据</title></head>
<body>
<h1>选择数据</h1>
<% String u = request.getContextPath() + "/platform/resmanage/datalink"; %>
<form method="post" action="<%=u%>/query-data-node/data_link">
	<p>已选数据：<input name="dataId"> 名称：<input name="nodeDataName"> 页：<input name="page" value="1"> 行数：<input name="rows" value="10"> <button>数据列表</button></p>
</form>
<form method="post" action="<%=u%>/main-data-node/data_link">
	<p>数据：<input name="nodeDataId"> <button>字段</button></p>
</form>
</body>
</html>
