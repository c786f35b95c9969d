<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日期格式化属性</title></head>
<body>
<h1>日期格式化属性</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/dataview/format/save-date-format-attr/x" data-encode="dateFormatName">
	<input type="hidden" name="dataId" value="${dataId}">
	<input type="hidden" name="dataType" value="${param.dataType}">
	<p>日期属性：<select name="attrId">
		<c:forEach items="${dataAttrBeanList}" var="attr">
			<option value="${attr.attrId}">${attr.attrName}</option>
		</c:forEach>
	</select></p>
	<p>表视图下的字段：<input name="viewAttrId"></p>
	<p>新属性名称：<input name="dateFormatName"></p>
	<p>分组：<input name="groupId"></p>
	<p>格式：<select name="formatRule">
		<option value="YYYY">年</option>
		<option value="YYYY-MM">年月</option>
		<option value="YYYY-MM-DD">年月日</option>
	</select></p>
	<button>保存</button>
</form>
<%@ include file="/WEB-INF/view/platform/encode-fields.jspf" %>
</body>
</html>
