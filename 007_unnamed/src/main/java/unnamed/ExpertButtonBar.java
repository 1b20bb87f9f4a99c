/*
 * Collects expert actions into a bar, keeping every action in insertion order. Any action whose UI
 * component is an AbstractButton also joins an IDE dialog button group, and the visible panel is
 * built from that group on first request. Install and deinstall go to every collected action in
 * order, and the bar itself requires no properties.
 */
package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;

public class ExpertButtonBar implements ExpertComponent {

    /**
     * Both keys are plain sentinel objects compared by identity; the one-argument constructor uses
     * DEFAULT_KEY.
     */
    public static final Object NULL_KEY = new Object();
    public static final Object DEFAULT_KEY = new Object();
    public IdeDialogButtonGroup buttonGroup;
    public String name;
    public Object key;
    public Vector actions = new Vector();
    public IProperties uiProperties;
    public IdeDialogButtonPanel buttonPanel;

    public ExpertButtonBar( String n ) {
        this( n,DEFAULT_KEY);
    }
    public ExpertButtonBar( String n,Object key ) {
        buttonGroup = IdeAccess.getWindowManager().createButtonGroup();
        name = n;
        this.key = key;
    }

    public void addAction( ExpertAction action ) {
        actions.addElement(action);
        // Every action is stored so install and deinstall can reach it, but only button components
        // go into the group that the panel is drawn from.
        if (action.getUIComponent() != null && action.getUIComponent() instanceof AbstractButton) {
            buttonGroup.add( (AbstractButton)action.getUIComponent());
        }
    }

    public void deinstall( Expert expert ) {
        for (int i=0;i<actions.size();i++) {
            ((ExpertAction)actions.elementAt(i)).deinstall(expert);
        }
    }

    public String getName() {
        return name;
    }

    public Component getUIComponent() {
        // The panel is created once and reused afterwards, with 18 pixels of empty border on top.
        if (buttonPanel == null) {
            buttonPanel = new IdeDialogButtonPanel(buttonGroup);
            buttonPanel.setBorder( new EmptyBorder( 18,0,0,0));
        }
        return buttonPanel;
    }

    public IProperties getUIProperties() {
        // Created lazily as an empty property set wrapped in DictionaryProperties, and the same
        // object is returned on every later call.
        if (uiProperties == null) {
            uiProperties = new DictionaryProperties( new java.util.Properties());
        }
        return uiProperties;
    }

    public void install( Expert expert ) {
        for (int i=0;i<actions.size();i++) {
            ((ExpertAction)actions.elementAt(i)).install(expert);
        }
    }

    public void removeAction( ExpertAction action ) {
        // The component must be non-null because getParent is called on it; one with no parent is
        // left as it is.
        java.awt.Component component = action.getUIComponent();
        java.awt.Container parent = component.getParent();
        if (parent != null) {
            parent.remove(component);
        }
    }

    public Enumeration requiredPropertyNames() {
        return EmptyEnumeration.getInstance();
    }
}
