/*
 * Supplies color tables for color pickers. The constructor builds a 100-step hue ramp in HSV with
 * positions 0 to 0.99, which getColor interpolates for a ratio from 0 to 1. Two hex tables are
 * parsed on demand by getColorData and getColorData2, each paired index by index with a
 * temperature table stepping by 100 (from 2700 and from 2000). computeContrastBetweenColors is a
 * standalone static ratio of relative luminances.
 */
package cn.com.dalreto.home.device.widget;

import android.graphics.Color;
import android.util.Log;

/**
 * 颜色区域
 */
public class ColorPickGradient {

    private static final int[] PICKCOLORBAR_COLORS = new int[]{
            0xffff0000, 0xffff9900, 0xffccff00, 0xff33ff00, 0xff00ff66,
            0xff0066ff, 0xff3300ff, 0x0fcc00ff, 0xffff0099, 0xffff9900
    };
    private final float[] PICKCOLORBAR_POSITIONS = new float[]{
            0.0f, 0.1f, 0.2f, 0.3f, 0.5f,
            0.6f, 0.7f, 0.8f, 0.9f, 1.0f
    };

    private int[] arrColorCircle = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};


    /**
     * 39 entries; entry i pairs with colorTemperature[i], so the table spans 2700 to 6500. It
     * equals entries 7 to 45 of colorData2, whose index 7 is also 2700.
     */
    private String[] colorData = {
            "#FFA957",
            "#FFAD5E",
            "#FFB165",
            "#FFB46B",
            "#FFB872",
            "#FFBB78",
            "#FFBE7E",
            "#FFC184",
            "#FFC489",
            "#FFC78F",
            "#FFC994",
            "#FFCC99",
            "#FFCE9F",
            "#FFD1A3",
            "#FFD3A8",
            "#FFD5AD",
            "#FFD7B1",
            "#FFD9B6",
            "#FFDBBA",
            "#FFDDBE",
            "#FFDFC2",
            "#FFE1C6",
            "#FFE3CA",
            "#FFE4CE",
            "#FFE6D2",
            "#FFE8D5",
            "#FFE9D9",
            "#FFEBDC",
            "#FFECE0",
            "#FFEEE3",
            "#FFEFE6",
            "#FFF0E9",
            "#FFF2EC",
            "#FFF3EF",
            "#FFF4F2",
            "#FFF5F5",
            "#FFF6F8",
            "#FFF8FB",
            "#FFF9FD",
    };
    /**
     * 51 entries; entry i pairs with colorTemperature2[i], so the table spans 2000 to 7000.
     */
    private String[] colorData2 = {
            "#FF8912",
            "#FF8E21",
            "#FF932C",
            "#FF9836",
            "#FF9D3F",
            "#FFA148",
            "#FFA54F",
            "#FFA957",
            "#FFAD5E",
            "#FFB165",
            "#FFB46B",
            "#FFB872",
            "#FFBB78",
            "#FFBE7E",
            "#FFC184",
            "#FFC489",
            "#FFC78F",
            "#FFC994",
            "#FFCC99",
            "#FFCE9F",
            "#FFD1A3",
            "#FFD3A8",
            "#FFD5AD",
            "#FFD7B1",
            "#FFD9B6",
            "#FFDBBA",
            "#FFDDBE",
            "#FFDFC2",
            "#FFE1C6",
            "#FFE3CA",
            "#FFE4CE",
            "#FFE6D2",
            "#FFE8D5",
            "#FFE9D9",
            "#FFEBDC",
            "#FFECE0",
            "#FFEEE3",
            "#FFEFE6",
            "#FFF0E9",
            "#FFF2EC",
            "#FFF3EF",
            "#FFF4F2",
            "#FFF5F5",
            "#FFF6F8",
            "#FFF8FB",
            "#FFF9FD",
            "#FEF9FF",
            "#FCF7FF",
            "#F9F6FF",
            "#F7F5FF",
            "#F5F3FF"
    };
    /**
     * Both arrays are filled by initColor, whose loop bound of 100 must match these sizes.
     */
    private int[] mColorArr = new int[100];
    private float[] mColorPosition = new float[100];

    // 颜色表对应的温度值
    private int[] colorTemperature = new int[colorData.length];
    private int[] colorTemperature2 = new int[colorData2.length];


    public ColorPickGradient() {
        // initColor must run before getColor, getColorArr or getColorPosition give meaningful
        // values, so the constructor calls it first.
        initColor();
        colorTemperature = IntColorData();
        colorTemperature2 = IntColorData2();
    }


    public int[] getColorTemperature() {
        return colorTemperature;
    }

    /**
     * 这里用的是 HSV 值
     */
    private void initColor() {
        for (int i = 0; i < 100; i++) {
            float[] color = new float[3];
            // Hue steps by 3.6 degrees: i = 0 gives 3.6 and i = 99 gives 360.
            color[0] = 3.6f * (i + 1); // h    , 0-360
            color[1] = 100; // s , 0-1

            color[2] = 100; // v  ,0-1
            int newColor = Color.HSVToColor(color);
            Log.d("测试", "算出的值 " + mColorArr[i]);
            mColorArr[i] = newColor;
            // Positions run 0, 0.01, ..., 0.99, so no position reaches 1.0.
            mColorPosition[i] = i / 100f;
        }
    }


    public int[] getColorTemperature2() {
        return colorTemperature2;
    }

    private int[] IntColorData2() {
        int[] cols = new int[colorData2.length];
        for (int i = 0; i < colorData2.length; i++) {
            // With 51 entries: i = 0 gives 2000 and i = 50 gives 7000.
            cols[i] = 2000 + (i * 100);
        }
        return cols;
    }

    public int[] getColorArr() {
        return mColorArr;
    }

    public float[] getColorPosition() {
        return mColorPosition;
    }

    /**
     * Each channel is scaled to 0..1, converted to linear light, and weighted into a relative
     * luminance. The result is (fgL + 0.05) / (bgL + 0.05) without reordering. Example: white on
     * black gives 1.05 / 0.05 = 21, while black on white gives about 0.048.
     */
    public static float computeContrastBetweenColors(int bg, int fg) {
        float bgR = (float) Color.red(bg) / 255;
        float bgG = (float) Color.green(bg) / 255;
        float bgB = (float) Color.blue(bg) / 255;
        // Linearization: a channel below 0.03928 is divided by 12.92; otherwise ((c + 0.055) /
        // 1.055) is raised to 2.4.
        bgR = (bgR < 0.03928f) ? bgR / 12.92f : (float) Math.pow((bgR + 0.055f) / 1.055f, 2.4f);
        bgG = (bgG < 0.03928f) ? bgG / 12.92f : (float) Math.pow((bgG + 0.055f) / 1.055f, 2.4f);
        bgB = (bgB < 0.03928f) ? bgB / 12.92f : (float) Math.pow((bgB + 0.055f) / 1.055f, 2.4f);
        // Weights 0.2126, 0.7152 and 0.0722 combine linear red, green and blue into luminance.
        float bgL = 0.2126f * bgR + 0.7152f * bgG + 0.0722f * bgB;
        float fgR = (float) Color.red(fg) / 255;
        float fgG = (float) Color.green(fg) / 255;
        float fgB = (float) Color.blue(fg) / 255;
        fgR = (fgR < 0.03928f) ? fgR / 12.92f : (float) Math.pow((fgR + 0.055f) / 1.055f, 2.4f);
        fgG = (fgG < 0.03928f) ? fgG / 12.92f : (float) Math.pow((fgG + 0.055f) / 1.055f, 2.4f);
        fgB = (fgB < 0.03928f) ? fgB / 12.92f : (float) Math.pow((fgB + 0.055f) / 1.055f, 2.4f);
        float fgL = 0.2126f * fgR + 0.7152f * fgG + 0.0722f * fgB;

        return Math.abs((fgL + 0.05f) / (bgL + 0.05f));
    }

    private int[] IntColorData() {
        int[] cols = new int[colorData.length];
        for (int i = 0; i < colorData.length; i++) {
            // With 39 entries: i = 0 gives 2700 and i = 38 gives 6500.
            cols[i] = 2700 + (i * 100);
        }
        return cols;
    }

    public int[] getColorData() {
        // A new array is built and every string parsed on each call, so callers may change the
        // result freely.
        int[] cols = new int[colorData.length];
        for (int i = 0; i < colorData.length; i++) {
            cols[i] = Color.parseColor(colorData[i]);
        }
        return cols;
    }

    public int[] getColorData2() {
        int[] cols = new int[colorData2.length];
        for (int i = 0; i < colorData2.length; i++) {
            cols[i] = Color.parseColor(colorData2[i]);
        }
        return cols;
    }


    /**
     * Finds the first position at or above ratio and blends it with its left neighbour. Example:
     * 0.255 first matches index 26 (0.26), so colors 25 and 26 are blended at (0.255 - 0.25) /
     * 0.01 = 0.5. A ratio of 0 or below returns the first color and 1 or above returns the last. A
     * ratio between 0.99 and 1, or NaN, matches no position and ends at Color.WHITE.
     */
    public int getColor(float ratio) {
        Log.d("测试", "color " + "radio " + ratio);
        if (ratio >= 1) {
            return mColorArr[mColorArr.length - 1];
        } else {
            for (int i = 0; i < mColorPosition.length; i++) {
                if (ratio <= mColorPosition[i]) {
                    if (i == 0) {
                        return mColorArr[0];
                    } else {
                        // 找到颜色块
                        int leftColor = mColorArr[i - 1];
                        int rightColor = mColorArr[i];
                        float radioForColor = getAreaRadio(ratio, mColorPosition[i - 1], mColorPosition[i]);
                        return getColorFrom(leftColor, rightColor, radioForColor);
                    }
                }
            }
        }

        return Color.WHITE;
    }

    private int getColorFrom(int leftColor, int rightColor, float percent) {
        int lr = Color.red(leftColor);
        int lb = Color.blue(leftColor);
        int lg = Color.green(leftColor);

        int rr = Color.red(rightColor);
        int rb = Color.blue(rightColor);
        int rg = Color.green(rightColor);

        // Adding 0.5 before the int cast rounds to the nearest value. Example: lr = 200, rr = 100,
        // percent 0.5 gives 200 + (-50 + 0.5) = 150.5, cast to 150. Alpha is always forced to 255.
        int r = (int) (lr + ((rr - lr) * percent + 0.5));
        int g = (int) (lg + ((rg - lg) * percent + 0.5));
        int b = (int) (lb + ((rb - lb) * percent + 0.5));
        Log.d("测试", "color " + "red " + r + "  greed " + g + " blue " + b);
        return Color.argb(255, r, g, b);
    }


    private float getAreaRadio(float radio, float startPosition, float endPosition) {
        float areaRadio;
        // For neighbouring ramp positions the span is 0.01, so the result runs from 0 to 1 across
        // one step.
        float all = endPosition - startPosition;
        areaRadio = (radio - startPosition) / all;
        return areaRadio;
    }


}
