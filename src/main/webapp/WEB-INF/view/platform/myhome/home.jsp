<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的首页</title></head>
<body>
<h1>我的首页</h1>
<p><a href="${pageContext.request.contextPath}/platform/myreport/view/query-myhome/myhome_index">首页上的报表</a> | <a href="${pageContext.request.contextPath}/platform/myhome/home-setting/myhome_index">首页设置</a> | <a href="${pageContext.request.contextPath}/platform/myhome/my-home-setting/myhome_index">设置我的首页</a> | <a href="${pageContext.request.contextPath}/platform/myreport/view/report-list/report_view">报表查看</a> | <a href="${pageContext.request.contextPath}/platform/myreport/manage/report-list/report_manage">报表管理</a> | <a href="${pageContext.request.contextPath}/platform/myreport/tpl/report-tpl/report_tpl">报表模板</a></p>
<form method="post" action="${pageContext.request.contextPath}/platform/myhome/record-visit/myhome_index">记录访问：报表<input name="reportId"> <button>记录</button></form>
</body>
</html>
