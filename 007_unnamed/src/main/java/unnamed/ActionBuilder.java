package unnamed;

public interface ActionBuilder {
  /**
   * Produces a string from the given values for the target object.
   */
  String evaluate(Object[] values, Object target);

  void setNames(String[] names);
}
