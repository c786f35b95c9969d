<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>筛选维度</title></head>
<body>
<h1>筛选维度</h1>
<% String u = request.getContextPath() + "/platform/resmanage/datalink"; %>
<form method="post" action="<%=u%>/main-data-node/data_link">
	<p>数据：<input name="nodeDataId"> <button>字段及维度</button></p>
</form>
<p><a href="<%=u%>/data-dimension-filter/data_link">维度筛选</a></p>
</body>
</html>
