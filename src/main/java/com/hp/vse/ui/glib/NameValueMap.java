/*
 * Holds request-style parameters as a HashMap from a name to either one String or a String array.
 * get and getValues convert between the two shapes, so a caller can read any entry either way.
 * Most methods synchronize on the instance, but toString does not.
 */
package com.hp.vse.ui.glib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//
//   NameValueMap contains:
//      ParameterName->String
//      ParameterName->String[]
//
public class NameValueMap implements Cloneable{
  private HashMap map;

  public NameValueMap() {
    map = new HashMap();
  }

  /**
   * A null source gives an empty map. Otherwise the entries are copied, but the String arrays are
   * shared with the source map.
   */
  public NameValueMap(NameValueMap old) {
    if (old != null) {
      map = new HashMap(old.map);
    } else {
      map = new HashMap();
    }
  }

  public synchronized void set(String key, String s) {
    map.put(key, s);
  }

  public synchronized void set(String key, String[] arr) {
    map.put(key, arr);
  }

  public synchronized String get(String key) {
      Object val = map.get(key);

      // For an array this returns its first element, or null if the array is empty. A missing key
      // also gives null.
      if (val != null && val instanceof String[])
	  return ((String[]) val).length > 0 ? ((String[]) val)[0] : null;
      else
	  return (String) val;
  }

    // The underlying data structure is currently not thread-safe.
    public synchronized String[] getValues(String key) {
	Object val = map.get(key);

	// A single String is wrapped in a new one-element array. A stored array is returned itself, so
	// changes to it show up in the map.
	if (val != null && val instanceof String) 
	    return new String[] { (String) val };
	else 
	    return (String[]) val;
  }

  public synchronized Object remove(String key) {
      return map.remove(key);
  }

  /**
   * Writes "key=value, " for each entry, leaving a trailing separator. Arrays print with
   * Object.toString, and a null value throws NullPointerException.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry)it.next();
      
      sb.append(entry.getKey().toString());
      sb.append("=");
      sb.append(entry.getValue().toString());
      sb.append(", ");
    }

    return sb.toString();
  }

  // The underlying data structure is currently not thread-safe.
  public synchronized String[] getNames() {
    String[] keys = new String[map.size()];

    // The order follows HashMap iteration and is unspecified.
    return (String[])map.keySet().toArray(keys);
  }
}
