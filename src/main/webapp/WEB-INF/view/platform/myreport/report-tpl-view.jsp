<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>模板预览</title></head>
<body>
<h1>模板预览</h1>
<p><img src="${thumbImg}" alt="缩略图"></p>
</body>
</html>
