/*
 * A comparable table cell that can be read, replaced and report selection.
 */
package unnamed;

public interface ValueCell extends Comparable {
 
    public abstract Object getValue();
    public abstract boolean isSelected();
   
    public abstract void setValue(Object obj);
}
