<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>登录</h1>
<form id="loginForm" onsubmit="return login()">
	<p>用户ID/手机号/邮箱：<input name="userID"></p>
	<p>密码：<input name="userPassword" type="password"></p>
	<p>验证码：<input name="captcha"> <img src="${pageContext.request.contextPath}/platform/login/captcha" onclick="this.src=this.src.split('?')[0]+'?'+Date.now()"></p>
	<input type="hidden" name="updateFlag">
	<button>登录</button>
</form>
<p id="loginMsg"></p>

<p><a href="${pageContext.request.contextPath}/platform/retripsd/enter-page/retripsd">忘记密码</a></p>

<h2>注册</h2>
<form id="registerForm" onsubmit="return register()">
	<p>注册方式：<select name="way"><option value="phone">手机</option><option value="email">邮箱</option></select></p>
	<p>手机号或邮箱：<input name="account"> <button type="button" onclick="sendCode()">发送验证码</button></p>
	<p>验证码：<input name="validateCode"></p>
	<p>密码(字母加数字，6位以上)：<input name="userPassword" type="password"></p>
	<p><a href="${pageContext.request.contextPath}/platform/login/user-agreement">用户协议</a></p>
	<button>注册</button>
</form>
<p id="registerMsg"></p>

<script>
var ctx = '${pageContext.request.contextPath}';
function post(url, data, show) {
	fetch(ctx + url, {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'},
		body: new URLSearchParams(data)}).then(function (r) { return r.json(); }).then(show);
	return false;
}
function login() {
	var f = document.getElementById('loginForm');
	return post('/platform/login/validate-login/login', {userID: btoa(f.userID.value),
		userPassword: btoa(f.userPassword.value), captcha: f.captcha.value, updateFlag: f.updateFlag.value}, function (d) {
		if (d.validateFlag && d.updateFlag == '1') { f.updateFlag.value = '1'; login(); }
		else if (d.validateFlag) { location.href = ctx + '/platform/frame/index'; }
		else { document.getElementById('loginMsg').textContent = d.errorMsg || JSON.stringify(d); }
	});
}
function sendCode() {
	var f = document.getElementById('registerForm');
	post('/platform/register/send-sms/register', {userName: f.account.value,
		userType: f.way.value == 'phone' ? 'mobileNum' : 'email'}, function (d) {
		document.getElementById('registerMsg').textContent = d.validateFlag ? '验证码已发送' : d.errorMsg;
	});
}
function register() {
	var f = document.getElementById('registerForm');
	var data = {way: f.way.value, validateCode: f.validateCode.value, userPassword: f.userPassword.value};
	data[f.way.value == 'phone' ? 'mobileNum' : 'email'] = f.account.value;
	return post('/platform/register/register-user/register', data, function (d) {
		document.getElementById('registerMsg').textContent = d.validateFlag ? '注册成功，请登录' : d.errorMsg;
	});
}
</script>
</body>
</html>
