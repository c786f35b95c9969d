<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>邮箱修改</title></head>
<body>
<h1>邮箱修改</h1>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/safety/edit-email-page/user_safety">修改邮箱</a></p>
</body>
</html>
