<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>设置我的首页</title></head>
<body>
<h1>设置我的首页</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/view/set-home/myhome_index">我的首页报表(逗号分隔)：<input name="reportIds"> <button>保存</button></form>
<p><a href="${pageContext.request.contextPath}/platform/myreport/view/query-myhome/myhome_index">首页上的报表</a></p>
</body>
</html>
