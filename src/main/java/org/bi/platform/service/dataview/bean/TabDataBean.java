/*
 * Accumulates one cell of tabular data: a dimension value and its text, a running sum, a running
 * count and a few flags. Callers either set the totals directly or fold rows in through addSumNum
 * and addCntNum. autoMaxTxt and autoMinTxt keep dimTxt as the largest or smallest value seen so
 * far. They compare numerically when both values pass StringTools.CheckNum and as text otherwise.
 */
package org.bi.platform.service.dataview.bean;

import org.bi.util.StringTools;

public class TabDataBean {

  private String attrId;

  private String dimTxt;
  
  private String dimCode;

  /**
   * Sum and count start at zero, so the add methods can fold values in without an initial set
   * call.
   */
  private double sumNum = 0;

  private long cntNum = 0;
  
  private boolean isAttrNum = false;
  
  private int funcFlag = 0;
  
  public String getAttrId() {
    return attrId;
  }

  public void setAttrId(String attrId) {
    this.attrId = attrId;
  }

  public String getDimTxt() {
    return dimTxt;
  }

  public void setDimTxt(String dimTxt) {
    this.dimTxt = dimTxt;
  }
  
  public String getDimCode() {
    return dimCode;
  }

  public void setDimCode(String dimCode) {
    this.dimCode = dimCode;
  }

  public boolean isAttrNum() {
    return isAttrNum;
  }

  public void setAttrNum(boolean isAttrNum) {
    this.isAttrNum = isAttrNum;
  }

  public double getSumNum() {
    return sumNum;
  }

  public void setSumNum(double sumNum) {
    this.sumNum = sumNum;
  }

  public long getCntNum() {
    return cntNum;
  }

  public void setCntNum(long cntNum) {
    this.cntNum = cntNum;
  }
  
  /**
   * Adds to the running count; negative input lowers it, and Java long arithmetic wraps on
   * overflow.
   */
  public void addCntNum(long cntNum){
    this.cntNum+=cntNum;
  }
  
  public void addSumNum(double sumNum){
    this.sumNum+=sumNum;
  }

  public int getFuncFlag() {
    return funcFlag;
  }

  public void setFuncFlag(int funcFlag) {
    this.funcFlag = funcFlag;
  }

  
  //取最大值：都是数字时按数值比较，否则按文本比较
  public void autoMaxTxt(String valTxt) {
    // A null candidate is ignored and never replaces a stored value; the first non-null value is
    // taken as-is.
    if (valTxt == null) {
      return;
    } else if (dimTxt == null) {
      dimTxt = valTxt;
    } else if (StringTools.CheckNum(dimTxt) && StringTools.CheckNum(valTxt)) { // 都是数字
      // Numeric path with a 0.0 fallback from convertIntoDouble. For "9" against "10" the result
      // is "10", and on equal values valTxt replaces dimTxt because the test is strictly greater.
      dimTxt = StringTools.convertIntoDouble(dimTxt, 0.0) > StringTools.convertIntoDouble(valTxt,
          0.0) ? dimTxt : valTxt;
    } else {
      // Text path through String.compareTo, taken when either side fails CheckNum; here "9" would
      // beat "10".
      dimTxt = dimTxt.compareTo(valTxt) > 0 ? dimTxt : valTxt;
    }
  }
  
  //取最小值：都是数字时按数值比较，否则按文本比较
  public void autoMinTxt(String valTxt) {
    if (valTxt == null) {
      return;
    } else if (dimTxt == null) {
      dimTxt = valTxt;
    } else if (StringTools.CheckNum(dimTxt) && StringTools.CheckNum(valTxt)) { // 都是数字
      // Mirrors the max case with a strict less-than, so equal values again leave valTxt in
      // dimTxt.
      dimTxt = StringTools.convertIntoDouble(dimTxt, 0.0) < StringTools.convertIntoDouble(valTxt,
          0.0) ? dimTxt : valTxt;	
    } else {
      dimTxt = dimTxt.compareTo(valTxt) < 0 ? dimTxt : valTxt;
    }
  }
  
  @Override
  public String toString() {
    return "TabDataBean [attrId=" + attrId + ", dimTxt=" + dimTxt + ", sumNum=" + sumNum
        + ", cntNum=" + cntNum + ", isAttrNum=" + isAttrNum + "]";
  }
  

}
