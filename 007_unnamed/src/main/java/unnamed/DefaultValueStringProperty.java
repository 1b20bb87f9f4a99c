/*
 * String inspector property that stands for null with the lowercased label at index. getValue
 * shows that label in place of a null value, and setValue stores null when given that label.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public final class DefaultValueStringProperty
extends RwiInspectorStringProperty {
	public final int index;
	public final String[] labels;
	public final String[] values;
	public DefaultValueStringProperty(
			final int index,
			final String[] labels,
			final String[] values,
			final RwiPropertyMap reflection,
			final String propertyName) {
		super(reflection, propertyName);
		this.index = index;
		this.labels = labels;
		this.values = values;
	}
	public Object getValue() {
		Object result = super.getValue();
		// E.g. labels {None, Auto}, index 1: a null value reads as auto; setting auto stores null,
		// but Auto is stored as is, since equals is case-sensitive.
		if (index < values.length && result == null) {
			result = labels[index].toLowerCase();
		}
		return result;
	}
	public void setValue(final Object value) {
		final Object newValue = index < values.length
				&& labels[index].toLowerCase().equals(value) ? null : value;
		super.setValue(newValue);
	}

}
