/*
 * Holds a duration as one count of seconds, built from hours, minutes and seconds, and splits it
 * back into parts on demand.
 */
package com.miretra.tocar.utils;

import java.util.Locale;

/**
 * 时长: get(2) 小时, get(1) 除去整小时后的分钟, get(0) 秒; toString() 为 "m:ss"
 */
public class Time {
    private final int total;

    public Time(int hours, int minutes, int seconds) {
        // The parts are folded into seconds, so overflowing parts carry over. Time(0, 90, 0) gives
        // get(2) = 1 and get(1) = 30.
        total = hours * 3600 + minutes * 60 + seconds;
    }

    public int get(int field) {
        switch (field) {
            case 2:
                return total / 3600;
            case 1:
                return total % 3600 / 60;
            // Any field other than 1 or 2 gives the seconds part.
            default:
                return total % 60;
        }
    }

    @Override
    public String toString() {
        // The minutes are not capped at 60. Time(1, 5, 7) holds 3907 s, which prints as "65:07".
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }
}
