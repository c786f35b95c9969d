/*
 * Carries the parameters for building a table view from the drag-and-drop area. These include the
 * data id and type, chart type, the clicked item for drill-down, and the row, column, attribute
 * and filter lists. It also holds paging, sort arrays, date-filter settings, connection details
 * and SQL fragments used for multi-table and multi-sort queries. Every accessor only assigns or
 * returns the field, so lists and arrays are shared by reference with the caller. Initial values
 * are page 1, rows 10, paging off, isLast false and muTabNum 0; every list, array and String
 * starts null.
 */
package org.bi.platform.service.dataview.bean;

import java.util.List;

import org.bi.bace.DBInfoBean;

//拖拽区域
public class TableParamBean {
  
  //模板id
  private String dataId;
  
  //数据类型
  private String dataType;
  
  //图形类型
  private String chartType;
  
  //点击的子项
  private String clickCode;
  
  //点击子项的属性
  private String clickAttrId;
  
  //点击子项的属性类型
  private String clickAttrType;
  
  //行参数
  private List<DataAttrBean> rowsData;
  
  //列参数
  private List<DataAttrBean> colsData;
  
  //属性参数
  private List<DataAttrBean> attrArray;
  
  //过滤区的维度信息
  private List<DataAttrBean> filterArray;

  //是否最后一层
  private boolean isLast=false;
  
  //当前页号
  private int page=1;
  
  //分页大小
  private int rows=10;
  
  //是否分页
  private boolean isPager=false;
  
  //关联表名称
  private String connectTable;
  
  //连接信息
  private DBInfoBean connectDBInfo;
  
  //拖拽区域 更改 ：当参数为时间类型时：使用出示时间表达式 时 
  private String dateExpression;
  //拖拽区域 更改 ：当参数为时间类型时：使用出示时间表达式 时 , 表达式清楚的类型 dateFilterType
  private String dateFilterType;
  
  //拖拽区域 更改 ：当参数为时间类型时：使用，保存屏幕上时间的条件 dateAttrCode
  private String dateAttrCode;
  
  
  //多表模型时 使用报表中sql的位置编号；
  private int muTabNum=0;
  
  //排序字段  orderType=serial  和排序列
  private String[] sortArray;

  //排序方式 orderType=serial  和排序列
  private String[] orderArray;
  
  //多重排序时使用的表sql
  private String tableSql;
  
  //多重排序时使用的关联sql
  private String joinSql;
  
  public String getDataId() {
    return dataId;
  }

  public void setDataId(String dataId) {
    this.dataId = dataId;
  }

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public String getChartType() {
    return chartType;
  }

  public void setChartType(String chartType) {
    this.chartType = chartType;
  }
  
  /**
   * Returns null until setColsData is called, so callers that iterate must check first; the same
   * holds for rowsData, attrArray and filterArray.
   */
  public List<DataAttrBean> getColsData() {
    return colsData;
  }

  public void setColsData(List<DataAttrBean> colsData) {
    this.colsData = colsData;
  }

  public List<DataAttrBean> getRowsData() {
    return rowsData;
  }

  public void setRowsData(List<DataAttrBean> rowsData) {
    this.rowsData = rowsData;
  }

  public List<DataAttrBean> getAttrArray() {
    return attrArray;
  }
  
  public String getClickAttrType() {
	return clickAttrType;
}

public void setClickAttrType(String clickAttrType) {
	this.clickAttrType = clickAttrType;
}

public void setAttrArray(List<DataAttrBean> attrArray) {
    this.attrArray = attrArray;
  }

  public List<DataAttrBean> getFilterArray() {
    return filterArray;
  }

  public void setFilterArray(List<DataAttrBean> filterArray) {
    this.filterArray = filterArray;
  }

  public String getClickCode() {
    return clickCode;
  }

  public void setClickCode(String clickCode) {
    this.clickCode = clickCode;
  }

  public String getClickAttrId() {
    return clickAttrId;
  }

  public void setClickAttrId(String clickAttrId) {
    this.clickAttrId = clickAttrId;
  }
  
  /**
   * Defaults to false when never set.
   */
  public boolean isLast() {
    return isLast;
  }

  public void setLast(boolean isLast) {
    this.isLast = isLast;
  }
  
  /**
   * Starts at 1, with rows at 10. Neither setter checks the range, so zero or negative values are
   * stored as given.
   */
  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getRows() {
    return rows;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }
  
  /**
   * Off by default; page and rows keep their values whether or not this flag is set.
   */
  public boolean isPager() {
    return isPager;
  }

  public void setPager(boolean isPager) {
    this.isPager = isPager;
  }

  /**
   * Sort fields and sort directions are separate arrays. Nothing here keeps their lengths equal,
   * so pairing sortArray[i] with orderArray[i] depends on callers setting both together.
   */
  public String[] getSortArray() {
    return sortArray;
  }

  /**
   * Stores the caller's array itself, so later edits to that array show through the bean.
   */
  public void setSortArray(String[] sortArray) {
    this.sortArray = sortArray;
  }

  public String[] getOrderArray() {
    return orderArray;
  }

  public void setOrderArray(String[] orderArray) {
    this.orderArray = orderArray;
  }
  
  public String getConnectTable() {
    return connectTable;
  }

  public void setConnectTable(String connectTable) {
    this.connectTable = connectTable;
  }

  public DBInfoBean getConnectDBInfo() {
    return connectDBInfo;
  }

  public String getDateExpression() {
	return dateExpression;
	}

	public void setDateExpression(String dateExpression) {
		this.dateExpression = dateExpression;
	}

	public String getDateFilterType() {
		return dateFilterType;
	}

	public void setDateFilterType(String dateFilterType) {
		this.dateFilterType = dateFilterType;
	}

	/**
	 * Stays 0 when no SQL position within a multi-table report has been set.
	 */
	public int getMuTabNum() {
		return muTabNum;
	}

	public void setMuTabNum(int muTabNum) {
		this.muTabNum = muTabNum;
	}

	
	/**
	 * Keeps the given DBInfoBean object itself; Java assignment makes no copy.
	 */
	public void setConnectDBInfo(DBInfoBean connectDBInfo) {
    this.connectDBInfo = connectDBInfo;
  }

	

	public String getDateAttrCode() {
		return dateAttrCode;
	}

	public void setDateAttrCode(String dateAttrCode) {
		this.dateAttrCode = dateAttrCode;
	}

	/**
	 * Returned exactly as stored; the bean neither builds nor checks this SQL text, nor joinSql.
	 */
	public String getTableSql() {
		return tableSql;
	}

	public void setTableSql(String tableSql) {
		this.tableSql = tableSql;
	}

	public String getJoinSql() {
		return joinSql;
	}

	public void setJoinSql(String joinSql) {
		this.joinSql = joinSql;
	}

	
	

	
	
	
}
