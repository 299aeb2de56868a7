/*
 * Immutable holder of four pixel paddings that a binding reads through the getters. The
 * constructor order is left, top, right, bottom, so new Padding(8, 0, 8, 0) pads only the sides.
 */
package de.weldetia.zennolin.model.databinding;

/**
 * Paddings in pixels handed to a view through data binding.
 */
public class Padding {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
