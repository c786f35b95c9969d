<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>账号安全</title></head>
<body>
<h1>账号安全</h1>
<p>手机：${mobileNumFlag ? mobileNum : '未绑定'} <a href="${pageContext.request.contextPath}/platform/sysmanage/safety/${mobileNumFlag ? 'validate' : 'bind-mobile-page'}/user_safety">${mobileNumFlag ? '修改' : '绑定'}</a></p>
<p>邮箱：${emailFlag ? email : '未绑定'} <a href="${pageContext.request.contextPath}/platform/sysmanage/safety/${emailFlag ? 'edit-email-page' : 'bind-email-page'}/user_safety">${emailFlag ? '修改' : '绑定'}</a></p>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/safety/edit-pwd-page/user_safety">修改密码</a></p>
<c:if test="${transAuthFlag}"><p><a href="${pageContext.request.contextPath}/platform/sysmanage/safety/trans-auth-page/user_safety">管理员交接</a></p></c:if>
<p>最近登录：${ipFlag ? ipAddress.address : '未知'} ${ipAddress.adminTime}</p>
</body>
</html>
