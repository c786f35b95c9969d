<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>缩略图讲解</title></head>
<body>
<h1>缩略图讲解</h1>
<p>报表保存时的缩略图显示在报表列表及我的首页上，没有缩略图时显示默认图片。</p>
</body>
</html>
