/*
 * Picks the chart-data converter for a chart type by case-insensitive name match. Any unmatched
 * type, including null, falls back to the base ChartsUtils.
 */
package org.bi.platform.service.dataview.charts;

import org.bi.util.Constant;

public class ChartsUitlsFactory {

  /**
   * 根据图形类型创建图形数据转换对象
   * 
   * @param chartType 图形类型
   * @return 图形数据转换对象
   */
  public static ChartsUtils build(String chartType) {

    // Checks run in order and the first match wins. A null chartType fails every equalsIgnoreCase
    // test and reaches the default.
    if ("scatter".equalsIgnoreCase(chartType)) {
      return new ScatterChartsUtils();
    }
    if ("gauge".equalsIgnoreCase(chartType)) {
      return new GaugeChartsUtils();
    }
    if ("heatmap".equalsIgnoreCase(chartType)) {
      return new HeatmapChartsUtils();
    }
    if (Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType)) {
      return new IndicatorChartsUtils();
    }
    if (Constant.ECHARTS_TYPE_TREEMAP.equalsIgnoreCase(chartType)) {
      return new TreemapChartsUtils();
    }
    return new ChartsUtils();
  }

}
