<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据连接结果</title></head>
<body>
<h1>数据连接结果</h1>
<% String u = request.getContextPath() + "/platform/resmanage/datalink"; %>
<p>数据连接：${dataLinkId}</p>
<form method="post" action="<%=u%>/query-show-param/data_link"><input type="hidden" name="dataId" value="${dataLinkId}"><button>参数</button></form>
<form method="post" action="<%=u%>/query-show-result/data_link">
	<input type="hidden" name="dataId" value="${dataLinkId}">
	<p>页：<input name="page" value="1"> 行数：<input name="rows" value="10"> <button>结果</button></p>
</form>
<form method="post" action="<%=u%>/query-datalink-info/data_link"><input type="hidden" name="dataId" value="${dataLinkId}"><button>连接信息</button></form>
<form method="post" action="<%=u%>/data-usedby-report/data_link"><input type="hidden" name="dataId" value="${dataLinkId}"><input type="hidden" name="dataType" value="3"><button>被报表使用</button></form>
<form method="post" action="<%=u%>/update-datalink-state/data_link"><input type="hidden" name="dataId" value="${dataLinkId}"><button>重新生成</button></form>
<form method="post" action="<%=u%>/delete-data-link/data_link"><input type="hidden" name="dataId" value="${dataLinkId}"><button>删除</button></form>
</body>
</html>
