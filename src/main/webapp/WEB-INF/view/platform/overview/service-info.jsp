<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>服务详情</title></head>
<body>
<h1>服务详情</h1>
<p><a href="${pageContext.request.contextPath}/platform/overview/sysGlobal/query-serviceInfo-list/sys_global?state=${state}">数据任务列表</a></p>
</body>
</html>
