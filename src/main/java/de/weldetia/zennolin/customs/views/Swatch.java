/*
 * Mutable holder grouping a colour int with a weight and a scale, all set together by the
 * constructor.
 */
package de.weldetia.zennolin.customs.views;

public class Swatch {
    public int color;
    public float weight;
    public float scale;

    public Swatch(int color, float weight, float scale) {
        this.color = color;
        this.weight = weight;
        this.scale = scale;
    }
}
