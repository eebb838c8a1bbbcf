/*
 * Renders an Insets value as padding CSS, writing only the sides that differ from a default
 * Padding; a later Padding replaces an earlier one whole.
 */
package com.hp.vse.ui.styles;

public class Padding extends StyleElement
{
    private Insets insets;

    public static final Padding ZERO = new Padding(Insets.NONE);

    private Padding(Insets insets)
    {
        super("padding");
        assert insets != null;
        this.insets = insets;
    }

    public StyleElement applyDefaults(StyleElement defaults)
    {
        return this;
    }

    public String toStyleString(StyleElement defaults)
    {
        Padding oldPadding = (Padding)defaults;
        // A null suffix gives forms such as padding:4px; or padding-left:4px;.
        return insets.toStyleString("padding", null, oldPadding != null ? oldPadding.insets : null);
    }

    public static Padding make(Insets insets)
    {
        return new Padding(insets);
    }
}
