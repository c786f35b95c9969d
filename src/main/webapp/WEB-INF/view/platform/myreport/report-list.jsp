<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表查看</title></head>
<body>
<h1>报表查看</h1>
<p>角色：${job}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/view/query-reps/report_view"><input type="hidden" name="appType" value="${appType}">
类型(1-自己的，2-分享给我的，3-关注的)：<input name="type"> 标签(逗号分隔)：<input name="labelIds"> 名称：<input name="searchText"> 页：<input name="page" value="1"> <button>查询</button></form>
<p><a href="${pageContext.request.contextPath}/platform/myreport/view/query-label/report_view">标签</a> | <a href="${pageContext.request.contextPath}/platform/myreport/view/query-myhome/report_view">我的首页</a> | <a href="${pageContext.request.contextPath}/platform/myreport/view/get-all-Data/report_view">全部数据</a></p>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/view/foucs/report_view">关注报表：<input name="reportId"> <button>关注</button> <button formaction="${pageContext.request.contextPath}/platform/myreport/view/nofoucs/report_view">取消关注</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/view/set-home/report_view">设为我的首页(逗号分隔)：<input name="reportIds"> <button>设置</button></form>
<form method="get" action="${pageContext.request.contextPath}/platform/myreport/view/readReportImg/report_view">缩略图：<input name="reportId"> <button>查看</button></form>
<form method="get" action="${pageContext.request.contextPath}/platform/myreport/comment/report-comment/report_view">言论：<input name="reportId"> <button>查看</button></form>
</body>
</html>
