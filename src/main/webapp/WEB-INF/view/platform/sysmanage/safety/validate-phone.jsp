<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>身份验证</title></head>
<body>
<h1>身份验证</h1>
<p>绑定的手机：${bindMobileNum}</p>
<form data-url="/platform/sysmanage/safety/send-sms/user_safety"><button>发送短信验证码</button></form>
<form data-url="/platform/sysmanage/safety/validate-code/user_safety">
	<p>图片验证码：<input name="captcha"> <img src="${pageContext.request.contextPath}/platform/login/captcha" onclick="this.src=this.src.split('?')[0]+'?'+Date.now()"></p>
	<p>短信验证码：<input name="checkCode"></p>
	<button>验证</button>
</form>
<p>验证后：<a href="${pageContext.request.contextPath}/platform/sysmanage/safety/edit-pwd-page/user_safety">修改密码</a> <a href="${pageContext.request.contextPath}/platform/sysmanage/safety/edit-email-page/user_safety">修改邮箱</a>
	<a href="${pageContext.request.contextPath}/platform/sysmanage/safety/edit-mobile-page/user_safety">修改手机</a> <a href="${pageContext.request.contextPath}/platform/sysmanage/safety/bind-email-page/user_safety">绑定邮箱</a>
	<a href="${pageContext.request.contextPath}/platform/sysmanage/safety/trans-auth-page/user_safety">管理员交接</a> (${type})</p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
