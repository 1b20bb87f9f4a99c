package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;

/**
 * The value a field editor shows and edits: its key and name, its value (also as another class),
 * whether it may be edited, and listeners told when the value changes.
 */
public interface FieldView {
    String getKey();

    String getName();

    Object getValue();

    Object getValues();

    void setValue(Object newValue);

    /** The value as an instance of the given class. */
    Object castValue(Class resultClass) throws CastNotSupportedException;

    boolean isEditable();

    boolean isVisible();

    /** True when the value may not be written. */
    boolean isAllWritable();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void dispose();
}
