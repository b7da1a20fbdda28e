/*
 * Builds color tables for pickers: a 100-step hue table with matching positions, a fixed list of
 * hex color strings with paired numbers, and a contrast helper. The constructor fills the hue
 * table and the paired numbers once. getColor then maps a position between 0 and 1 to a blend of
 * two neighbouring hue entries. The getters return the arrays themselves, so writing into them
 * changes later lookups.
 */
package com.elmerio.home.iot.main.widget;

import android.graphics.Color;

public class ColorPickGradient {
    private static final int[] PICKCOLORBAR_COLORS = {0xffff0000, 0xffff9900, 0xffccff00, 0xff33ff00, 0xff00ff66, 0xff0066ff, 0xff3300ff, 0x0fcc00ff, 0xffff0099, 0xffff9900};//渐变色
    private final float PICKCOLORBAR_POSITIONS[] ={0f,0.1f, 0.2f, 0.3f,0.5f, 0.6f,0.7f,0.8f,0.9f, 1f};
    private int[] arrColorCircle = new int[]{//环形渐变色
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    private String[] colorData = {"#ffa957", "#ffad5e", "#ffb165", "#ffb46b", "#ffb872", "#ffbb78", "#ffbe7e", "#ffc184", "#ffc489", "#ffc78f", "#ffc994", "#ffcc99", "#ffce9f", "#ffd1a3", "#ffd3a8", "#ffd5ad", "#ffd7b1", "#ffd9b6", "#ffdbba", "#ffddbe", "#ffdfc2", "#ffe1c6", "#ffe3ca", "#ffe4ce", "#ffe6d2", "#ffe8d5", "#ffe9d9", "#ffebdc", "#ffece0", "#ffeee3", "#ffefe6", "#fff0e9", "#fff2ec", "#fff3ef", "#fff4f2", "#fff5f5", "#fff6f8", "#fff8fb", "#fff9fd"};

    private int[] mColorArr = new int[100];
private float[] mColorPosition = new float[100];
/**
 * Sized from colorData, so colorData must stay declared above it because field initializers run in
 * text order; initColor later replaces this array.
 */
private int[] colorTemperature = new int[colorData.length];

    public int[] getColorTemperature() {
        return colorTemperature;
    }

    public ColorPickGradient() {


        initColor();
    }

    private void initColor() {
        float hue = 0;
        for (int i = 0; i < 100; i++) {
            // Hue runs in steps of 3.6, from 3.6 at i = 0 up to 360 at i = 99; the positions run
            // from 0 to 0.99 in steps of 0.01.
            hue = 3.6f * (i + 1);
            int color = Color.HSVToColor(new float[]{hue, 100f, 100f});
            mColorArr[i] = color;
            mColorPosition[i] = i / 100f;
        }
        colorTemperature = intColorData();
    }

    public int[] getColorArr() {
        return mColorArr;
    }

    public float[] getColorPosition() {
        return mColorPosition;
    }

    /**
     * Linearizes each color's sRGB channels and weights them into a relative luminance, then
     * returns (fgL + 0.05) / (bgL + 0.05). The ratio is foreground over background, so white on
     * black gives 21 but black on white gives about 0.048.
     */
    public static float computeContrastBetweenColors(int bg, int fg) {
        float bgR = Color.red(bg) / 255f;
        float bgG = Color.green(bg) / 255f;
        float bgB = Color.blue(bg) / 255f;
        bgR = (bgR < 0.03928f) ? bgR / 12.92f : (float) Math.pow((bgR + 0.055f) / 1.055f, 2.4f);
        bgG = (bgG < 0.03928f) ? bgG / 12.92f : (float) Math.pow((bgG + 0.055f) / 1.055f, 2.4f);
        bgB = (bgB < 0.03928f) ? bgB / 12.92f : (float) Math.pow((bgB + 0.055f) / 1.055f, 2.4f);
        float bgL = 0.2126f * bgR + 0.7152f * bgG + 0.0722f * bgB;
        float fgR = Color.red(fg) / 255f;
        float fgG = Color.green(fg) / 255f;
        float fgB = Color.blue(fg) / 255f;
        fgR = (fgR < 0.03928f) ? fgR / 12.92f : (float) Math.pow((fgR + 0.055f) / 1.055f, 2.4f);
        fgG = (fgG < 0.03928f) ? fgG / 12.92f : (float) Math.pow((fgG + 0.055f) / 1.055f, 2.4f);
        fgB = (fgB < 0.03928f) ? fgB / 12.92f : (float) Math.pow((fgB + 0.055f) / 1.055f, 2.4f);
        float fgL = 0.2126f * fgR + 0.7152f * fgG + 0.0722f * fgB;
        return Math.abs((fgL + 0.05f) / (bgL + 0.05f));
    }

    private int[] intColorData() {
        int[] temperatures = new int[colorData.length];
        for (int i = 0; i < colorData.length; i++) {
            // Entry i is 2700 + 100 i, so the 39 entries run from 2700 to 6500 and match colorData
            // by index.
            temperatures[i] = (2700 + (i*100));
        }
        return temperatures;
    }

        /**
         * Parses every string again on each call and returns a new array, aligned by index with
         * getColorTemperature.
         */
        public int[] getColorData() {
        int[] colorsInt = new  int[colorData.length] ;
        for (int i = 0; i < colorData.length; i++) {
            colorsInt[i] = Color.parseColor(colorData[i]);
        }
        return colorsInt;
    }
    public int getColor(float position) {
        int color = -1;
        // At 1 or more the last entry is returned; otherwise the loop stops at the first stored
        // position not below the input, and an input of 0 or less stops at index 0.
        if(position >= 1){
            return mColorArr[mColorArr.length - 1];
        }
        for(int i =0; i < mColorPosition.length; i++){
            if(position <= mColorPosition[i]){
                if(i == 0) return mColorArr[0];
                else{
                    // For 0.255 the loop stops at i = 26 (0.26), the ratio is about 0.5, and the
                    // result lies halfway between entries 25 and 26.
                    float radio = getAreaRadio(position, mColorPosition[i-1], mColorPosition[i]);
                    return getColorFrom(mColorArr[i-1], mColorArr[i], radio);
                }
            }
        }

        return color;
    }
    private int getColorFrom(int colorBefore, int colorAfter, float radio){
        int blueBefore = Color.blue(colorBefore);
        int redBefore = Color.red(colorBefore);
        int greenBefore = Color.green(colorBefore);

        int redAfter = Color.red(colorAfter);
        int blueAfter = Color.blue(colorAfter);
        int greenAfter = Color.green(colorAfter);
        // Each channel moves linearly by the ratio, plus 0.5 so the cast rounds; red going from 0
        // to 255 at 0.5 gives 128. Alpha is always 255.
        return Color.argb(255, (int) (redBefore + ((redAfter -redBefore) * radio + 0.5)), (int) (greenBefore + ((greenAfter - greenBefore) * radio + 0.5)), (int) (blueBefore + ((blueAfter - blueBefore) * radio + 0.5)));
    }
    private float getAreaRadio(float input, float start, float end){
        return (input - start) / (end - start);
    }
}
