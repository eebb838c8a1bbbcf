/*
 * Base for one CSS property group. The key decides which elements merge within a Style, and
 * subclasses define how to merge with and render against a default of the same key.
 */
package com.hp.vse.ui.styles;

public abstract class StyleElement
{
    private String key;

    protected StyleElement(String key)
    {
        assert key != null;

        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    public int hashCode()
    {
        return key.hashCode();
    }

    public abstract StyleElement applyDefaults(StyleElement defaults);

    public abstract String toStyleString(StyleElement defaults);
}
