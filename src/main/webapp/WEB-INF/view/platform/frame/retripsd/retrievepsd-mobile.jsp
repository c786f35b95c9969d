<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>手机验证</title></head>
<body>
<h1>手机验证</h1>
<form data-url="/platform/retripsd/send-message/retripsd"><input type="hidden" name="userType" value="mobileNum"><button>发送验证码</button></form>
<form data-url="/platform/retripsd/check-validateCode/retripsd">
	<input type="hidden" name="type" value="mobileNum">
	<p>验证码：<input name="msg"></p>
	<p>图片验证码：<input name="code"> <img src="${pageContext.request.contextPath}/platform/login/captcha" onclick="this.src=this.src.split('?')[0]+'?'+Date.now()"></p>
	<button>验证</button>
</form>
<p><a href="${pageContext.request.contextPath}/platform/retripsd/changepsd-page/retripsd">修改密码</a></p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
