<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户协议</title></head>
<body>
<h1>用户协议</h1>
<p>注册并使用本平台，即表示您同意遵守平台的使用规则，妥善保管账号及密码，并对账号下的数据及操作负责。</p>
<p><a href="${pageContext.request.contextPath}/platform/login/page">返回登录</a></p>
</body>
</html>
