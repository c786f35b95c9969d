<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>主题设置</title></head>
<body>
<h1>主题设置</h1>
<p>企业LOGO(${openLogoFlag == '1' ? '已开通' : '未开通'})： <img src="${pageContext.request.contextPath}/platform/read-theme/sys_theme" alt="LOGO"></p>
<form data-url="/platform/sysmanage/theme/upload-file/sys_theme"><p>LOGO图片：<input type="file" name="file"> <button>上传</button></p></form>
<form data-url="/platform/sysmanage/theme/save-theme/sys_theme">
	<p>主题：<select name="skin"><option value="blue">蓝色</option><option value="green">绿色</option><option value="red">红色</option></select></p>
	<p>裁剪：x<input name="tcx" value="0" size="3"> y<input name="tcy" value="0" size="3"> 宽<input name="tcw" value="100" size="3"> 高<input name="tch" value="100" size="3"> <label><input type="checkbox" name="operType" value="1">裁剪上传的图片</label></p>
	<button>保存</button>
</form>
<form data-url="/platform/sysmanage/theme/recover-theme/sys_theme"><button>恢复默认</button></form>
<form data-url="/platform/sysmanage/theme/query-bg-color/sys_theme"><button>当前主题</button></form>
<form action="${pageContext.request.contextPath}/platform/sysmanage/theme/get-upload-pic/sys_theme"><p>文件服务器上的图片：<input name="serverFilePath"> 文件名：<input name="fileName"> <button>查看</button></p></form>
<%@ include file="/WEB-INF/view/platform/sysmanage/post-form.jspf" %>
</body>
</html>
