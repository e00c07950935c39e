// Stand-in for MPAndroidChart 2.x (no served version has this API): what both axes keep.
package com.github.mikephil.charting.components;

public class AxisBase {
    /**
     * The color starts at 0 in this stub, while the library's axes start black.
     */
    private int textColor;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }
}
