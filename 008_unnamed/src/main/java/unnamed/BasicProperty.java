package unnamed;

/*
 * UML basic property implementation.
 */
public class BasicProperty extends AbstractProperty implements LabeledItem {
  
  /**
   * Also the label returned by getLabel; both accessors share this one field.
   */
  public String value;
  
  public BasicProperty(String type) {
    super(type);
  }
  
  public BasicProperty(String type, String value) {
    this(type);
    this.value = value;
  }

  public String getLabel() {
    return value;
  }
  
  public void setLabel(String value) {
    this.value = value;
  }
  
  public String toString() {
    String result = "BasicProperty "+getTypeName()+" value: ";

    if(value == null) {
        result += "null";
    } else {
        // The value is enclosed in quotes, e.g. "value: 'abc'".
        result += "'" + value + "'";
    }

    return result;
  }
}// BasicProperty
