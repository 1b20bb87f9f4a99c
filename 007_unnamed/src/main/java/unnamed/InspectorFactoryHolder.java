/*
 * Holds one global InspectorFactory in a static field that reads null until setInspectorFactory
 * first stores one.
 */
package unnamed;

public abstract class InspectorFactoryHolder
{
  public static InspectorFactory inspectorFactory = null;

  public static InspectorFactory getInspectorFactory() {
    return inspectorFactory;
  }

  // May be set only once.
  public static void setInspectorFactory(InspectorFactory factory) {
    if (inspectorFactory != null) {
      // Throws without a message, even when the same factory is passed again.
      throw new RuntimeException();
    }
    inspectorFactory = factory;
  }
}
