/*
 * Forms a tree of title nodes. Each node has a dimension id and a String-keyed map of child nodes,
 * and the map stays null until set.
 */
package org.bi.platform.service.dataview.bean;

import java.util.Map;

public class TabTitleBean {

  private String dimId;

  private Map<String, TabTitleBean> childMap;

  public String getDimId() {
    return dimId;
  }

  public void setDimId(String dimId) {
    this.dimId = dimId;
  }

  public Map<String, TabTitleBean> getChildMap() {
    return childMap;
  }

  public void setChildMap(Map<String, TabTitleBean> childMap) {
    this.childMap = childMap;
  }

}
