/*
 * Represents one CSS length as a non-negative value in pixels, as a percentage, or as auto. parse
 * reads such text and toString writes it back. Dimension compares Lengths with equals, which
 * checks all three fields.
 */
package com.hp.vse.ui.styles;

import java.util.Locale;

public class Length
{
    private int value;
    private boolean percent;
    private boolean auto;

    /**
     * The full extent, rendered as 100%.
     */
    public static final Length MAX = new Length(100, true, false);

    private Length(int value, boolean percent, boolean auto)
    {
        assert value >= 0;

        this.value = value;
        this.percent = percent;
        this.auto = auto;
    }

    public boolean equals(Object o)
    {
        Length other = (Length)o;
        return other != null && value == other.value &&
            percent == other.percent &&
            auto == other.auto;
    }

    public int hashCode()
    {
        return value % 16;
    }

    public boolean isPixels()
    {
        return !auto && !percent;
    }

    public boolean isPercent()
    {
        return percent;
    }

    public boolean isAuto()
    {
        return auto;
    }

    public int getValue()
    {
        return value;
    }

    public static final Length ZERO = new Length(0, false, false);
    /**
     * AUTO keeps value 0, and toString ignores the value when auto is set.
     */
    public static final Length AUTO = new Length(0, false, true);

    public String toString()
    {
        if (auto) return "auto";
        if (percent) return value + "%";
        return value + "px";
    }

    public static Length pixels(int size)
    {
        return new Length (size, false, false);
    }

    public static Length percent(int size)
    {
        return new Length (size, true, false);
    }

    /**
     * Lowercases first, then checks suffixes in order: anything ending in auto is AUTO, 50% gives
     * percent(50), 12px gives pixels(12) and a bare 7 gives pixels(7). Text such as 12em makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static Length parse(String str)
    {
        str = str.toLowerCase(Locale.ENGLISH);
        if (str.endsWith("auto")) return Length.AUTO;
        if (str.endsWith("%")) return percent(
            Integer.parseInt(str.substring(0, str.length() - 1)));
        if (str.endsWith("px")) return pixels(
            Integer.parseInt(str.substring(0, str.length() - 2)));
        return pixels(Integer.parseInt(str));
    }

    public String toStyleString(String property)
    {
        return property + ":" + toString() + ";";
    }
}
