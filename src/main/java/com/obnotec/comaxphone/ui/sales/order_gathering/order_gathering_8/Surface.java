/*
 * Mutable holder for a surface's code and its opening and closing weights.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

public class Surface {

    public int code = 0;
    public Integer c = 0;
    public double weight = 0.0;
    public double endWeight = 0.0;
}
