<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>人员详细信息</title></head>
<body>
<h1>人员详细信息</h1>
<p>用户：${userInfoBean.userId} ${userInfoBean.userName}</p>
<p>手机：${userInfoBean.mobileNum} 邮箱：${userInfoBean.email}</p>
<p>岗位：${userInfoBean.jobName}</p>
<p>可选岗位：<c:forEach items="${jobInfoList}" var="j">${j.jobId}-${j.jobName} </c:forEach></p>
</body>
</html>
