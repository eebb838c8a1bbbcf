package com.hp.vse.ui.glib;

import java.util.Arrays;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * VersionedNameValueDB keeps a history of saved values. It is able to
 * retrieve the history for any previously visited page. Each visit of
 * page gets a integer version number which can be used to retrieve
 * that page's stored data.
**/
public class VersionedNameValueDB {
  private Map pages;

  public VersionedNameValueDB () {
    pages = new TreeMap();
  }

  public synchronized int getMostRecentVersion(String pageName) {
    return findPageData(pageName).getMostRecentVersion();
  }

  public synchronized NameValueMap getNameValues(String pageName,
                                                 int version) {

    return findPageData(pageName).getNameValues(version);
  }

  public synchronized int[] getVersions (String pageName) {
    return findPageData(pageName).getVersions();
  }

  /** Get the version to use for more recent visits to the page. */
  public synchronized int getNextVersion (String pageName) {
    return findPageData(pageName).getNextVersion();
  }

  public synchronized void resetNameValues (String pageName) {
    pages.remove(pageName);
  }

  public synchronized void clear() {
    pages.clear();
  }

  /**
   * Creates and stores an empty PageData on first lookup, so every read method also registers the
   * page. Every caller holds this object's lock, so no thread reads the map while another changes
   * it, and two threads cannot each install their own PageData for the same name.
   */
  private PageData findPageData (String pageName) {
    PageData pageData = (PageData)pages.get(pageName);

    if (pageData == null) {
      synchronized (pages) {
        pageData = (PageData)pages.get(pageName);
        if (pageData == null) {
          pageData = new PageData();
          pages.put(pageName, pageData);
        }
      }
    }
    return pageData;
  }

  private final static class PageData {
    private SortedMap versions;
    private int nextVersion, mostRecentVersion;

    public PageData () {
      versions = new TreeMap();
      nextVersion = mostRecentVersion = 0;
    }

    public int getMostRecentVersion () {
      return mostRecentVersion;
    }

    /**
     * Asking for a version that is not stored yet creates it, seeded from the nearest lower stored
     * version, and makes it the most recent version.
     */
    private synchronized NameValueMap getNameValues (int version) {
      Integer key = new Integer(version);
      NameValueMap namevalues = (NameValueMap)versions.get(key);

      if (namevalues == null) {
        NameValueMap prevversion = getPreviousVersion(key);

        namevalues = new NameValueMap(prevversion);
        versions.put(key, namevalues);
        mostRecentVersion = version;

        // need to update nextVersion
        if (version == nextVersion) {
          // Skips past versions already stored. For example, with {0,1,3} stored and nextVersion
          // 2, requesting 2 moves nextVersion to 4.
          do {
            ++nextVersion;
          } while (versions.containsKey(new Integer(nextVersion)));
        }
      }
      return namevalues;
    }

    /**
     * Returns the map of the highest stored version below key. Returns null for version 0 or less,
     * or when no lower version exists.
     */
    private synchronized NameValueMap getPreviousVersion (Integer key) {
      if (key.intValue() <= 0) {
        return null;
      }
      SortedMap preceedingMap = versions.headMap(key);
      if (!preceedingMap.isEmpty()) {
        Integer lastkey = (Integer)preceedingMap.lastKey();

        return (NameValueMap)preceedingMap.get(lastkey);
      }
      return null;
    }

    public int getNextVersion () {
      assert !versions.containsKey(new Integer(nextVersion));

      return nextVersion;
    }

    /**
     * Returns the stored version numbers in ascending order. The array is empty for a page with no
     * versions yet.
     */
    public synchronized int[] getVersions () {
      Object[] keys = versions.keySet().toArray();
      int[] versions = new int[keys.length];

      for (int i = 0; i < versions.length; ++i) {
        versions[i] = ((Integer)keys[i]).intValue();
      }
      Arrays.sort(versions);
      return versions;
    }
  }
}
