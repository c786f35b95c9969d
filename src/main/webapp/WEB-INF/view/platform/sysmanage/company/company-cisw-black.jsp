<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>黑名单</title></head>
<body>
<h1>黑名单</h1>
<table border="1">
	<tr><th>企业</th><th>用户</th><th>姓名</th><th>加入时间</th></tr>
	<c:forEach items="${ciswBlackList}" var="b">
	<tr><td>${b.companyId}</td><td>${b.userId}</td><td>${b.userName}</td><td>${b.adminTime}</td></tr>
	</c:forEach>
</table>
<form data-url="/platform/sysmanage/cisaw/black-search-list/manage_cisaw"><p>用户：<input name="searchName"> <button>查询</button></p></form>
<form data-url="/platform/sysmanage/cisaw/black-del/manage_cisaw"><p>企业：<input name="companyId"> 用户：<input name="userId"> <button>移出黑名单</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
