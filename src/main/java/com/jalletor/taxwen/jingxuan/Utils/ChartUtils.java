/*
 * Styles an MPAndroidChart LineChart and fills it with a single red line. initChart runs first to
 * switch off the description, legend, zoom, right axis and Y grid. setChartData then either
 * creates the chart's first LineDataSet or replaces the values of the existing one.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class ChartUtils {
    public static LineChart initChart(LineChart lineChart){
        //不显示图表描述
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        Log.e("图表题","initChart: "+description.getText().toString());

        // An empty string means nothing is drawn while the chart has no data.
        lineChart.setNoDataText("");//没有数据时显示的文字
        lineChart.setDrawGridBackground(false);//表格颜色
        lineChart.setScaleEnabled(false);//不启用缩放
        lineChart.getAxisRight().setEnabled(false);//右侧Y轴不显示
        lineChart.getLegend().setEnabled(false);//不显示图例

        /*设置偏移*/
        lineChart.setExtraLeftOffset(-15);


        //设置X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);//是否绘制轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);//设置X轴显示位置
        xAxis.setTextColor(Color.parseColor("#6C6C6C"));
        xAxis.setTextSize(12f);
        // ARGB with alpha 0x30, so the vertical grid lines are faint white rather than fully
        // hidden.
        xAxis.setGridColor(Color.parseColor("#30FFFFFF"));//Y方向上的网格线 此处为了不显示，颜色设置透明了
        // A negative Y offset moves the X labels relative to the axis line they sit inside.
        xAxis.setYOffset(-10);

        //设置Y轴
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);//不绘制轴线
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(false);//不显示 Y轴网格
        yAxis.setTextColor(Color.WHITE);
        yAxis.setTextSize(12f);
        //设置好的样式 一定要调用刷新！否则不会立即生效
        lineChart.invalidate();
        // Returns the same chart it was given, for call chaining.
        return lineChart;
    }

    /*
     * 设置 数据
     */
    public static void setChartData(LineChart lineChart, List<Entry> list) {
        /**判断是否需要重绘表格数据，还是新创建*/

        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // Only the first data set is updated; any further data sets stay as they are.
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(list);
            // The data must recompute its min and max before the chart recomputes axes from it,
            // hence this order.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            /**设置第一条表格数据*/
            LineDataSet dataSet = new LineDataSet(list, "");
            /**设置曲线颜色*/
            dataSet.setColor(Color.parseColor("#ff0000"));
            /**设置模式 绘制为折线*/
            dataSet.setMode(LineDataSet.Mode.LINEAR);
            /**设置表格数据小圆球样式*/
            dataSet.setDrawCircles(true);
            // Circles and the line share the color, so points read as part of one series.
            dataSet.setCircleColor(Color.parseColor("#ff0000"));
            /**在表格上显示数值*/
            dataSet.setDrawValues(true);
            /**禁用点击高亮显示*/
            dataSet.setHighlightEnabled(false);

            /**把数据源放到图表表格数据源*/
            LineData data = new LineData(dataSet);
            // setData replaces any previous LineData; invalidate below triggers the first draw.
            lineChart.setData(data);
            /**设置好的样式 一定要调用刷新！否则不会立即生效*/
            lineChart.invalidate();


        }
    }
}
