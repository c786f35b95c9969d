<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>个人信息</title></head>
<body>
<h1>个人信息</h1>
<p><img src="${pageContext.request.contextPath}/platform/readUserImg/user_info" alt="头像" width="100"></p>
<p>用户：${userBean.userID} 手机：${userBean.mobileNum} 邮箱：${userBean.email}</p>
<p>企业：${userBean.companyName} 部门：${userBean.depName}</p>
<p>岗位：<c:forEach items="${userJobList}" var="j">${j.jobName} </c:forEach></p>
<form data-url="/platform/sysmanage/user/upload-file/user_info"><p>头像：<input type="file" name="file"> <button>上传</button></p></form>
<form data-url="/platform/sysmanage/user/save-user-info/user_info">
	<p>姓名：<input name="userName" value="${userBean.userName}"> 性别：<select name="sex"><option value="1">男</option><option value="0">女</option></select></p>
	<p>裁剪：x<input name="tcx" value="0" size="3"> y<input name="tcy" value="0" size="3"> 宽<input name="tcw" value="100" size="3"> 高<input name="tch" value="100" size="3"> <label><input type="checkbox" name="operType" value="1">裁剪上传的图片</label></p>
	<button>保存</button>
</form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
