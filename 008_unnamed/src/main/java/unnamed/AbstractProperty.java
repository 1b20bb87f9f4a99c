package unnamed;

/**
 * Root class for basic UML properties.
 */
public abstract class AbstractProperty extends BaseNode
                                    implements Property {
  
  /**
   * The type is the property's type name, used by lookups such as getProperty.
   */
  public AbstractProperty(String type) {
    super(type);
  }
}// AbstractProperty
