package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.RwiElementsUtil;

import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;

import java.beans.FeatureDescriptor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The default inspector of the RWI inspector addin: once autorun has registered it with the
 * inspector manager, every single selected model element gets a "Properties" page listing its
 * readable properties (its tags but the design model's own, then, for a design element, those the property providers
 * give it) as text properties, each giving way to a builder's row of its name (pages that are already there are left
 * alone, and so are diagrams, objects and messages).
 */
public class InspectorAutorun implements IdeInspectorBuilder {
    public static final String PAGE_NAME = "Properties";
    /** The feature value that marks the rows this page lists as the element's tags and provided properties. */
    public static final String TAG_ROW = "tagRow";

    /** Registers the builder with the inspector manager. */
    public void autorun() {
        IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
        // a diagram's, an object's and a message's first page is its builder's: 019's
        // DiagramInspector and ObjectInspector add theirs only while no Properties page is there,
        // and of the rows MessageLinkInspector adds to one, its operation row would give way to the
        // tag row of that name
        if (elements == null || elements.length != 1 || elements[0] instanceof RwiDiagram || "Object".equals(elements[0].getProperty("$shapeType"))
            || "MessageLink".equals(elements[0].getProperty("$shapeType")) || inspector.findComponent(PAGE_NAME) != null) {
            return inspector;
        }
        final RwiElement element = elements[0];
        IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context) {
            // a builder's row (019's stereotype combo, description text ...) takes the place of the
            // tag row of its name, which the component would otherwise keep, or of the shape's own
            // tag of that name (a node's or a component's type row edits node_type, component_type)
            public void addProperty(IdeInspectorProperty property, Condition condition, double weight) {
                IdeInspectorProperty tagRow = findProperty(property.getName());
                if (tagRow == null)
                    tagRow = findProperty(String.valueOf(element.getProperty("$shapeType")).toLowerCase() + "_" + property.getName());
                if (tagRow != null && Boolean.TRUE.equals(tagRow.getValue(TAG_ROW)) && !Boolean.TRUE.equals(property.getValue(TAG_ROW)))
                    removeProperty(tagRow);
                super.addProperty(property, condition, weight);
            }
        };
        component.setService(UIComponentService.class, new PropertyTableComponentUI(component));
        Vector names = new Vector();
        RwiPropertyEnumeration properties = element.properties();
        while (properties.hasMoreElements()) {
            String tag = ((RwiProperty) properties.nextElement()).getName();
            // the design model's own tags (a link's __ref, __reversed, __modelType ...; shapeType is
            // listed as $shapeType) are no rows to edit
            if (tag.startsWith("__") || "shapeType".equals(tag) && element.hasProperty("$shapeType"))
                continue;
            // a design element's "name" tag is its $name, listed below; the builders' "name" row is $name
            if (!"name".equals(tag) || !(element instanceof BaseReference) || !element.hasProperty(RwiProperty.NAME))
                names.addElement(tag);
        }
        // the properties the registered property providers give a design element ($name, $fullName ...)
        String[] provided = new String[element instanceof BaseReference ? RwiExtensionManagerImpl.myProperties.size() : 0];
        Enumeration keys = RwiExtensionManagerImpl.myProperties.keys();
        for (int i = 0; i < provided.length; i++) {
            provided[i] = (String) keys.nextElement();
        }
        Arrays.sort(provided);
        // the list properties (an operation's $throw ...): their row shows and edits every value, also none
        Vector lists = new Vector();
        for (int i = 0; i < provided.length; i++) {
            Vector providers = RwiExtensionManagerImpl.getPropertyProviders(provided[i]);
            for (int k = 0; k < providers.size(); k++)
                if (providers.elementAt(k) instanceof EnumeratedPropertyProvider && ((EnumeratedPropertyProvider) providers.elementAt(k)).isApplicable(element))
                    lists.addElement(provided[i]);
            if (!names.contains(provided[i]) && (element.hasProperty(provided[i]) || lists.contains(provided[i]))) {
                names.addElement(provided[i]);
            }
        }
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if (element.isPropertyReadable(name)) {
                RwiInspectorProperty property = lists.contains(name) ? (RwiInspectorProperty) new RwiInspectorMultipleStringProperty(element, name)
                    : new RwiInspectorStringProperty(element, name);
                property.setName(name);
                // a tag row, which the Custom properties page (019) does not count as shown by a builder
                property.setValue(TAG_ROW, Boolean.TRUE);
                component.addProperty(property, null);
            }
        }
        ((FeatureDescriptor) component).setName(PAGE_NAME);
        inspector.addComponent(component, null);
        return inspector;
    }
}
