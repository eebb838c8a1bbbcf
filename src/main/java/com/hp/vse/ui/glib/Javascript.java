package com.hp.vse.ui.glib;

/*
 * Mainly used for escaping strings so that they are protected when passed as
 * parameters in Javascript.
 */
public final class Javascript {
    /**
    * Encodes the passed String as a Javascript string.<br><br>
    * Escapes characters below 0x10 and from 0x80 to 0xFF as well as
    * single-quote, double-quote, backslash, and angle brackets that might be
    * used to create a html tag.
    * 
    * @param str The string to encode into Javascript. If <code>null</code> or
    *            zero-length, the original value is returned.
    * 
    * @return The same string but with those characters written as
    *         hexadecimal escapes.
    */
   public static String encode(String str) {
      // Null and empty input are returned unchanged, so callers can pass null through.
      if ((str == null) || (str.length() == 0)) {
         return str;
      }

      StringBuffer buf = new StringBuffer(str.length());
      
  
      for (int i = 0; i < str.length(); i++) {
         char ch = str.charAt(i);
         
         // '\20' is octal for 16, so characters 0 to 15 get a leading zero, e.g. tab (9) becomes
         // "\x09".
         if (ch < '\20') {
            /* Converting <16 to the 2-character hex equivalent */
            buf.append("\\x0"); 
            buf.append(Integer.toHexString(ch));
         } else if ((ch >= '\u0080' && ch <= '\u00FF') || "\\\"'<>".indexOf(ch) >= 0) {
            /* Converting >127, double-quote, single-quote, backslash, <, and >
               to the 2-character hex equivalent */
            buf.append("\\x");
            // Values reaching here are at least 0x22, so two lowercase hex digits result, e.g. '<'
            // becomes "\x3c". Characters 16 to 31 and those above 0xFF fall through to the else
            // branch unchanged.
            buf.append(Integer.toHexString(ch));
         } else {
            buf.append(ch);
         }
      }

      return buf.toString();
   }
}
