/*
 * Holds in-memory state for the whole process behind a singleton that is created lazily: keyed
 * strings, ints and Editables, a current index and tag, two replaceable maps, a page stack of
 * RouteSource values and a registry of PaddingHolders. Nothing is persisted, so the values last
 * only as long as the process. A string key that was never put reads as "", and an int key reads
 * as 0.
 */
package com.priverix.data.prefs;

import android.text.Editable;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.RouteSource;
import com.priverix.feature.contact.PaddingHolder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

public class AppStateHolder {
  private static AppStateHolder instance;
  private Map editables = new HashMap();

  private int currentIndex = -1;
  private Map intValues = new HashMap();
  private String currentTag = "";

  private Map pendingMap = new Hashtable();
  private Map stringValues = new HashMap();
  private Map sessionMap = new Hashtable();

  private Stack pageStack = new Stack();
  private Map registry = new HashMap();

  private String pendingUrl = null;

  private AppStateHolder() {
  }

  public static AppStateHolder getInstance() {
    if (instance == null) {
      instance = new AppStateHolder();
    }
    return instance;
  }

  public void putEditable(String key, Editable editable) {
    editables.put(key, editable);
  }

  public void putInt(String key, int value) {
    intValues.put(key, value);
  }

  public int getInt(String key) {
    // A key that was never put yields 0 instead of null.
    return intValues.containsKey(key) ? (Integer) intValues.get(key) : 0;
  }

  public Editable getEditable(String key) {
    return (Editable) editables.get(key);
  }

  public int getIndex() {
    return currentIndex;
  }

  public void setIndex(int index) {
    this.currentIndex = index;
  }

  public String getString(String key) {
    return stringValues.containsKey(key) ? (String) stringValues.get(key) : "";
  }

  public void putString(String key, String value) {
    stringValues.put(key, value);
  }

  /**
   * True when share_content or share_image_path holds non-empty text; a missing key reads as "",
   * so it counts as empty.
   */
  public boolean hasShareContent() {
    return !CommonUtils.isEmpty(getString("share_content")) || !CommonUtils.isEmpty(getString("share_image_path"));
  }

  public Map getSessionMap() {
    return sessionMap;
  }

  public void setSessionMap(Map sessionMap) {
    this.sessionMap = sessionMap;
  }

  public String getCurrentTag() {
    return currentTag;
  }

  public void setCurrentTag(String currentTag) {
    this.currentTag = currentTag;
  }

  /**
   * Replaces the pending map wholesale rather than merging, and getPendingMap then returns the
   * caller's own map.
   */
  public void setCampaignInfo(Map map) {
    pendingMap = map;
  }

  public Map getPendingMap() {
    return pendingMap;
  }

  /**
   * Pushes only when the stack is empty or its top differs, so the same source twice in a row is
   * added once. For example, pushing A, A, B gives [A, B].
   */
  public void pushPage(RouteSource pageSource) {
    if (pageStack.empty() || !((RouteSource) pageStack.lastElement()).equals(pageSource)) {
      pageStack.push(pageSource);
    }
  }

  /**
   * Pops the top only if it equals pageSource; the POPUP_PROFILE check after it runs either way.
   * For example, [X, POPUP_PROFILE, A] popped with A ends as [X], while popping B from [X,
   * POPUP_PROFILE] also ends as [X].
   */
  public void popPage(RouteSource pageSource) {
    if (!pageStack.empty() && ((RouteSource) pageStack.lastElement()).equals(pageSource)) {
      pageStack.pop();
    }
    // A profile popup left on top goes together with the page below it
    if (!pageStack.empty() && ((RouteSource) pageStack.lastElement()).equals(RouteSource.POPUP_PROFILE)) {
      pageStack.pop();
    }
  }

  public void clearPages() {
    pageStack.clear();
  }

  /**
   * Returns the live stack, so any change a caller makes alters the state held here.
   */
  public Stack getPageStack() {
    return pageStack;
  }

  /**
   * Entries are keyed by getPaddingLeft(), so two holders with the same value replace each other
   * and the later one wins.
   */
  public void register(PaddingHolder paddingHolder) {
    registry.put(paddingHolder.getPaddingLeft(), paddingHolder);
  }

  public Map getRegistry() {
    return registry;
  }

  public String getPendingUrl() {
    return pendingUrl;
  }

  public void setPendingUrl(String pendingUrl) {
    this.pendingUrl = pendingUrl;
  }
}
