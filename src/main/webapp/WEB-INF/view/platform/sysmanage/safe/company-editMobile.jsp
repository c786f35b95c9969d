<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>手机号修改</title></head>
<body>
<h1>手机号修改</h1>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/safety/edit-mobile-page/user_safety">修改手机号</a></p>
</body>
</html>
