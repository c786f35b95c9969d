<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>客户充值</title></head>
<body>
<h1>客户充值</h1>
<form data-url="/platform/sysmanage/finance/save-company-recharge/finance">
	<p>金额(元)：<input name="payMoneyStr"> 积分：<input name="rechargeIntegral"></p>
	<p>类型：<select name="rechargeType"><option value="2">先付费</option><option value="1">签合同</option><option value="0">免费试用</option></select>
		状态：<select name="rechargeState"><option value="0">已付款</option><option value="1">未付款</option></select></p>
	<p>有效期：<input name="rechargeStartTime" type="date"> 至 <input name="rechargeEndTime" type="date"></p>
	<button>充值</button>
</form>
<form data-url="/platform/sysmanage/finance/recharge-list/finance"><p>充值日期：<input name="rechargeStartTime" type="date"> 至 <input name="rechargeEndTime" type="date"> <button>查询</button></p></form>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/finance/detail/finance_detail">消费明细</a></p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
