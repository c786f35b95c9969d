<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>导航管理</title></head>
<body>
<h1>导航管理</h1>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/navi/search/navi_list" data-encode="creater">
	<p>level1：<input name="level1"></p>
	<p>level2：<input name="level2"></p>
	<p>level3：<input name="level3"></p>
	<p>creater：<input name="creater"></p>
	<button>查询</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/navi/level/navi_list">
	<p>level：<input name="level"></p>
	<p>parentNaviId：<input name="parentNaviId"></p>
	<button>某级导航</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/navi/add-navi/navi_list">
	<p>naviName：<input name="naviName"></p>
	<p>naviDesc：<input name="naviDesc"></p>
	<p>naviLevel：<input name="naviLevel"></p>
	<p>parentNaviId：<input name="parentNaviId"></p>
	<button>新建</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/navi/edit-navi/navi_list">
	<p>naviId：<input name="naviId"></p>
	<p>naviName：<input name="naviName"></p>
	<p>naviDesc：<input name="naviDesc"></p>
	<p>naviLevel：<input name="naviLevel"></p>
	<p>naviCode：<input name="naviCode"></p>
	<p>parentNaviId：<input name="parentNaviId"></p>
	<button>修改</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/navi/delete-navi/navi_list">
	<p>naviId：<input name="naviId"></p>
	<p>naviLevel：<input name="naviLevel"></p>
	<p>naviCode：<input name="naviCode"></p>
	<button>删除</button>
</form>
<%@ include file="/WEB-INF/view/platform/encode-fields.jspf" %>
</body>
</html>
