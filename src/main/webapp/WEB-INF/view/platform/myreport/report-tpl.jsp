<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表模板</title></head>
<body>
<h1>报表模板</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/tpl/query-tpl-list/report_tpl">模板类型：<input name="queryType"> 名称：<input name="queryText"> <button>查询</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/tpl/del-tpl/report_tpl">删除模板：<input name="tplId"> <button>删除</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/tpl/query-unright-user/report_tpl">可授权用户 姓名：<input name="userName"> 已选(逗号分隔)：<input name="userIds"> <button>查询</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/tpl/query-right-user/report_tpl">已授权用户 模板：<input name="tplId"> <button>查询</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/tpl/save-user-right/report_tpl">授权 模板：<input name="tplId"> 用户(逗号分隔)：<input name="userIds"> <button>保存</button></form>
</body>
</html>
