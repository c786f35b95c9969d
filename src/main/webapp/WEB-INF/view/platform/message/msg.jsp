<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的消息</title></head>
<body>
<h1>我的消息</h1>
<p><a href="${pageContext.request.contextPath}/platform/msg/get-msg">消息列表</a>
	<a href="${pageContext.request.contextPath}/platform/msg/get-msg?readState=0">未读消息</a></p>
<form method="post" action="${pageContext.request.contextPath}/platform/msg/set-read-state/msg_list">
	<p>消息编码(逗号分隔)：<input name="msgIdArr"> <button>标为已读</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/msg/delete-msg/msg_list">
	<p>消息编码(逗号分隔)：<input name="msgIdArr"> <button>删除</button></p>
</form>
</body>
</html>
