<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据连接</title></head>
<body>
<h1>数据连接</h1>
<% String u = request.getContextPath() + "/platform/resmanage/datalink"; %>
<p>主数据：${MdataId} 修改：${linkModifyFlag}</p>
<p><a href="<%=u%>/data-link-choose/data_link">选择数据</a> <a href="<%=u%>/data-link-filter/data_link">筛选维度</a>
	<a href="<%=u%>/query-link-data/data_link">可建连接数</a> <a href="<%=u%>/query-tree-data/data_link">分类</a></p>
<form method="post" action="<%=u%>/link-data-list/data_link">
	<p>名称：<input name="dataName"> 页：<input name="pageLinkNum" value="1"> <button>连接列表</button></p>
</form>
<form method="post" action="<%=u%>/preview-link-result/data_link">
	<p>连接(JSON：nodeDataLinkArray, linkWhereObjArray, checkedArr)：<textarea name="dataId"></textarea> <button>预览</button></p>
</form>
<form method="post" action="<%=u%>/save-data-link/data_link">
	<p>连接(JSON：dataId, dataName, dataDesc, followOrigin, classifyId, saveFlag add|edit, nodeDataArray, nodeDataLinkArray, linkWhereObjArray, checkedArr)：</p>
	<textarea name="dataStr" rows="8" cols="80"></textarea>
	<button>保存</button>
</form>
</body>
</html>
