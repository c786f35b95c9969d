<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>安全设置</title></head>
<body>
<h1>安全设置</h1>
<form data-url="/platform/sysmanage/safety/query-info-value/sys_safety"><button>当前设置</button></form>
<form data-url="/platform/sysmanage/safety/change-watermark/sys_safety"><p>水印：<select name="openwatermark"><option value="1">开</option><option value="0">关</option></select> <button>保存</button></p></form>
<form data-url="/platform/sysmanage/safety/change-smscaptcha/sys_safety"><p>短信验证：<select name="smscaptcha"><option value="1">开</option><option value="0">关</option></select> <button>保存</button></p></form>
<form data-url="/platform/sysmanage/safety/change-datanocopy/sys_safety"><p>数据防拷贝：<select name="datanocopy"><option value="1">开</option><option value="0">关</option></select> <button>保存</button></p></form>
<form data-url="/platform/sysmanage/safety/change-psdlevel/sys_safety"><p>密码复杂度：<select name="psdlevel"><option value="0">不限</option><option value="1">6位以上</option><option value="2">字母加数字</option><option value="3">字母、数字加符号</option><option value="4">同3且不能与历史密码相同</option></select> <button>保存</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
