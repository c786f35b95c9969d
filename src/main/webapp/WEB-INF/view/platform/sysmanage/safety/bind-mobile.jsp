<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>绑定手机</title></head>
<body>
<h1>绑定手机</h1>
<form data-url="/platform/sysmanage/safety/send-sms/user_safety"><p>手机号：<input name="mobileNum"> <button>发送验证码</button></p></form>
<form data-url="/platform/sysmanage/safety/bind-mobile/user_safety">
	<p>手机号：<input name="mobileNum"></p>
	<p>图片验证码：<input name="captcha"> <img src="${pageContext.request.contextPath}/platform/login/captcha" onclick="this.src=this.src.split('?')[0]+'?'+Date.now()"></p>
	<p>短信验证码：<input name="checkCode"></p>
	<button>绑定</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
