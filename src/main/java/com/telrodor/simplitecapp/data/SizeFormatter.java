package com.telrodor.simplitecapp.data;

import android.content.Context;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;

import java.math.BigDecimal;

/**
 * Turns a byte count into a value in the largest unit that keeps it at 1 or more, with the unit
 * text after it ("12.3 MB"). The MB and GB texts are the app's unit strings, so screens can
 * compare getUnit() with them.
 */
public class SizeFormatter {
    //Unit texts, from bytes upward
    private String[] units = {"B", "KB", "MB", "GB", "TB"};

    //Input size and settings
    private double bytes = 0;
    private int decimals = 0;
    private int base = 1024;

    //Result of the last conversion
    private float value = 0;
    private String unit = "";

    //Constructor
    public SizeFormatter(double sizeInBytes, int decimalPlaces, int unitBase) {
        this.loadStrings();
        this.bytes = sizeInBytes;
        this.decimals = decimalPlaces;
        this.base = unitBase;
        convert(this.bytes);
    }

    //Import the unit strings
    private void loadStrings() {
        Context context = TelrodorApp.getContext();
        // Without a context the built-in unit texts stay.
        if (context != null) {
            this.units[2] = context.getResources().getString(R.string.textView_android_cleaner_unit2);
            this.units[3] = context.getResources().getString(R.string.textView_android_cleaner_unit3);
        }
    }

    //Scale the byte count to its unit and round it
    private void convert(double size) {
        double scaled = size;
        int index = 0;
        while (Math.abs(scaled) >= base && index < units.length - 1) {
            scaled = scaled / base;
            index++;
        }
        BigDecimal decimal = new BigDecimal(Double.toString(scaled));
        this.value = decimal.setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
        this.unit = units[index];
    }

    //The size given to the constructor as text with its unit
    public String format() {
        convert(this.bytes);
        return text();
    }

    //Another byte count as text, with the same settings
    public String format(long size) {
        convert(size);
        return text();
    }

    private String text() {
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return decimal.toPlainString() + " " + unit;
    }

    //Unit of the size given to the constructor
    public String getUnit() {
        convert(this.bytes);
        return unit;
    }

    //Scaled and rounded value of the size given to the constructor
    public float getValue() {
        convert(this.bytes);
        return value;
    }
}
