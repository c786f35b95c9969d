<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>存储空间扩容</title></head>
<body>
<h1>存储空间扩容</h1>
<p>当前总空间：${totalNum} M，单价：${servicePrice} 积分/M</p>
<form method="post" action="${pageContext.request.contextPath}/platform/serviceopen/save-order/extend_storage">
	<input type="hidden" name="serviceId" value="${serviceId}">
	<p>扩容空间(M)：<input name="orderNum"></p>
	<p>花费积分：<input name="sumConstIntegral"></p>
	<button>开通</button>
</form>
<h2>续费</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/serviceopen/save-order/extend_storage">
	<p>订单号：<input name="orderId"> 截至日期：<input name="orderEndDate"> <button>续费</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/serviceopen/close-order/extend_storage">
	<p>订单号：<input name="orderId"> <button>关闭</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/platform/serviceopen/order-list/extend_storage?serviceId=${serviceId}">开通记录</a></p>
</body>
</html>
