/*
 * Builds the member table shown for bean properties in the inspector. Only AbstractPropertyMember
 * rows are accepted, and each row gets a property set with a name, a type and seven boolean bean
 * flags. The constructor picks the Swing view for the table. When enabled is true, the view is a
 * MembersEditorComponent, which adds add and remove buttons. Otherwise it is a bare MembersPanel.
 * Both views receive this component, so they read rows through checkRwiElement and
 * createIdePropertySetForRwiElement.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;

public class BeanPropertiesComponent extends RwiMembersComponent {

    /**
     * The displayName becomes the component name. The enabled flag only decides which
     * UIComponentService is registered, and it is registered once, here.
     */
    public BeanPropertiesComponent(IdeContext context, boolean enabled, String displayName) {
        super(context);
        setName(displayName);
        if (enabled) {
            setService(com.cyrenia.openapi.ide.util.UIComponentService.class,
                    new MembersEditorComponent(this, context));
        } else {
            setService(com.cyrenia.openapi.ide.util.UIComponentService.class,
                    new MembersPanel(this));
        }
    }

    /**
     * Only AbstractPropertyMember rows are listed in this table.
     */
    public boolean checkRwiElement(RwiElement rwielement) {
        return rwielement instanceof AbstractPropertyMember;
    }

    /**
     * Builds a fresh property set for one row on each call, adding properties in a fixed order:
     * $name, $type, then $beanPropertyGetter, $beanPropertySetter, $beanPropertyAttribute,
     * $beanPropertyIndexedGetter, $beanPropertyIndexedSetter, $boundProperty and
     * $constrainedProperty. The set is created with a null context and every property is added
     * with a null second argument.
     */
    public IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwielement) {
        IdeInspectorPropertySetComponent ideinspectorpropertysetcomponent = new IdeInspectorPropertySetComponent(null);

        ideinspectorpropertysetcomponent.addProperty(new RwiInspectorStringProperty(rwielement,
                "$name"), null);

        ideinspectorpropertysetcomponent.addProperty(new RwiInspectorStringProperty(rwielement,
                "$type"), null);


        {
            // The same local variable is reused for each of the seven flags. Each flag gets the
            // center-aligned Swing boolean editor before it is added, so all flag cells are drawn
            // the same way.
            IdeInspectorProperty ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$beanPropertyGetter");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);

            ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$beanPropertySetter");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);

            ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$beanPropertyAttribute");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);

            ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$beanPropertyIndexedGetter");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);

            ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$beanPropertyIndexedSetter");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);

            ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$boundProperty");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);

            ideinspectorbooleanproperty = new RwiInspectorBooleanProperty(rwielement,
                    "$constrainedProperty");
            ideinspectorbooleanproperty.setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
            ideinspectorpropertysetcomponent.addProperty(ideinspectorbooleanproperty, null);
        }
        return ideinspectorpropertysetcomponent;
    }
}
