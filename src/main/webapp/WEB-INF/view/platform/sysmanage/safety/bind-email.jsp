<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>绑定邮箱</title></head>
<body>
<h1>绑定邮箱</h1>
<form data-url="/platform/sysmanage/safety/edit-email/user_safety">
	<input type="hidden" name="type" value="bind">
	<p>邮箱：<input name="newEmail"></p>
	<button>绑定</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
