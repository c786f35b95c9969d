<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表管理</title></head>
<body>
<h1>报表管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/manage/query-reps/report_manage">类型：<input name="type"> 标签(逗号分隔)：<input name="labelIds"> 名称：<input name="searchText"> 应用类型：<input name="appType">
导航(显示：${isNavyShow})：<input name="navi"> 页：<input name="page" value="1"> <button>查询</button></form>
<p><a href="${pageContext.request.contextPath}/platform/myreport/manage/query-label/report_manage">标签</a> | <a href="${pageContext.request.contextPath}/platform/myreport/manage/navi-tree/report_manage">导航</a> | <a href="${pageContext.request.contextPath}/platform/myreport/manage/theme-panel/report_manage">缩略图讲解</a></p>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/manage/del-rep/report_manage">删除报表：<input name="reportId"> <button>删除</button></form>
<form method="get" action="${pageContext.request.contextPath}/platform/myreport/manage/share-rep/report_manage">分享报表：<input name="reportId"> <button>分享</button></form>
</body>
</html>
