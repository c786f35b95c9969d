<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>设置新密码</title></head>
<body>
<h1>设置新密码</h1>
<p>密码复杂度等级：${psdLevel}</p>
<form data-url="/platform/retripsd/change-password/retripsd"><p>新密码：<input name="password" type="password"></p><button>确定</button></form>
<p><a href="${pageContext.request.contextPath}/platform/retripsd/finish/retripsd">完成</a></p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
