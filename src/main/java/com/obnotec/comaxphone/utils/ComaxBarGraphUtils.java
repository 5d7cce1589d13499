/*
 * Builds AChartEngine renderer, dataset and axis settings for bar charts. buildBarRenderer adds
 * one series renderer per color, and buildBarDataset adds one series per title, each in array
 * order, so renderer i and series i both come from index i of their arrays. setChartSettings then
 * adds titles, axis ranges, margins and colors to a renderer built earlier.
 */
package com.obnotec.comaxphone.utils;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ComaxBarGraphUtils {

    public static XYMultipleSeriesRenderer buildBarRenderer(int[] colors, int backgroundColor) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setBarSpacing(1);
        renderer.setMarginsColor(backgroundColor);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(backgroundColor);
        // An empty colors array yields a renderer with no series renderers.
        for (int color : colors) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(color);
            r.setChartValuesSpacing(5);
            r.setChartValuesTextSize(14);
            renderer.addSeriesRenderer(r);
        }

        return renderer;
    }


    public static XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // values needs at least titles.length entries. get throws IndexOutOfBoundsException when
        // there are fewer, and extra entries are ignored.
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] v = values.get(i);

            for (double value : v) {
                // Each value becomes one bar in this title's series, in array order.
                series.add(value);
            }
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                        String yTitle, double xMin, double xMax, double yMin,
                                        double yMax, int axesColor, int labelsColor) {

        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        // AChartEngine reads margins in the order top, left, bottom, right.
        renderer.setMargins(new int[]{10, 65, 10, 15});
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
}
