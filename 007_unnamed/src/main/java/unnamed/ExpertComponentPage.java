/*
 * Lays out child expert components in a JPanel built with the given layout manager, keeping each
 * child and its layout constraint in two parallel vectors at the same index. Installing the page
 * rebuilds the panel from scratch: each child is installed and its UI is added with the stored
 * constraint. Deinstalling cascades to every child, and the required property names of all
 * children are chained into one enumeration.
 */
package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertPage;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;

import java.awt.LayoutManager;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/*
 * A container panel holding expert components, each added with its layout constraint.
 */
public class ExpertComponentPage extends AbstractExpertComponent implements ExpertPage {

    /**
     * The two vectors grow and shrink together, so index i in one always matches index i in the
     * other.
     */
    public Vector components = new Vector();
    public Vector componentProperties = new Vector();

    public ExpertComponentPage( LayoutManager layout, String name ) {
        super(name, new JPanel(layout));
    }

    public void addExpertComponent( ExpertComponent component, Object property ) {
        components.addElement(component);
        componentProperties.addElement(property);
    }

    @Override
    public void deinstall( Expert expert ) {
        super.deinstall(expert);
        for (int i=0;i<getExpertComponentCount();i++) {
            getExpertComponent(i).deinstall(expert);
        }
    }

    public ExpertComponent getExpertComponent( int index ) {
        return (ExpertComponent) components.elementAt(index);
    }

    public Object getComponentProperty( int index ) {
        return componentProperties.elementAt(index);
    }

    public int getExpertComponentCount() {
        return components.size();
    }

    @Override
    public void install( Expert expert ) {
        super.install(expert);
        ((JPanel)getUIComponent()).removeAll();
        for (int i=0;i<getExpertComponentCount();i++) {
            getExpertComponent(i).install(expert);
            ((JPanel)getUIComponent()).add(getExpertComponent(i).
                                       getUIComponent(),getComponentProperty(i));
        }
        ((JPanel)getUIComponent()).doLayout();
    }

    public void removeExpertComponent( ExpertComponent component ) {
        if (component.getUIComponent() != null) {
            // The UI is detached whether or not the component is in the list; an unknown component
            // leaves both vectors untouched.
            getControl().remove(component.getUIComponent());
        }
        int i = components.indexOf(component);
        if (i >= 0) {
            components.removeElementAt(i);
            componentProperties.removeElementAt(i);
        }
    }

    // This method will run through all the required property names from all the expert components.
    public Enumeration requiredPropertyNames() {
        // There is one enumeration per child, in list order, so an empty page yields an empty
        // composite.
        Enumeration ens[] = new Enumeration[getExpertComponentCount()];
        for (int i=0;i<ens.length;i++) {
            ens[i] = getExpertComponent(i).requiredPropertyNames();
        }
        return new CompositeEnumeration( new ArrayEnumeration( ens));
    }
}
