<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>企业总览</title></head>
<body>
<h1>企业总览</h1>
<p>企业：${sysGlobalBean.companyName}(${sysGlobalBean.companyId})，用户：${sysGlobalBean.userName}，角色：${job}</p>
<p>空间：${sysGlobalBean.usedSpace}/${sysGlobalBean.allSpace} M，用户数：${sysGlobalBean.userCount}/${sysGlobalBean.maxUserNum}，在线：${sysGlobalBean.onlineCount}</p>
<p>报表数：${sysGlobalBean.reportCount}(表格${sysGlobalBean.tableReportNum}，分享报告${sysGlobalBean.shareReportNum})，访问量：${sysGlobalBean.visitCount}</p>
<p>服务：短信${sysGlobalBean.openSmsFlag}，微信${sysGlobalBean.openWechatFlag}，邮件${sysGlobalBean.openEmailFlag}，logo${sysGlobalBean.openLogoFlag}</p>
<p>
	<a href="${pageContext.request.contextPath}/platform/overview/sysGlobal/service-info/sys_global">服务详情</a>
	<a href="${pageContext.request.contextPath}/platform/overview/sysGlobal/get-dashboard/sys_global">仪表盘</a>
</p>
</body>
</html>
