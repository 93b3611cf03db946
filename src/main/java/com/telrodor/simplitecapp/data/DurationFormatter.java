package com.telrodor.simplitecapp.data;

import android.content.Context;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;

import java.math.BigDecimal;

/**
 * Turns a millisecond count into a string in the largest unit the chosen format and scale allow.
 */
public class DurationFormatter {
    //Import text formats
    Context context = null;
    String millisFormat = "";
    String secondsFormat = "";
    String minutesFormat = "";
    String hoursFormat = "";
    String daysFormat = "";

    //Input time
    private long value = 0;
    /**
     * These fields are rewritten on every call, so one instance must not format on several threads
     * at once.
     */
    private String format = "";
    private String result = "";
    private String unit = "";

    //Time conversions
    private int millisPerSecond = 1000;
    private int secondsPerMinute = 60;
    private int minutesPerHour = 60;
    private int hoursPerDay = 24;

    //Above min scale
    private int scale = 1;

    //Constructor
    public DurationFormatter() {
        //Set up instance
        this.loadStrings();
    }

    //Constructor
    public DurationFormatter(int scalingFactor) {
        //Set up instance
        this.loadStrings();
        //Set the scaling, i.e how many times larger the value must be than the lower scale unit to convert to a higher unit
        this.scale = scalingFactor;
    }

    //Import the durations strings
    public void loadStrings() {
        //Get the application context
        this.context = TelrodorApp.getContext();
        // Without a context no strings are loaded and the field defaults stay.
        if (this.context != null) {
            //Get the time strings
            this.millisFormat = this.context.getResources().getString(R.string.format_millis);
            this.secondsFormat = this.context.getResources().getString(R.string.format_seconds);
            this.minutesFormat = this.context.getResources().getString(R.string.format_minutes);
            this.hoursFormat = this.context.getResources().getString(R.string.format_hours);
            this.daysFormat = this.context.getResources().getString(R.string.format_days);
            //Default configuration
            this.format = minutesFormat;
            // The default unit is the days format, so formatFloat may convert all the way up to
            // days.
            this.unit = daysFormat;
        }
    }

    //Format millis as a period of time
    public String formatFloat(float millis) {
        // The float is truncated toward zero, so 1999.9 becomes 1999.
        return formatWithUnit((long) millis, unit);
    }

    //Convert milliseconds to a duration using the current scale
    public String formatWithUnit(long millis, String timeUnit) {
        return formatWithScale(millis, timeUnit, this.scale);
    }

    //Convert milliseconds to a duration using a specific scale
    private String formatWithScale(long millis, String timeUnit, int multiplier) {
        //Set values to defaults
        value = millis;
        // The unit passed here replaces the stored one, so a later formatFloat uses the last unit
        // given.
        unit = timeUnit;

        //Set time unit
        format = timeUnit;

        //Convert the input unit to longer and longer timespans
        if (value > millisPerSecond * multiplier) {
            value = value / millisPerSecond;
            if (value > secondsPerMinute * multiplier) {
                // The target format caps the unit: with the minutes format the result stays in
                // minutes however large it is.
                if (format.equals(minutesFormat) || format.equals(hoursFormat) || format.equals(daysFormat)) {
                    // Integer division truncates, so 119 s becomes 1 minute.
                    value = value / secondsPerMinute;
                    if (value > minutesPerHour * multiplier) {
                        if (format.equals(hoursFormat) || format.equals(daysFormat)) {
                            value = value / minutesPerHour;
                            if (value > hoursPerDay * multiplier) {
                                if (format.equals(daysFormat)) {
                                    value = value / hoursPerDay;
                                } else {
                                    // Here the format is the hours format, so the value stays in
                                    // hours even above 24 * scale.
                                    format = hoursFormat;
                                }
                            } else {
                                format = hoursFormat;
                            }
                        } else {
                            format = minutesFormat;
                        }
                    } else {
                        format = minutesFormat;
                    }
                } else {
                    // A target format other than minutes, hours or days keeps the value in
                    // seconds.
                    format = secondsFormat;
                }
            } else {
                format = secondsFormat;
            }
        } else {
            format = millisFormat;
        }

        //Perform formatting
        if (value > 0) {
            value = roundTo(value, 0);
        }
        // The number is passed as a string, so the loaded format strings must use %s; %d would
        // throw.
        result = String.format(format, Long.toString(value));
        return result;
    }

    //Round a long number half up to a certain number of decimals
    private long roundTo(long number, int precision) {
        BigDecimal decimal = new BigDecimal(Long.toString(number));
        BigDecimal nearest = decimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return nearest.longValue();
    }

}
