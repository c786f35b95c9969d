<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户管理</title></head>
<body>
<h1>用户管理</h1>
<p>岗位：<c:forEach items="${jobInfoList}" var="j">${j.jobId}-${j.jobName} </c:forEach></p>
<form data-url="/platform/sysmanage/userlist/user-list/user_list"><p>部门(以逗号分隔)：<input name="depId"> 页<input name="page" value="1" size="2"> 每页<input name="rows" value="10" size="2"> <button>查询</button></p></form>
<form data-url="/platform/sysmanage/userlist/is-full-user/user_list"><button>是否已满</button></form>
<p><a href="${pageContext.request.contextPath}/platform/sysmanage/userlist/user-edit-init/user_list">新建用户</a></p>
<form data-url="/platform/sysmanage/userlist/user-info-by-id/user_list"><p>用户：<input name="userId"> <button>查看</button></p></form>
<form data-url="/platform/sysmanage/userlist/user-list-del/user_list"><p>用户：<input name="userId"> <button>删除</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
