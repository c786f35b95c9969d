<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>维度配置</title></head>
<body>
<h1>维度配置</h1>
<p>维度：${dimId}</p>
<p>可用的数据源：<c:forEach items="${dbList}" var="db">${db.dbId} ${db.dbName}; </c:forEach></p>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/check-dim-data/dim_list">
	<p>dimId：<input name="dimId"></p>
	<p>dimName：<input name="dimName"></p>
	<p>createType：<input name="createType"></p>
	<p>dbId：<input name="dbId"></p>
	<p>dimSql：<input name="dimSql"></p>
	<p>dataId：<input name="dataId"></p>
	<p>parentCodeAttr：<input name="parentCodeAttr"></p>
	<p>dataList([[值,名称,上级]])：<input name="dataList"></p>
	<button>校验</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/get-sql-result/dim_list">
	<p>dbId：<input name="dbId"></p>
	<p>dimSql：<input name="dimSql"></p>
	<p>dimId：<input name="dimId"></p>
	<p>dimName：<input name="dimName"></p>
	<p>parentCodeAttr：<input name="parentCodeAttr"></p>
	<button>SQL结果</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/dim/save-dim-info/dim_list">
	<p>dimId：<input name="dimId"></p>
	<p>dimName：<input name="dimName"></p>
	<p>dimDesc：<input name="dimDesc"></p>
	<p>parentDimId：<input name="parentDimId"></p>
	<p>createType：<input name="createType"></p>
	<p>dbId：<input name="dbId"></p>
	<p>dimSql：<input name="dimSql"></p>
	<p>dataId：<input name="dataId"></p>
	<p>importType：<input name="importType"></p>
	<p>dimCodeAttr：<input name="dimCodeAttr"></p>
	<p>dimLabelAttr：<input name="dimLabelAttr"></p>
	<p>parentCodeAttr：<input name="parentCodeAttr"></p>
	<p>dimOrderAttr：<input name="dimOrderAttr"></p>
	<p>tableData([[值,名称,上级]])：<input name="tableData"></p>
	<p>项目：<select name="proId"><option value=""></option><c:forEach items="${projectList}" var="p"><option value="${p.labelCode}">${p.labelName}</option></c:forEach></select></p>
	<button>保存</button>
</form>
</body>
</html>
