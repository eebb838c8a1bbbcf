/*
 * Builds the style and class attributes of a DOM element from class names plus two groups of
 * StyleElements: class-level ones that act as defaults, and inline ones. Elements are keyed by
 * getKey, and when styles are combined, same-key elements merge with the later one over the
 * earlier. getStyleValue renders each inline element against the class-level element with the same
 * key, so only differences reach the style attribute.
 */
package com.hp.vse.ui.styles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class Style
{
    private List classNames;
    /**
     * Class-level elements by key. They serve only as rendering defaults and are never written
     * themselves.
     */
    private Map classStyleElements;
    private Map styleElements;

    private Style(List classNames, List classStyleElements, List styleElements)
    {
        this.classNames = classNames;
        this.classStyleElements = combineElements(classStyleElements);
        this.styleElements = combineElements(styleElements);
    }

    /**
     * List order sets precedence. A later element whose key was already seen gets the earlier one
     * as defaults through applyDefaults, so width(x) after make(AUTO, AUTO) becomes make(x, AUTO),
     * while Border, Padding, Display and WhiteSpace simply replace the earlier element.
     */
    private Map combineElements(List styleElementList)
    {
        Map result = new HashMap();
        Iterator iterator = styleElementList.iterator();
        while (iterator.hasNext())
        {
            StyleElement styleElement = (StyleElement)iterator.next();
            StyleElement oldStyleElement = (StyleElement)result.remove(styleElement.getKey());
            if (oldStyleElement != null)
            {
                styleElement = styleElement.applyDefaults(oldStyleElement);
            }
            result.put(styleElement.getKey(), styleElement);
        }

        return result;
    }

    public void apply(Element element)
    {
        setAttribute(element, "style", getStyleValue());
        setAttribute(element, "class", getClassValue());
    }

    private void setAttribute(Element element, String attrName, String value)
    {
        // An empty value leaves the attribute untouched rather than setting it empty.
        if (value.length() > 0)
        {
            element.setAttribute(attrName, value);
        }
    }

    public String getStyleValue()
    {
        StringBuffer result = new StringBuffer();
        // Output follows HashMap iteration order, not the order the elements were given in.
        Iterator iterator = styleElements.values().iterator();
        while (iterator.hasNext())
        {
            StyleElement styleElement = (StyleElement)iterator.next();
            // For example, an inline Padding of insets(0,5,0,0) under PANEL's Padding.ZERO writes
            // only padding-top:5px;.
            result.append(styleElement.toStyleString((StyleElement)classStyleElements.get(styleElement.getKey())));
        }

        return result.toString();
    }

    public String getClassValue()
    {
        StringBuffer result = new StringBuffer();
        Iterator iterator = classNames.iterator();
        while (iterator.hasNext())
        {
            String className = (String)iterator.next();
            if (result.length() > 0) result.append(" ");
            result.append(className);
        }

        return result.toString();
    }

    /**
     * styleFirst's elements and class names go first, so this style's same-key elements override
     * them and its class names come after.
     */
    public Style combine(Style styleFirst)
    {
        List styleElements = new ArrayList();
        styleElements.addAll(styleFirst.styleElements.values());
        styleElements.addAll(this.styleElements.values());

        List classNames = new ArrayList();
        classNames.addAll(styleFirst.classNames);
        classNames.addAll(this.classNames);

        List classStyleElements = new ArrayList();
        classStyleElements.addAll(styleFirst.classStyleElements.values());
        classStyleElements.addAll(this.classStyleElements.values());

        return new Style(classNames, classStyleElements, styleElements);
    }

    /**
     * Folds the list so later styles override earlier ones, then lets this style override them
     * all; an empty list returns this unchanged.
     */
    public Style combine(List styleFirst)
    {
        if (styleFirst.isEmpty()) return this;
        Style combined = (Style)styleFirst.get(0);
        for (int i = 1; i < styleFirst.size(); i++)
        {
            combined = ((Style)styleFirst.get(i)).combine(combined);
        }
        return combine(combined);
    }

    public static final Style PANEL = Style.make("panelG", new StyleElement[] {
        Dimension.make(Length.AUTO, Length.AUTO), Border.ZERO, Padding.ZERO });

    public static final Style GREY = Style.make("greyPanel", new StyleElement[] {
    });

    public static final Style make(StyleElement[] styleElements)
    {
        return make(null, styleElements);
    }

    /**
     * With a class name, the elements become class-level defaults and output only the class
     * attribute; without one, they are inline elements.
     */
    static final Style make(String className, StyleElement[] styleElements)
    {
        List styleElementList = Arrays.asList(styleElements);

        if (className == null)
        {
            return new Style(Collections.EMPTY_LIST, Collections.EMPTY_LIST, styleElementList);
        }
        else
        {
            return new Style(Arrays.asList(new String[] { className }), styleElementList, Collections.EMPTY_LIST);
        }
    }
}
