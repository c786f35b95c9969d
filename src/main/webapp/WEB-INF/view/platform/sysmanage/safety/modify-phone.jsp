<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改手机号</title></head>
<body>
<h1>修改手机号</h1>
<form data-url="/platform/sysmanage/safety/send-sms/user_safety"><p>新手机号：<input name="mobileNum"> <button>发送验证码</button></p></form>
<form data-url="/platform/sysmanage/safety/edit-mobile/user_safety">
	<p>原手机号：<input name="oldMobile"></p>
	<p>新手机号：<input name="newMobile"></p>
	<p>新手机号收到的验证码：<input name="checkCode"></p>
	<button>修改</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
