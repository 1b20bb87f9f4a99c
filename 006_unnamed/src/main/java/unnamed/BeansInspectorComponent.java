/*
 * Builds the tabbed "Beans" inspector, which groups the General tab, the Properties tab and, on
 * some JVMs, an event sets tab. Each tab is added to the internal inspector, and General is
 * selected first. Refreshing is lazy: a listener on the internal inspector updates a tab when it
 * becomes selected, and update() refreshes only the selected tab, so tabs that are hidden are not
 * refreshed.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.inspector.util.TabbedPaneInspectorUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BeansInspectorComponent extends IdeInspectorCompoundComponent {

    public static final String BEANS_LABEL = "Beans";
    public static final String CPP_LABEL = "C++ propertees";
    public static final String BEANS_ID = "Beans";

    public BeansInspectorComponent(IdeContext context) {
        super(context);

        setName(BEANS_ID);
        setDisplayName(BEANS_LABEL);

        // A change of selection delivers the new tab as the event value, which is cast and
        // updated, so a tab shows current data when it is opened.
        myInternalInspector.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent evt) {
                if ("selectedComponent".equals(evt.getPropertyName())) {
                    ((IdeInspectorComponent) evt.getNewValue()).update();
                }
            }
        });

        GeneralComponent generalComponent = new GeneralComponent(context);
        addComponent(generalComponent, null);

        // General is selected before the other tabs are added, which makes it the first tab shown.
        myInternalInspector.setSelectedComponent(generalComponent);

        addComponent(new BeanPropertiesComponent(context, true, "Properties"), null);

        // The event sets tab is added only when the java.vm.version system property contains
        // "1.2.2". Otherwise the inspector has two tabs.
        if (System.getProperty("java.vm.version").indexOf("1.2.2") != -1)
            addComponent(new EventSetsComponent(context, true), null);
        myInternalInspector.update();

        // The tabbed UI is registered last, after every tab is added and the inspector has been
        // updated once.
        setService(com.cyrenia.openapi.ide.util.UIComponentService.class,
            new TabbedPaneInspectorUI(myInternalInspector, 3));
    }

    public void update() {
        // With no selected tab there is nothing to refresh, so the call returns quietly.
        IdeInspectorComponent ideinspectorcomponent = myInternalInspector.getSelectedComponent();
        if (ideinspectorcomponent == null)
            return;
        else
            ideinspectorcomponent.update();
    }
}
