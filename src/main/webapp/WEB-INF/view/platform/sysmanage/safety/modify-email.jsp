<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改邮箱</title></head>
<body>
<h1>修改邮箱</h1>
<form data-url="/platform/sysmanage/safety/edit-email/user_safety">
	<input type="hidden" name="type" value="edit">
	<p>原邮箱：<input name="oldEmail"></p>
	<p>新邮箱：<input name="newEmail"></p>
	<button>修改</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
