// Stand-in for MPAndroidChart 2.x (no served version has this API).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
