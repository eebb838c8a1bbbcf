/*
 * Emits the CSS white-space property. The constructor is private, so NORMAL, NOWRAP and PRESERVED
 * are the only instances, and toStyleString can skip output by identity when the default is the
 * same constant.
 */
package com.hp.vse.ui.styles;

public class WhiteSpace extends StyleElement
{
    private String value;

    public static final WhiteSpace NORMAL = new WhiteSpace("normal");
    public static final WhiteSpace NOWRAP = new WhiteSpace("nowrap");
    public static final WhiteSpace PRESERVED = new WhiteSpace("pre");

    private WhiteSpace(String value)
    {
        super("white-space");
        this.value = value;
    }

    public StyleElement applyDefaults(StyleElement defaults)
    {
        return this;
    }

    public String toStyleString(StyleElement defaults)
    {
        if (defaults == this) return "";
        return "white-space:" + value + ";";
    }
}
