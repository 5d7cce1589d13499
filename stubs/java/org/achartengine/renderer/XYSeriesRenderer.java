// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (library not served): how one series' bars and values are drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Keeps one series' colour and value-label settings in public fields that each setter simply
 * overwrites; AChartEngine keeps these private behind getters.
 */
public class XYSeriesRenderer {

    // read by org.achartengine.chart.BarChart
    public int color = Color.BLUE;
    public float chartValuesSpacing = 5;
    public float chartValuesTextSize = 10;
    public boolean displayChartValues;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setColor(int color) {
        this.color = color;
    }

    public void setChartValuesSpacing(float spacing) {
        this.chartValuesSpacing = spacing;
    }

    public void setChartValuesTextSize(float textSize) {
        this.chartValuesTextSize = textSize;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        this.chartValuesTextAlign = align;
    }
}
