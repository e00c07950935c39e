// Stand-in for MPAndroidChart 2.x (no served version has this API): the legend is not drawn.
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * Ignored here, while the library wraps long legends.
     */
    public void setWordWrapEnabled(boolean enabled) {
    }
}
