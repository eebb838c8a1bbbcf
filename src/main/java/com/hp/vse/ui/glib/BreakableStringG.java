package com.hp.vse.ui.glib;

import java.util.StringTokenizer;

public class BreakableStringG extends StringG
{
    private final String breakChars;
    private final int maxBreakLength;
    
    public BreakableStringG(Context context, String name, 
                             String value, String breakChars, int maxBreakLength) 
    {
        // The value starts empty and the text is built up by the append calls below.
        super(context, name, "");
        assert value != null : "Cannot break null string.";
        
        this.breakChars = breakChars;
        this.maxBreakLength = maxBreakLength;

        if (this.breakChars == null 
            || this.breakChars.length() == 0)
        {
            breakToken(value);            
        }
        else
        {
            // Delimiters are returned as tokens too, so each break character arrives as its own
            // one-character token.
            StringTokenizer tok 
                = new StringTokenizer(value, this.breakChars, true);
            
            while (tok.hasMoreElements())
            {
                breakToken(tok.nextToken());
            }
        }
    }

    /**
     * This code will forcibly break a string in the middle of a word if 
     * necessary, if such a behavior is set.
     */
    protected void breakToken(final String token)
    {
        String rest = token;
        // A maxBreakLength of zero or less turns off breaking inside a token.
        if (maxBreakLength > 0)
        {
            while(rest.length() > maxBreakLength)
            {
                // With maxBreakLength 3, "abcdefg" becomes "abc", "def", "g", with a break allowed
                // after each piece.
                append(rest.substring(0, maxBreakLength));
                addConditionalWordBreak(rest);
                rest = rest.substring(maxBreakLength);
            }            
        }
        append(rest);
        addConditionalWordBreak(rest);
    }
    
    /**
     * Adds a word break unless the string is a single character that is one 
     * of the break characters.  Without break characters a word break is 
     * always added.
     */
    protected void addConditionalWordBreak(final String token)
    {
        if (this.breakChars == null 
            || this.breakChars.length() == 0
            || token.length() > 1 
            || this.breakChars.indexOf(token) < 0)
            addWordBreak();
    }
}
