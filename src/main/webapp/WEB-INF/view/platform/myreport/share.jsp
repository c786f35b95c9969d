<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分享报表</title></head>
<body>
<h1>分享报表</h1>
<p>报表：${reportInfo.reportId} ${reportInfo.reportName}，创建人：${reportInfo.userName}，标签：${labelIds}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/manage/user-list/report_manage">用户类型(1-除创建人外，2-有邮箱的)：<input name="type"><input type="hidden" name="createId" value="${reportInfo.createId}"> 姓名：<input name="userName"> <button>查询用户</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/manage/share/report_manage"><input type="hidden" name="reportId" value="${reportInfo.reportId}">分享方式(逗号分隔)：<input name="wayArry" value="1"> 用户(逗号分隔)：<input name="userArry"> <button>分享</button></form>
<p><a href="${pageContext.request.contextPath}/platform/myreport/manage/share-user-list/report_manage?reportId=${reportInfo.reportId}">已分享的用户</a></p>
</body>
</html>
