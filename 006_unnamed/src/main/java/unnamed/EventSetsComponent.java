/*
 * Inspector component for a class's event sets: it accepts only AbstractEventSetMember elements
 * and turns each into a property set for the event set tables. The constructor registers the UI
 * service, an editable EventSetsPanel or a plain EventSetTablePanel depending on allowEditing.
 * Each property set holds the read-only name, the unicast and fire methods flags, then one
 * read-only property per event name.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class EventSetsComponent extends RwiMembersComponent {

	public static final String eventsLabel = "Events";

	public EventSetsComponent(IdeContext context, boolean allowEditing) {
		super(context);
		setName(eventsLabel);

		if (allowEditing) {
			// The service class is resolved once by name and cached in uiServiceClass; both
			// branches register under the same key.
			Class serviceClass = uiServiceClass != null ? uiServiceClass
					: (uiServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService"));
			setService(serviceClass, new EventSetsPanel(this, context));
		} else {
			setService(uiServiceClass != null ? uiServiceClass
					: (uiServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")),
					new EventSetTablePanel(this));
		}

	}

	public boolean checkRwiElement(RwiElement element) {
		return element instanceof AbstractEventSetMember;
	}

	public static Class uiServiceClass;

	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers
			// need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
		IdeInspectorPropertySetComponent result = new IdeInspectorPropertySetComponent(null);
		Class stringType = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
		// Name, unicast and fire methods are added first, in the same order as the three columns
		// EventSetColumnModel defines.
		ReadOnlyProperty nameProperty = new ReadOnlyProperty(((RwiPropertyMap) rwiElement).getProperty("$name"), stringType);
		result.addProperty(nameProperty, null);
		IdeInspectorProperty unicastProperty = new RwiInspectorBooleanProperty(rwiElement, "$eventSetUnicast");
		unicastProperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
		result.addProperty(unicastProperty, null);
		IdeInspectorProperty fireMethodsProperty = new RwiInspectorBooleanProperty(rwiElement, "$eventFireMethods");
		fireMethodsProperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
		result.addProperty(fireMethodsProperty, null);
		RwiPropertyEnumeration eventNames = ((RwiPropertyMap) rwiElement).properties("$eventNames");
		int index = 0;

		// each event name becomes its own read-only property "$eventNames<index>"
		while (eventNames.hasMoreElements()) {
			ReadOnlyProperty eventNameProperty = new ReadOnlyProperty(eventNames.nextRwiProperty().getValue(),
					stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
			// The numeric suffix keeps names distinct, for example $eventNames0 then $eventNames1;
			// EventSetTreeTableModel matches the $eventNames prefix to put these in child rows.
			eventNameProperty.setName("$eventNames" + index++);
			result.addProperty(eventNameProperty, null);
		}

		return result;
	}

	public static Class stringClass;
}
