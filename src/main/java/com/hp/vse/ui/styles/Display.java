/*
 * Emits the CSS display property. The constructor is private, so INLINE and BLOCK are the only
 * instances, and toStyleString can skip output by identity when the default holds the same
 * constant.
 */
package com.hp.vse.ui.styles;

public class Display extends StyleElement
{
    private String value;

    public static final Display INLINE = new Display("inline");
    public static final Display BLOCK = new Display("block");

    private Display(String value)
    {
        super("display");
        this.value = value;
    }

    public StyleElement applyDefaults(StyleElement defaults)
    {
        return this;
    }

    public String toStyleString(StyleElement defaults)
    {
        if (defaults == this) return "";
        return "display:" + value + ";";
    }
}
