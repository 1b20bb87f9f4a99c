/*
 * A property that also carries a text label, readable and settable.
 */
package unnamed;

public interface LabeledItem extends Property
{
    String getLabel();
    
    void setLabel(final String lab);
}
