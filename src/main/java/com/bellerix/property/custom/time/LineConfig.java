/*
 * Holds the colour, alpha and end inset for the lines above and below a picker's selected row,
 * with setters that clamp alpha and inset into range.
 */
package com.bellerix.property.custom.time;

/**
 * 选择器中选中项上下分隔线的样式
 */
public class LineConfig {
    private int color = 0xFF83CDE6;
    private int alpha = 220;
    /** Part of the item width left blank at each end of the line (0 = full width). */
    private float ratio = 0f;

    public LineConfig() {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * @param alpha 0-255
     */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    /**
     * @param ratio 线两端各留空的比例，0 到 0.5
     */
    public void setRatio(float ratio) {
        // For example, 0.8 becomes 0.5; SinglePicker insets each end by ratio times the list
        // width, so 0.5 leaves no line.
        this.ratio = Math.max(0f, Math.min(0.5f, ratio));
    }

    public float getRatio() {
        return ratio;
    }

    /** The line colour with the alpha applied. */
    public int getColorWithAlpha() {
        // Replaces the colour's own top byte with the stored alpha: with alpha 220, the low 24
        // bits of color are kept and the top byte becomes 220.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
