/*
 * Renders an Insets value as border-width CSS, writing only the sides that differ from a default
 * Border; a later Border replaces an earlier one whole.
 */
package com.hp.vse.ui.styles;

public class Border extends StyleElement
{
    private Insets insets;

    public static final Border ZERO = new Border(Insets.NONE);

    private Border(Insets insets)
    {
        super("border");
        assert insets != null;
        this.insets = insets;
    }

    public StyleElement applyDefaults(StyleElement defaults)
    {
        return this;
    }

    public String toStyleString(StyleElement defaults)
    {
        Border oldBorder = (Border)defaults;
        // The width suffix gives border-width:2px; for even(2), and against Border.ZERO,
        // insets(0,5,0,0) gives border-top-width:5px;.
        return insets.toStyleString("border", "width", oldBorder != null ? oldBorder.insets : null);
    }

    public static Border make(Insets insets)
    {
        return new Border(insets);
    }
}
