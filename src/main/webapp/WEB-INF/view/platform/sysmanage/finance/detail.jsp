<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>消费明细</title></head>
<body>
<h1>消费明细</h1>
<p>企业积分：${companyVantages}</p>
<form data-url="/platform/sysmanage/finance/consume-list/finance_detail" data-encode="serviceName"><p>服务：<input name="serviceName"> <button>查询</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
<%@ include file="/WEB-INF/view/platform/encode-fields.jspf" %>
</body>
</html>
