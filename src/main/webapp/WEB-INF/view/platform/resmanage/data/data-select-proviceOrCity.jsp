<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>省份城市</title></head>
<body>
<h1>省份城市</h1>
<p><a href="${pageContext.request.contextPath}/platform/resmanage/data/data-query-province/data_list">省份</a></p>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/data-query-city/data_list"><p>省份编码(upperValue)：<input name="upperValue"> <button>城市</button></p></form>
</body>
</html>
