/*
 * A mutable pair of a display label and a string value, both null until set.
 */
package unnamed;

public class LabeledValue {

	public String value;
  public String label;

  public LabeledValue() { }

  public String getLabel() { return label; }
  public String getValue() { return value; }

  public void setLabel(String label) { this.label = label; }
  public void setValue(String value) { this.value = value; }

}
