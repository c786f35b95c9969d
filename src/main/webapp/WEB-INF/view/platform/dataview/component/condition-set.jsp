<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>条件设置</title></head>
<body>
<h1>条件设置</h1>
<p>条件属性的一条规则：</p>
<ul>
	<li>conditionSql：条件表达式，属性编码与(、)、and、or以空格分隔，如 A1 and A2</li>
	<li>conditionVal：每个属性的条件，JSON数组，每项含attrType、fieldName、attrDataId、conditionOptionValue(如eq_3、more_2,less或dimId)、conditionLabelValue、conditionRealValue</li>
	<li>resultType：结果类型，attr-属性，constant-常量，null-无(结果为是或否)</li>
	<li>resultAttrId、resultAttrType、resultAttrClass、resultAttrFieldName、resultAttrDataId：结果属性或常量</li>
	<li>dimId：结果为维度时的维度编码</li>
</ul>
</body>
</html>
