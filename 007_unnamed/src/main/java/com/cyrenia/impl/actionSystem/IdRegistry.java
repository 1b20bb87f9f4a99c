package com.cyrenia.impl.actionSystem;

import java.util.Hashtable;

/**
 * The ids of the action system: action ids, view ids and view type ids in use, and new ids that
 * are not in use yet.
 */
public class IdRegistry {
  private static Hashtable ourActionIds = new Hashtable();
  private static Hashtable ourViewIds = new Hashtable();
  private static Hashtable ourViewTypeIds = new Hashtable();
  private static int ourCounter = 0;

  /**
   * The id of the root group of the given view.
   */
  public static String getActionRootId(String viewId) {
    return "root#" + viewId;
  }

  public static void registerActionId(String id) {
    ourActionIds.put(id, id);
  }

  public static void registerViewId(String id) {
    ourViewIds.put(id, id);
  }

  public static void registerViewTypeId(String id) {
    ourViewTypeIds.put(id, id);
  }

  public static String createActionGroupId() {
    return create(ourActionIds, "group#");
  }

  public static String createActionItemId() {
    return create(ourActionIds, "item#");
  }

  public static String createViewId() {
    return create(ourViewIds, "view#");
  }

  public static String createViewTypeId() {
    return create(ourViewTypeIds, "viewType#");
  }

  private static synchronized String create(Hashtable used, String prefix) {
    String id;
    do {
      id = prefix + (ourCounter++);
    } while (used.get(id) != null);
    used.put(id, id);
    return id;
  }
}
