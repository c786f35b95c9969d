<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>管理员交接</title></head>
<body>
<h1>管理员交接</h1>
<p>当前管理员：${userId}</p>
<form data-url="/platform/sysmanage/safety/query-company-user/user_safety"><p>查找用户：<input name="userId"> <button>查找</button></p></form>
<form data-url="/platform/sysmanage/safety/trans-auth/user_safety"><p>交接给：<input name="transUserId"> <button>交接</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
