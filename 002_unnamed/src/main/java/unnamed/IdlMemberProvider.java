/*
 * Wraps a model node whose member lookups and filters target attributes. It takes its name from
 * the node's "$name" property and finds matching members through the ElementFinder. It builds its
 * two attribute filters and its property array lazily, caching each after the first call.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

/**
 * IDL element over a model node whose members are its attributes.
 */
public class IdlMemberProvider extends IdlNodeBase {

    public IdlMemberProvider(ElementFinder model,
        RwiContainer container, RwiNode node)
    {
        // The node must be an RwiPropertyMap, since its "$name" becomes the name passed to the
        // base class.
        super(model, container, node,
            ((RwiPropertyMap) node).getProperty("$name"));
        this.model2 = model;
    }

    public IdlMemberProvider(ElementFinder model, RwiNode node) {
        this(model, null, node);
    }

    //===============================================================
    // Provider Properties
    //===============================================================

    public boolean enabled;

    public RwiProperty[] properties5;

    public ElementFinder model2;

    public boolean getCoName() {
        return true;
    }

    /**
     * Selects a set of model members associated with an RWI element
     */
    public Vector filterMembers(RwiElement element) {
        // Non-members get the shared static empty vector, so callers must not add to the result.
        if (element instanceof RwiMember)
            return findModelMember((RwiMember) element);
        else
            return AbstractContainer.EMPTY_ELEMENTS;
    }

    // See if an object is a member of our model

    private Vector findModelMember(RwiMember member) {
        Vector newVector = new Vector();
        // No match leaves the new vector empty; at most one element is ever added.
        RwiMember member2 = model2.findMember(member);
        if (member2 != null)
            newVector.addElement(member2);
        return newVector;
    }

    public UnaryOperation attributeFilter;

    /**
     * Accepts attribute members that are not design elements;
     * in strict mode only public ones
     */
    public UnaryOperation getVisibilityFilter() {
        if (attributeFilter == null)
            attributeFilter = new UnaryOperation() {
                // Filters return the argument to accept it and null to reject it.
                public Object execute(Object arg) {
                    if (arg == null)
                        return null;
                    RwiElement element = (RwiElement) arg;
                    // isStrictMode is checked on each call, not when the filter is built; only the
                    // presence of "$public" counts, not its value.
                    if (isStrictMode() && !element.hasProperty("$public"))
                        return null;
                    String shapeType = element.getProperty("$shapeType");
                    String language = element.getProperty("$language");
                    // Example: a member with shape type "Attribute" and language "java" passes;
                    // the same with language "design", or a non-member attribute, is rejected.
                    if ((element instanceof RwiMember) &&
                        "Attribute".equals(shapeType) &&
                        !("design".equals(language)))
                        return arg;
                    else
                        return null;
                }
            };
        return attributeFilter;
    }

    public UnaryOperation attributeOnlyFilter;

    /**
     * Accepts attributes only
     */
    public UnaryOperation getMemberFilter() {
        if (attributeOnlyFilter == null) {
            attributeOnlyFilter = new UnaryOperation() {
                public Object execute(Object arg) {
                    if (arg == null)
                        return null;
                    RwiElement element = (RwiElement) arg;
                    // Unlike the visibility filter, this ignores strict mode, language and whether
                    // the element is a member.
                    if ("Attribute".equals(element.getProperty("$shapeType")))
                        return arg;
                    else
                        return null;
                }
            };
        }
        return attributeOnlyFilter;
    }

    public UnaryOperation getIdlTypeFilter() {
        return AbstractContainer.NULL_FILTER;
    }

    public RwiProperty[] getPropertyArray() {
        if (properties5 == null) {
            // Built once; later calls return the same array, so changes to its entries persist.
            properties5 = new RwiProperty[5];
            properties5[0] = new BoSuffixNameProperty(getNode());
            properties5[1] = new IdlFullNameProperty(this);
            properties5[2] = new FileProperty(this, true);
            properties5[3] = new ShapeTypeProperty("IdlUnion");
            properties5[4] = new DependencyProperty(this);
        }
        return properties5;
    }

    public String getProperty(String id) {
        return super.getProperty(id);
    }
}
