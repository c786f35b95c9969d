<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改密码</title></head>
<body>
<h1>修改密码</h1>
<p>密码复杂度等级：${pwdLevel}</p>
<form data-url="/platform/sysmanage/safety/edit-pwd/user_safety">
	<p>原密码：<input name="oldPassword" type="password"></p>
	<p>新密码：<input name="newPassword" type="password"></p>
	<button>修改</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
