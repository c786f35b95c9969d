<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>维度筛选</title></head>
<body>
<h1>维度筛选</h1>
<% String u = request.getContextPath() + "/platform/resmanage/datalink"; %>
<p><a href="<%=u%>/query-tree-data/data_link">数据分类</a></p>
</body>
</html>
