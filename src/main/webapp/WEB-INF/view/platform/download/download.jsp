<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文件下载</title></head>
<body>
<h1>文件下载</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/download/download-send-sms/download"><button>发送验证短信</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/download/check-download-sms/download">验证码：<input name="smsNumber"> <button>验证</button></form>
</body>
</html>
