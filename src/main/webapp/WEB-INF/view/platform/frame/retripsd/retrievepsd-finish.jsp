<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>密码修改完成</title></head>
<body>
<h1>密码修改完成</h1>
<p><a href="${pageContext.request.contextPath}/platform/login/page">返回登录</a></p>
</body>
</html>
