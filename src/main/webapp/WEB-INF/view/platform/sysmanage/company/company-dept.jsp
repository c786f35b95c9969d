<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门管理</title></head>
<body>
<h1>部门管理</h1>
<form data-url="/platform/sysmanage/dept/dept-list/company_dept"><p>部门名称：<input name="depName"> <button>部门列表</button></p></form>
<form data-url="/platform/sysmanage/dept/company-dept/company_dept"><button>部门树</button></form>
<form data-url="/platform/sysmanage/dept/dept-info-depId/company_dept"><p>部门编号：<input name="depId"> <button>部门信息</button></p></form>
<form data-url="/platform/sysmanage/dept/check-dept-name/company_dept">
	<p>部门名称：<input name="depName"> 部门编号(修改时)：<input name="depId"> <select name="type"><option value="1">新建</option><option value="2">修改</option></select> <button>检查重名</button></p>
</form>
<form data-url="/platform/sysmanage/dept/save-dept/company_dept">
	<p>部门编号(新建时为空)：<input name="depId"> 上级部门：<input name="parentDepId"></p>
	<p>部门名称：<input name="depName"> 描述：<input name="depDesc"> <button>保存</button></p>
</form>
<form data-url="/platform/sysmanage/dept/delete-dep-list/company_dept"><p>部门编号：<input name="depIdArray[]"> <button>删除</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
