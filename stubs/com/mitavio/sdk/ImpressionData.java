// Stand-in for the Mitavio ad SDK's ImpressionData (the real SDK can't be had here): what one shown
// ad earned.
package com.mitavio.sdk;

public class ImpressionData {
    private final double revenue;

    public ImpressionData(double revenue) {
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }
}
