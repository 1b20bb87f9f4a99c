package unnamed;

/**
 * A property of an imported model element that holds a text value (its label).
 */
public interface ValueProperty extends Property {
    public String getLabel();
    public void setLabel(String value);
}
