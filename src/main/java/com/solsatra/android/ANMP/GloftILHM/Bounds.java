/*
 * Holds a rectangle as left, top, right and bottom edges, tied to the pop-up view component it
 * belongs to.
 */
package com.solsatra.android.ANMP.GloftILHM;

class Bounds {
    final PopUpsViewComponent component;
    public int top;
    public int left;
    public int bottom;
    public int right;

    public Bounds(PopUpsViewComponent component, int left, int top, int right, int bottom) {
        this.component = component;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
