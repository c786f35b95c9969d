<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户数扩容</title></head>
<body>
<h1>用户数扩容</h1>
<p>当前最大用户数：${totalNum}，单价：${servicePrice} 积分/人</p>
<form method="post" action="${pageContext.request.contextPath}/platform/serviceopen/save-order/order_usernum">
	<input type="hidden" name="serviceId" value="${serviceId}">
	<p>增加用户数：<input name="orderNum"></p>
	<p>花费积分：<input name="sumConstIntegral"></p>
	<button>开通</button>
</form>
<h2>续费</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/serviceopen/save-order/order_usernum">
	<p>订单号：<input name="orderId"> 截至日期：<input name="orderEndDate"> <button>续费</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/serviceopen/close-order/order_usernum">
	<p>订单号：<input name="orderId"> <button>关闭</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/platform/serviceopen/order-list/order_usernum?serviceId=${serviceId}">开通记录</a></p>
</body>
</html>
