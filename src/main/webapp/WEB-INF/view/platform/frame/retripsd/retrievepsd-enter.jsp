<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>找回密码</title></head>
<body>
<h1>找回密码</h1>
<form data-url="/platform/retripsd/check-user/retripsd">
	<p>账号：<input name="userId"> <select name="type"><option value="phone">手机号</option><option value="email">邮箱</option><option value="id">用户ID</option></select></p>
	<button>下一步</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/retripsd/choose-page/retripsd">选择验证方式</a></p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
