<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>计算属性</title></head>
<body>
<h1>计算属性</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/dataview/format/save-calc-info/x" data-encode="calcName attrRule dbConnectAttrRule viewAttrRule">
	<p>数据集：<input name="dataId" value="${param.dataId}"> 类型：<input name="dataType" value="${param.dataType}"></p>
	<p>属性名称：<input name="calcName"></p>
	<p>计算规则(数据集字段)：<input name="attrRule"></p>
	<p>计算规则(直连数据表字段)：<input name="dbConnectAttrRule"></p>
	<p>计算规则(表视图字段)：<input name="viewAttrRule"></p>
	<p>小数位数：<input name="columnScale" value="2"></p>
	<p>分组：<input name="groupId"></p>
	<input type="hidden" name="attrClass" value="3">
	<input type="hidden" name="attrType" value="1">
	<button>保存</button>
</form>
<%@ include file="/WEB-INF/view/platform/encode-fields.jspf" %>
</body>
</html>
