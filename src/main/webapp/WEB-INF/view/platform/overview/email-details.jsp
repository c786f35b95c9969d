<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>邮件服务</title></head>
<body>
<h1>邮件服务</h1>
<p>开启状态：${openFlag}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/overview/sysGlobal/set-open-state/sys_global">
	<input type="hidden" name="type" value="email">
	<p>开启：<select name="state"><option value="1">是</option><option value="0">否</option></select> <button>保存</button></p>
</form>
</body>
</html>
