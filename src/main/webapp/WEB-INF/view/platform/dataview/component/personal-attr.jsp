<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>条件属性</title></head>
<body>
<h1>条件属性</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/dataview/format/save-personal-attr/x">
	<p>数据集：<input name="dataId" value="${param.dataId}"> 类型：<input name="dataType" value="${param.dataType}"></p>
	<p>属性编码(修改时填写)：<input name="attrId"></p>
	<p>属性名称：<input name="attrName"></p>
	<p>分组：<input name="groupId"></p>
	<p>规则(JSON数组，每条含conditionSql、conditionVal、resultType、resultAttrId等，见<a href="${pageContext.request.contextPath}/platform/dataview/format/condition-set-page/x">条件设置</a>)：</p>
	<p><textarea name="rule" rows="8" cols="80"></textarea></p>
	<button>保存</button>
</form>
</body>
</html>
