<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>消息详情</title></head>
<body>
<h1>消息详情</h1>
<form action="${pageContext.request.contextPath}/platform/msg/get-msg">
	<p>消息编码：<input name="msgId"> <button>查看</button></p>
</form>
</body>
</html>
