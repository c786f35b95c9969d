<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择验证方式</title></head>
<body>
<h1>选择验证方式</h1>
<form data-url="/platform/retripsd/check-mobileNum/retripsd"><button>短信验证</button></form>
<p><a href="${pageContext.request.contextPath}/platform/retripsd/mobile-page/retripsd">手机验证</a></p>
<form data-url="/platform/retripsd/check-email/retripsd"><button>邮箱验证</button></form>
<p><a href="${pageContext.request.contextPath}/platform/retripsd/email-page/retripsd">邮箱验证</a></p>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
