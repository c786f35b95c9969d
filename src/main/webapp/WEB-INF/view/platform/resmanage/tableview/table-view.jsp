<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据视图</title></head>
<body>
<h1>数据视图</h1>
<% String u = request.getContextPath() + "/platform/resmanage/tableview"; %>
<p>视图：${viewId}</p>
<form method="post" action="<%=u%>/get-table-view/table_view"><input type="hidden" name="viewId" value="${viewId}"><button>视图信息</button></form>
<form method="post" action="<%=u%>/get-connect-table/table_view">
	<p>数据源：<input name="dbId"> 表类型：<input name="tableType"> <button>连接表</button></p>
</form>
<form method="post" action="<%=u%>/get-link-field/table_view">
	<p>表(JSON)：<input name="dataArrJson"> 关联字段(JSON)：<input name="joinArrJson"> <input type="hidden" name="opType" value="add"><button>可关联字段</button></p>
</form>
<form method="post" action="<%=u%>/get-view-field/table_view">
	<p>表(JSON)：<input name="dataArrJson"> 显示字段(JSON)：<input name="viewArrJson"> <input type="hidden" name="opType" value="add"><button>可显示字段</button></p>
</form>
<form method="post" action="<%=u%>/save-view-info/table_view">
	<input type="hidden" name="viewId" value="${viewId}">
	<input type="hidden" name="opType" value="${empty viewId ? 'add' : 'edit'}">
	<p>名称：<input name="viewName"> 描述：<input name="viewDesc"> 数据源：<input name="dbId"> 分类：<input name="classifyId"></p>
	<p>表(JSON)：<input name="dataArrJson"> 关联字段(JSON)：<input name="joinArrJson"> 显示字段(JSON)：<input name="viewArrJson"></p>
	<button>保存</button>
</form>
</body>
</html>
