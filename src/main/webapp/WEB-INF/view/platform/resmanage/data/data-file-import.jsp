<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文件导入</title></head>
<body>
<h1>文件导入</h1>
<p>操作：${type} 数据：${dataId}</p>
<h2>1. 上传文件(txt、csv、xls、xlsx)</h2>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/platform/resmanage/data/data-file-upload/data_list">
	<input type="hidden" name="opType" value="${type}"><input type="hidden" name="dataId" value="${dataId}">
	<p>file：<input type="file" name="file"></p>
	<p>firstLineTitle(1-首行为标题，0-否)：<input name="firstLineTitle" value="1"></p>
	<button>上传</button>
</form>
<h2>2. 预览(上传结果中的fileConfigBean)</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/data-file-create/data_list">
	<input type="hidden" name="opType" value="${type}">
	<p>fileConfig：<textarea name="fileConfig"></textarea></p>
	<button>预览</button>
</form>
<h2>3. 保存</h2>
<form method="post" action="${pageContext.request.contextPath}/platform/resmanage/data/${type == 'add' ? 'save-file-info' : 'save-file-data'}/data_list">
	<p>dataId：<input name="dataId" value="${dataId}"> dataName：<input name="dataName"> dataDesc：<input name="dataDesc"></p>
	<p>fileSuffix：<input name="fileSuffix"> filePath：<input name="filePath"> firstLineTitle：<input name="firstLineTitle" value="1"></p>
	<p>tableName(临时表)：<input name="tableName"> modType(edit|append)：<input name="modType" value="${type}"> classifyId：<input name="classifyId"></p>
	<p>attrData(预览结果中的attrDatas)：<textarea name="attrData"></textarea></p>
	<button>保存</button>
</form>
</body>
</html>
