// Stand-in for AChartEngine's org.achartengine.chart.BarChart (library not served): draws a dataset as vertical bars with axes, labels, grid and legend.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

public class BarChart {

    /**
     * Type has only DEFAULT in this stub; the library's Type also has STACKED, which stacks the
     * series instead of placing them side by side.
     */
    public enum Type { DEFAULT }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        // type is stored but never read, so every chart draws its series as side-by-side bars.
        this.type = type;
    }

    /**
     * This stub's draw takes only a size, builds its own Paint and draws from the canvas origin;
     * the library's draw also takes an x, y offset and a Paint from the caller.
     */
    public void draw(Canvas canvas, int width, int height) {
        XYMultipleSeriesRenderer r = renderer;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int seriesCount = dataset.getSeriesCount();

        // ranges: the renderer's, else from the data
        double xMin = r.xAxisMin, xMax = r.xAxisMax, yMin = r.yAxisMin, yMax = r.yAxisMax;
        double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE, dyMin = 0, dyMax = 0;
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dxMin = Math.min(dxMin, series.getX(i));
                dxMax = Math.max(dxMax, series.getX(i));
                dyMin = Math.min(dyMin, series.getY(i));
                dyMax = Math.max(dyMax, series.getY(i));
            }
        }
        if (Double.isNaN(xMin)) xMin = dxMin == Double.MAX_VALUE ? 0 : dxMin - 0.5;
        if (Double.isNaN(xMax)) xMax = dxMax == -Double.MAX_VALUE ? 1 : dxMax + 0.5;
        if (Double.isNaN(yMin)) yMin = dyMin;
        if (Double.isNaN(yMax)) yMax = dyMax;
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;

        // plot area: the margins, plus room below for the x labels and the legend
        float legendHeight = seriesCount > 0 ? r.legendTextSize * 1.5f : 0;
        float xLabelsHeight = r.labelsTextSize * 3;
        float left = r.margins[1], top = r.margins[0];
        float right = width - r.margins[3];
        float bottom = height - r.margins[2] - xLabelsHeight - legendHeight;
        if (r.applyBackgroundColor) {
            paint.setColor(r.marginsColor);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(r.backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        double xScale = (right - left) / (xMax - xMin);
        double yScale = (bottom - top) / (yMax - yMin);

        // y labels and horizontal grid
        paint.setTextSize(r.labelsTextSize);
        paint.setTextAlign(r.yLabelsAlign);
        for (int i = 0; i < r.yLabels; i++) {
            double value = r.yLabels == 1 ? yMin : yMin + (yMax - yMin) * i / (r.yLabels - 1);
            float y = (float) (bottom - (value - yMin) * yScale);
            paint.setColor(r.yLabelsColor);
            canvas.drawText(format.format(value), left - 4, y + r.labelsTextSize / 3, paint);
            if (r.showGridY) {
                paint.setColor(r.gridColor);
                canvas.drawLine(left, y, right, y, paint);
            }
        }

        // x labels: numeric ones, then the text labels; vertical grid at each
        paint.setTextAlign(r.xLabelsAlign);
        for (int i = 0; i < r.xLabels; i++) {
            double value = r.xLabels == 1 ? xMin : xMin + (xMax - xMin) * i / (r.xLabels - 1);
            drawXLabel(canvas, paint, format.format(value), (float) (left + (value - xMin) * xScale), top, bottom);
        }
        for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) {
                drawXLabel(canvas, paint, label.getValue(), (float) (left + (label.getKey() - xMin) * xScale), top, bottom);
            }
        }

        // axes, and the chart title above the plot and the axis titles beside them
        paint.setColor(r.axesColor);
        canvas.drawLine(left, top, left, bottom, paint);
        float zeroY = (float) (bottom - (Math.max(yMin, Math.min(0, yMax)) - yMin) * yScale);
        canvas.drawLine(left, zeroY, right, zeroY, paint);
        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.chartTitleTextSize);
        canvas.drawText(r.chartTitle, (left + right) / 2, top + r.chartTitleTextSize, paint);
        paint.setTextSize(r.axisTitleTextSize);
        canvas.drawText(r.xTitle, (left + right) / 2, bottom + r.labelsTextSize * 2.5f, paint);
        canvas.save();
        canvas.rotate(-90, r.axisTitleTextSize, (top + bottom) / 2);
        canvas.drawText(r.yTitle, r.axisTitleTextSize, (top + bottom) / 2, paint);
        canvas.restore();

        // bars: one group per x unit, series side by side, barSpacing a share of the group
        float groupWidth = (float) (xScale / (1 + r.barSpacing));
        float barWidth = seriesCount > 0 ? groupWidth / seriesCount : groupWidth;
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = s < r.getSeriesRendererCount() ? r.getSeriesRendererAt(s) : new XYSeriesRenderer();
            for (int i = 0; i < series.getItemCount(); i++) {
                float cx = (float) (left + (series.getX(i) - xMin) * xScale);
                float x0 = cx - groupWidth / 2 + s * barWidth;
                float y = (float) (bottom - (series.getY(i) - yMin) * yScale);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(sr.color);
                canvas.drawRect(new RectF(x0, Math.min(y, zeroY), x0 + barWidth, Math.max(y, zeroY)), paint);
                if (sr.displayChartValues) {
                    paint.setTextSize(sr.chartValuesTextSize);
                    paint.setTextAlign(sr.chartValuesTextAlign);
                    float ty = series.getY(i) >= 0 ? y - sr.chartValuesSpacing : y + sr.chartValuesSpacing + sr.chartValuesTextSize;
                    canvas.drawText(format.format(series.getY(i)), x0 + barWidth / 2, ty, paint);
                }
            }
        }

        // legend: a colour square and the series title for each series
        paint.setTextSize(r.legendTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float lx = left;
        float ly = height - r.margins[2] - legendHeight / 4;
        for (int s = 0; s < seriesCount; s++) {
            String title = dataset.getSeriesAt(s).getTitle();
            paint.setColor(s < r.getSeriesRendererCount() ? r.getSeriesRendererAt(s).color : new XYSeriesRenderer().color);
            canvas.drawRect(lx, ly - r.legendTextSize * 0.8f, lx + r.legendTextSize * 0.8f, ly, paint);
            paint.setColor(r.labelsColor);
            canvas.drawText(title == null ? "" : title, lx + r.legendTextSize, ly, paint);
            lx += r.legendTextSize * 2 + paint.measureText(title == null ? "" : title);
        }
    }

    private void drawXLabel(Canvas canvas, Paint paint, String text, float x, float top, float bottom) {
        XYMultipleSeriesRenderer r = renderer;
        paint.setColor(r.xLabelsColor);
        paint.setTextSize(r.labelsTextSize);
        float y = bottom + r.labelsTextSize * 4 / 3;
        canvas.save();
        canvas.rotate(r.xLabelsAngle, x, y);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
        if (r.showGridX) {
            paint.setColor(r.gridColor);
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }
}
