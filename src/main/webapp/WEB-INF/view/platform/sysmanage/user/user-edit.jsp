<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑用户</title></head>
<body>
<h1>编辑用户</h1>
<form data-url="/platform/sysmanage/userlist/${empty userInfoBean ? 'user-list-add' : 'user-list-edit'}/user_list">
	<p>用户：<input name="userId" value="${userInfoBean.userId}" readonly></p>
	<p>姓名：<input name="userName" value="${userInfoBean.userName}"> 性别：<select name="sex"><option value="1">男</option><option value="0">女</option></select></p>
	<p>手机：<input name="mobileNum" value="${userInfoBean.mobileNum}"> 邮箱：<input name="email" value="${userInfoBean.email}"></p>
	<p>部门：<input name="depId" value="${userInfoBean.depId}"></p>
	<p>岗位：<select name="jobIds"><c:forEach items="${jobInfoList}" var="j"><option value="${j.jobId}" ${j.jobId == userInfoBean.jobIds ? 'selected' : ''}>${j.jobName}</option></c:forEach></select></p>
	<button>保存</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
