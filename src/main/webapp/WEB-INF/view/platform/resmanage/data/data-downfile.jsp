<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据下载</title></head>
<body>
<h1>数据下载</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/query-downfile-list/data_downfile">
	<p>fileName：<input name="fileName"></p>
	<p>page：<input name="page"></p>
	<p>rows：<input name="rows"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/ajax-query-log/data_downfile">
	<p>logId：<input name="logId"></p>
	<button>下载进度</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/modify-download/data_downfile">
	<p>logId：<input name="logId"></p>
	<p>fileName：<input name="fileName"></p>
	<button>转为线下下载</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/download-file/data_downfile">
	<p>logId：<input name="logId"></p>
	<p>fileName：<input name="fileName"></p>
	<button>下载文件</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/delete-downfile/data_downfile">
	<p>logId：<input name="logId"></p>
	<button>删除</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/db/delete-downfile-list/data_downfile">
	<p>logId：<input name="logIdArray[]"></p>
	<p>logId：<input name="logIdArray[]"></p>
	<button>删除所选</button>
</form>
</body>
</html>
