/*
 * Holds one process-wide ContextualModelFactory in a public static field; the setter accepts a
 * factory only while the field is still null and otherwise throws, and the getter returns null
 * until then.
 */
package unnamed;

public class ActionBuilderFactory {
  public static ContextualModelFactory contextualModelFactory;

  public ActionBuilderFactory() {
  }

  public static ContextualModelFactory getContextualModelFactory() {
    return contextualModelFactory;
  }

  public static void setContextualModelFactory(ContextualModelFactory newContextualModelFactory) {
    if (contextualModelFactory != null) {
      throw new RuntimeException();
    } else {
      contextualModelFactory = newContextualModelFactory;
    }
  }

  static {
    contextualModelFactory = null;
  }
}
