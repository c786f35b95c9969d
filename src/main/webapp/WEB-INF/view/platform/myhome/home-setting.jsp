<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页设置</title></head>
<body>
<h1>首页设置</h1>
<p>应用类型：${appType}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/view/set-home/myhome_index">我的首页报表(逗号分隔)：<input name="reportIds"> <button>保存</button></form>
<p><a href="${pageContext.request.contextPath}/platform/myreport/view/query-reps/myhome_index?appType=${appType}">可选的报表</a></p>
</body>
</html>
