<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>账户安全</title></head>
<body>
<h1>账户安全</h1>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/user/info/user_info">个人信息</a> <a href="${pageContext.request.contextPath}/platform/sysmanage/user/safety/user_safety">账号安全</a></p>
</body>
</html>
