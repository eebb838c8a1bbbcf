/*
 * Stores four pixel side sizes in left, top, right, bottom order, indexed by the LEFT to BOTTOM
 * constants. toStyleString turns them into CSS under a prefix and an optional suffix given by the
 * caller, which Border and Padding supply. It writes nothing when the value is unchanged, one
 * shorthand when all sides match, or one property per changed side.
 */
package com.hp.vse.ui.styles;

import java.util.Arrays;

public class Insets
{
    public static final int LEFT =      0;
    public static final int TOP =       1;
    public static final int RIGHT =     2;
    public static final int BOTTOM =    3;

    private int[] insets;

    /**
     * Side names follow the index order of the constants, so sideNames[i] labels insets[i].
     */
    private static final String[] sideNames = new String[] { "left", "top", "right", "bottom" };

    private Insets(int[] insets, boolean ignored)
    {
        assert insets.length == 4;
        this.insets = insets;
    }

    public int getLeft()
    {
        return insets[LEFT];
    }

    public int getRight()
    {
        return insets[RIGHT];
    }

    public int getTop()
    {
        return insets[TOP];
    }

    public int getBottom()
    {
        return insets[BOTTOM];
    }

    public boolean equals(Object o)
    {
        Insets other = (Insets)o;
        return Arrays.equals(this.insets, other.insets);
    }

    public int hashCode()
    {
        return (insets[LEFT] + insets[TOP]) % 16;
    }

    public int[] toArray()
        throws CloneNotSupportedException
    {
        return insets.clone();
    }

    public boolean isEqualSides()
    {
        // Starts at TOP and compares every other side against LEFT; insets(2,2,2,3) fails at
        // BOTTOM.
        for (int i = TOP; i < sideNames.length; i++)
        {
            if (insets[i] != insets[LEFT]) return false;
        }

        return true;
    }

    public String toStyleString(String prefix, String sameSidesPrefix, Insets oldInsets)
    {
        // Unchanged insets write nothing. Four equal sides always collapse to one property, so
        // even(3) gives padding:3px; or border-width:3px; even if only one side changed.
        if (oldInsets != null && equals(oldInsets)) return "";

        if (isEqualSides())
        {
            return prefix + (sameSidesPrefix != null ? "-" + sameSidesPrefix : "") + ":" + getLeft() + "px;";
        }

        StringBuffer result = new StringBuffer();

        // With no old value, all four sides are written; otherwise only the sides that differ. So
        // insets(1,2,1,2) against even(1) with prefix padding gives
        // padding-top:2px;padding-bottom:2px;.
        for (int i = 0; i < sideNames.length; i++)
        {
            if (oldInsets == null || insets[i] != oldInsets.insets[i])
            {
                result.append(prefix + "-" + sideNames[i] +
                    (sameSidesPrefix != null ? "-" + sameSidesPrefix : "") +
                    ":" + insets[i] + "px;");
            }
        }

        return result.toString();
    }

    public static final Insets NONE = even(0);
    public static final Insets INHERITED = new Insets(new int[4], true);

    /**
     * Arguments go in LEFT, TOP, RIGHT, BOTTOM order, matching the constants rather than the
     * top-first order of CSS shorthand.
     */
    public static final Insets insets(int left, int top, int right, int bottom)
    {
        return new Insets(new int[] {left, top, right, bottom }, false);
    }

    public static final Insets even(int size)
    {
        return insets(size, size, size, size);
    }
}
