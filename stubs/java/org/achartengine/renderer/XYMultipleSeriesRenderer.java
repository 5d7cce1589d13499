// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (library not served): axes, labels, grid, colours and margins of a bar chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    /**
     * Only HORIZONTAL exists in this stub; the library's Orientation also has VERTICAL.
     */
    public enum Orientation { HORIZONTAL }

    // read by org.achartengine.chart.BarChart
    public float axisTitleTextSize = 12;
    public float chartTitleTextSize = 15;
    public float labelsTextSize = 10;
    public float legendTextSize = 12;
    public double barSpacing;
    public int marginsColor = Color.TRANSPARENT;
    public int xLabelsColor = Color.LTGRAY;
    public int yLabelsColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public int axesColor = Color.LTGRAY;
    public String chartTitle = "", xTitle = "", yTitle = "";
    public boolean applyBackgroundColor;
    public int backgroundColor = Color.BLACK;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    public int[] margins = {20, 30, 10, 20};
    public final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    public Orientation orientation = Orientation.HORIZONTAL;
    /**
     * Nothing in these stubs reads these flags, so the chart never zooms or pans; in the library,
     * the chart view uses them for touch zoom and pan.
     */
    public boolean zoomXEnabled = true, zoomYEnabled = true, panXEnabled = true, panYEnabled = true;
    public int xLabels = 5;
    public int yLabels = 5;
    public int gridColor = Color.argb(75, 200, 200, 200);
    public boolean showGridX, showGridY;
    public float xLabelsAngle;
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();

    public void setAxisTitleTextSize(float textSize) {
        axisTitleTextSize = textSize;
    }

    public void setChartTitleTextSize(float textSize) {
        chartTitleTextSize = textSize;
    }

    public void setLabelsTextSize(float textSize) {
        labelsTextSize = textSize;
    }

    public void setLegendTextSize(float textSize) {
        legendTextSize = textSize;
    }

    /** Gap between bar groups, as a share of one bar group's width. */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /** This stand-in draws one Y scale, scale 0. */
    public void setYLabelsColor(int scale, int color) {
        // A colour given for any scale other than 0 is dropped without error; the library keeps a
        // Y label colour for each scale.
        if (scale == 0) {
            yLabelsColor = color;
        }
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** Colour of labels that have no colour of their own. */
    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    /** Number of numeric X labels; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setShowGridY(boolean show) {
        showGridY = show;
    }

    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }
}
