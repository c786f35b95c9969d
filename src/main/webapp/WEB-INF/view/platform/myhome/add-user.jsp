<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择用户</title></head>
<body>
<h1>选择用户</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/manage/user-list/myhome_index">姓名：<input name="userName"> 用户ID：<input name="userId"> 性别：<input name="sex"> <button>查询</button></form>
</body>
</html>
