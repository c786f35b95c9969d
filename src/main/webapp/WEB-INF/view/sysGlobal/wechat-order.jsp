<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>微信订单</title></head>
<body>
<h1>微信订单</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/overview/sysGlobal/set-open-state/sys_global">
	<input type="hidden" name="type" value="wechat">
	<p>开启：<select name="state"><option value="1">是</option><option value="0">否</option></select> <button>保存</button></p>
</form>
</body>
</html>
