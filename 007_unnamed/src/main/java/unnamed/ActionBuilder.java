package unnamed;

public interface ActionBuilder {
  /**
   * Builds (or finds) the action group for the given elements and returns its id.
   */
  String resolveActionId(Object[] elements, Object context);

  /**
   * Makes sure the action group for the given element types exists.
   */
  void ensureActionGroup(String[] types);
}
