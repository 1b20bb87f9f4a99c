/*
 * Builds a CustomInspector and substitutes a new InspectorNodeFactory when the caller passes null.
 */
package unnamed;

public class InspectorFactoryImpl implements InspectorFactory{

  public CustomInspectorContract create(NodeUIFactory factory) {
    if (factory == null){
      factory = new InspectorNodeFactory();
    }
    return new CustomInspector(factory);
  }
}
