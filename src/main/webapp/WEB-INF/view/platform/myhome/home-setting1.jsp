<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>设置用户首页</title></head>
<body>
<h1>设置用户首页</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/view/set-home-users/myhome_index">报表(逗号分隔)：<input name="reportIds"> 用户(逗号分隔)：<input name="userIds"> <button>保存</button></form>
<p><a href="${pageContext.request.contextPath}/platform/myhome/add-user/myhome_index">选择用户</a> | <a href="${pageContext.request.contextPath}/platform/myhome/add-user/myhome_index?type=email">选择有邮箱的用户</a></p>
</body>
</html>
