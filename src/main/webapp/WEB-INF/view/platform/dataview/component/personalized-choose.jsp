<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新建自定义属性</title></head>
<body>
<h1>新建自定义属性</h1>
<ul>
	<li><a href="${pageContext.request.contextPath}/platform/dataview/format/new-date-format/x?dataId=${param.dataId}&dataType=${param.dataType}">日期格式化属性</a></li>
	<li><a href="${pageContext.request.contextPath}/platform/dataview/format/calc-page/x?dataId=${param.dataId}&dataType=${param.dataType}">计算属性</a></li>
	<li><a href="${pageContext.request.contextPath}/platform/dataview/format/personal-attr-page/x?dataId=${param.dataId}&dataType=${param.dataType}">条件属性</a></li>
</ul>
</body>
</html>
