<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>成员认证</title></head>
<body>
<h1>成员认证</h1>
<table border="1">
	<tr><th>申请编号</th><th>用户</th><th>说明</th><th>状态</th><th>申请时间</th><th>处理日期</th></tr>
	<c:forEach items="${companyAuthList}" var="a">
	<tr><td>${a.msgId}</td><td><a href="${pageContext.request.contextPath}/platform/sysmanage/cisaw/details-list/manage_cisaw?userId=${a.userId}">${a.userId}</a> ${a.userName}</td>
		<td>${a.authMsg}</td><td>${a.handleState}</td><td>${a.requestTime}</td><td>${a.adminTime}</td></tr>
	</c:forEach>
</table>
<form data-url="/platform/sysmanage/cisaw/cisaw-list/manage_cisaw"><p>日期：<input name="timeStart" type="date"> 至 <input name="timeEnd" type="date"> <button>查询</button></p></form>
<form data-url="/platform/sysmanage/cisaw/cisaw-operate/manage_cisaw">
	<p>申请编号：<input name="msgId"> 用户：<input name="userId"> 企业：<input name="companyId" value="${sessionScope.userSessBean.companyId}"></p>
	<p><select name="handleState"><option value="2">同意</option><option value="3">加入黑名单</option><option value="0">拒绝</option></select> <button>处理</button></p>
</form>
<form data-url="/platform/sysmanage/cisaw/ciws-del/manage_cisaw"><p>申请编号：<input name="msgId"> <button>删除</button></p></form>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/cisaw/black-list/manage_cisaw">黑名单</a></p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
