<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表言论</title></head>
<body>
<h1>报表言论</h1>
<p>报表：${reportId}</p>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/report-comment-save/report_view"><input type="hidden" name="reportId" value="${reportId}">言论：<input name="commentContent"> 评分(1-5)：<input name="score"> <button>发表</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/comment-query-list/report_view"><input type="hidden" name="reportId" value="${reportId}"><button>全部言论</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/comment-query-score/report_view"><input type="hidden" name="reportId" value="${reportId}">星级：<input name="score"> <button>按星级</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/comment-query-order/report_view"><input type="hidden" name="reportId" value="${reportId}">排序(0-时间，1-点赞)：<input name="orderVal"> <button>排序</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/comment-like-save/report_view">点赞言论：<input name="commentId"> <button>点赞</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/comment-edit-save/report_view"><input type="hidden" name="reportId" value="${reportId}">编辑言论：<input name="commentId"> 内容：<input name="commentContent"> 评分：<input name="score"> <button>保存</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/report-comment-del/report_view"><input type="hidden" name="reportId" value="${reportId}">删除言论：<input name="commentId"> <button>删除</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/report-comment-reply/report_view">回复言论：<input name="commentId"> 回复给：<input name="appendToUser"> 内容：<input name="appendContent"> <button>回复</button></form>
<form method="post" action="${pageContext.request.contextPath}/platform/myreport/comment/comment-append-del/report_view">删除回复：<input name="appendId"> <button>删除</button></form>
</body>
</html>
