/*
 * Base for read-only containers whose children live in the shared elements vector that subclasses
 * fill, handed out as an element enumeration. Paste is refused: canPaste returns false and paste
 * returns null. Subclasses must supply the visibility filter, and the stored ElementFinder is kept
 * for their use.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

public abstract class AbstractContainer extends AbstractElement implements RwiContainer {
    /**
     * The constructor replaces this null initializer with an empty vector, so subclass
     * constructors can add to it straight away.
     */
    public Vector elements = null;
    public ElementFinder model;
    public static final Vector EMPTY_ELEMENTS = new Vector(0);
    public static final UnaryOperation NULL_FILTER = new UnaryOperation() {

        public Object execute(Object obj) {
            return null;
        }

    };

    /**
     * Argument order matters: container becomes the element's container (getContainerOf), while
     * container1 becomes its parent element (getParentElement and getContainer).
     */
    public AbstractContainer(ElementFinder model1, RwiContainer container, RwiContainer container1, String s) {
        super(container, container1, s);
        elements = new Vector();
        model = model1;
    }

    /**
     * Passes null as the container, so getContainerOf returns null and getContainingPackage
     * returns null for elements built this way.
     */
    public AbstractContainer(ElementFinder model1, RwiContainer container, String s) {
        this(model1, null, container, s);
    }

    public boolean canPaste(RwiElement rwielement, RwiElement rwielement1, boolean flag) {
        return false;
    }

    /**
     * Copies the vector's current contents into a new array, so elements added after this call do
     * not show up in the returned enumeration.
     */
    public RwiElementEnumeration elements() {
        RwiElement arwielement[] = new RwiElement[elements.size()];
        for (int i = 0; i < elements.size(); i++)
            arwielement[i] = (RwiElement) elements.elementAt(i);

        return ArrayEnumeration.ofElements(arwielement);
    }

    public RwiContainer getContainer() {
        // Throws ClassCastException if the parent element is not a container.
        return (RwiContainer) getParentElement();
    }

    /**
     * Walks up the getContainerOf chain until it reaches an RwiPackage. It returns null when the
     * chain ends at a null container.
     */
    public RwiPackage getContainingPackage() {
        if (getContainerOf() instanceof RwiPackage)
            return (RwiPackage) getContainerOf();
        if (getContainerOf() != null)
            return getContainerOf().getContainingPackage();
        else
            return (RwiPackage) getContainerOf();
    }

    public abstract UnaryOperation getVisibilityFilter();

    public RwiElement paste(RwiElement rwielement, RwiElement rwielement1, boolean flag) {
        return null;
    }
}
