/*
 * Holds a width and a height Length under the size key, and either one may be absent.
 * applyDefaults fills an absent side from an earlier Dimension. toStyleString writes each present
 * side only where it differs from the class-level default.
 */
package com.hp.vse.ui.styles;

public class Dimension extends StyleElement
{
    private Length width;
    private Length height;

    private Dimension(Length width, Length height)
    {
        super("size");
        assert width != null || height != null;
        this.width = width;
        this.height = height;
    }

    public StyleElement applyDefaults(StyleElement defaults)
    {
        Dimension dimension = (Dimension)defaults;
        // With both sides set, nothing is taken from defaults. Otherwise defaults must be
        // non-null, since its fields are read.
        if (width != null & height != null)
        {
            return this;
        }

        return make(
            width != null ? width : dimension.width,
            height != null ? height : dimension.height);
    }

    public String toStyleString(StyleElement defaults)
    {
        StringBuffer result = new StringBuffer();
        Dimension dimension = (Dimension)defaults;
        // Length.equals returns false for a null argument, so a side absent from the default is
        // always written. For example, make(pixels(200), AUTO) against make(AUTO, AUTO) gives only
        // width:200px;.
        if (width != null && (dimension == null || !width.equals(dimension.width)))
        {
            result.append(
                width.toStyleString("width"));
        }

        if (height != null && (dimension == null || !height.equals(dimension.height)))
        {
            result.append(
                height.toStyleString("height"));
        }

        return result.toString();
    }

    public static Dimension make(Length width, Length height)
    {
        return new Dimension(width, height);
    }

    public static Dimension width(Length width)
    {
        return make(width, null);
    }

    public static Dimension height(Length height)
    {
        return make(null, height);
    }
}
