package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** A class representing an index over an imported model.<br>
 *  The model is indexed by id and UML type.
 *
 */
public class ModelIndex {

    /**
     * Root elements as passed in; the index shares this vector, so elements added later through
     * addElements also appear in the caller's vector.
     */
    public Vector roots;

    /** the type index: keys are names of UML types, the values are vectors of TypedElement objects */
    public Hashtable typeIndex;

    /** the id index: keys are ids, the values are XmiModelElement objects */
    public Hashtable idIndex;

    //------------------------------------------------------------------------------
    /** constructor
     *  @param elements the root elements of the model
     */
    //------------------------------------------------------------------------------
    public ModelIndex (Vector elements) {
        // The vector is stored as given, not copied, and may be null; getRoots and toString handle
        // a null roots.
        roots = elements;
        // Indexing runs once here; later changes to the model are not picked up unless they go
        // through addElements.
        indexAll();
    }

    //------------------------------------------------------------------------------
    /** adds an additional vector of root elements to the index
     *  @param elements the root elements to be added
     */
    //------------------------------------------------------------------------------
    public void addElements(Vector elements) {
        // A null vector adds nothing, and the register calls below also skip null, so
        // addElements(null) does nothing.
        if (elements != null) {
            for (int i=0; i< elements.size();i++)  {
                // Roots is created lazily because the constructor may have received null.
                if (roots == null)
                    roots = new Vector();
                roots.addElement(elements.elementAt(i));
            }
        }
        // Only the new trees are indexed; earlier ones stay as they are. registerType skips an
        // object already in its type vector, and registerId keeps the first element for an id, so
        // indexing a tree twice adds no duplicates.
        registerTypeTrees(elements);
        registerIdTrees(elements);
    }

    //------------------------------------------------------------------------------
    /** indexes all objects of the tree with top-node node according to their ids */
    //------------------------------------------------------------------------------
    private void registerIdTree (XmiModelElement node) {
        // first the node itself
        registerId(node);
        // then the properties
        Vector properties = new Vector(1);
        // A proxy is only a stub, so its properties, links and contained objects are never read;
        // an empty vector takes their place.
        if (!node.isProxy())
            properties = node.getProperties();
        for (int i=0; i < properties.size(); i++)    {
            Property property = (Property)properties.elementAt(i);
            // Only properties that hold an element are followed for ids; other properties have no
            // id of their own.
            if (property instanceof XmiElementItem) {
                // Recursion follows element properties as well as containment, so a cycle through
                // element properties would recurse without end.
                registerIdTree(((XmiElementItem) property).getElement());
            }
        }
        // then the contained objects
        Vector contained = new Vector(1);
        if (!node.isProxy())
            contained = node.getContainedObjects();
        for (int i=0; i < contained.size(); i++)    {
            registerIdTree((XmiModelElement)contained.elementAt(i));
        }
    }

    //------------------------------------------------------------------------------
    /** indexes all objects of the tree with top-node node according to their type */
    //------------------------------------------------------------------------------
    private void registerTypeTree (XmiModelElement node) {
        // first the node itself
        registerType((TypedElement)node);
        // then the properties
        Vector properties = new Vector(1);
        // Proxies are typed but not walked, matching registerIdTree.
        if (!node.isProxy())
            properties = node.getProperties();
        for (int i=0; i < properties.size(); i++)    {
            // Properties and links are typed here, but the element inside an XmiElementItem is
            // not walked for types, unlike in registerIdTree.
            registerType((TypedElement)properties.elementAt(i));
        }
        // then the links
        Vector links = new Vector(1);
        if (!node.isProxy())
            links = node.getLinks();
        for (int i=0; i < links.size(); i++) {
            registerType((TypedElement)links.elementAt(i));
        }
        // then the contained objects
        Vector contained = new Vector(1);
        if (!node.isProxy())
            contained = node.getContainedObjects();
        for (int i=0; i < contained.size(); i++)    {
            // Only contained objects are recursed into for types; properties and links are
            // registered one level deep.
            registerTypeTree((XmiModelElement)contained.elementAt(i));
        }
    }

    //------------------------------------------------------------------------------
    /** indexes all objects of the tree with top nodes from the vector 'nodes' according to their ids */
    //------------------------------------------------------------------------------
    private void registerIdTrees(Vector nodes) {
        if (nodes != null) {
            for (int i=0; i < nodes.size(); i++) {
                registerIdTree((XmiModelElement)nodes.elementAt(i));
            }
        }
    }

    //------------------------------------------------------------------------------
    /** indexes all objects of the tree with top nodes from the vector 'nodes' according to their type */
    //------------------------------------------------------------------------------
    private void registerTypeTrees(Vector nodes) {
        if (nodes != null) {
            for (int i=0; i < nodes.size(); i++) {
                registerTypeTree((XmiModelElement)nodes.elementAt(i));
            }
        }
    }

    // -----------------------------------------------------------------------------
    /** Puts the element into the Hashtable which is keyed by ids.
     *  Only the first element which is associated with the specified ID ist inserted.
     *  If there is already an element stored with this ID, nothing is done.
     *
     * @param element The model element to be put into the table.
     */
    // -----------------------------------------------------------------------------
    private void registerId(XmiModelElement element) {
        // Elements without an id are skipped, so getById can never return them.
        String id = element.getId();
        if (id != null) {
            // The table is created on the first id, so idIndex stays null if no element has an id.
            if (idIndex == null)
                idIndex = new Hashtable();
            // Only the first element with an id is kept, so a later duplicate never replaces it.
            if (idIndex.get(id)==null)
                idIndex.put(id, element);
        }
    }

    // -----------------------------------------------------------------------------
    /** Puts the element into the Hashtable which is keyed by types.
     *  Adds an element to the index of elements with a type
     *  @param obj the object to be registered
     */
    // -----------------------------------------------------------------------------
    private void registerType(TypedElement obj) {
        if (typeIndex == null)
            typeIndex = new Hashtable();
        // Hashtable rejects null keys, so an element whose type name is null makes put throw
        // NullPointerException.
        String type = obj.getTypeName();
        Vector many = (Vector)typeIndex.get(type);
        if (many==null) {
            many = new Vector();
            typeIndex.put(type, many);
        }
        // contains uses equals, so two objects that are equal share one slot even if they are
        // different instances; this is a linear scan per insert.
        boolean found = many.contains(obj);
        if (!found) {
            many.addElement(obj);
        }
    }

    //------------------------------------------------------------------------------
    /**
     * Returns the object with the specified id
     * @param anId the id of the object to be returned
     */
    //------------------------------------------------------------------------------
    public XmiModelElement getById (String anId) {
        // No element had an id, so no lookup can succeed. A null anId with a non-null table makes
        // Hashtable.get throw NullPointerException.
        if (idIndex == null)
            return null;
        XmiModelElement answer = (XmiModelElement)idIndex.get(anId);
        return answer; // this could still be <null>
    }

    //------------------------------------------------------------------------------
    /** Returns all objects with a given type
     * @param atype the UML type of the requested objects
     * return a vector with the objects of the specified type or an empty vector
     */
    //------------------------------------------------------------------------------
    public Vector getByType(String atype) {
        // A null type is checked first because Hashtable.get would throw on a null key.
        if ((typeIndex == null) || (atype == null)) {
            return new Vector(1);
        }
        Vector answer = (Vector)typeIndex.get(atype);
        if (answer == null) {
            answer = new Vector(1);
        }
        // This is the live index vector, so changes by the caller change the index. The empty
        // vectors returned above are fresh and detached.
        return answer;
    }

    //------------------------------------------------------------------------------
    /** Returns the roots of this model
     * return a vector with the root nodes or an empty vector
     */
    //------------------------------------------------------------------------------
    public Vector getRoots() {
        if (roots==null) {
            // A fresh empty vector, so adding to it does not add roots.
            return new Vector(1);
        }
        return roots;
    }

    //------------------------------------------------------------------------------
    /** Indexes all roots according to their type and their ids */
    //------------------------------------------------------------------------------
    private void indexAll() {
        // The type index is built first, then the id index; neither depends on the other.
        registerTypeTrees(roots);
        registerIdTrees(roots);
    }

    //------------------------------------------------------------------------------
    /** Describes one object indented by the given number */
    //------------------------------------------------------------------------------
    private String describeObject(XmiModelElement obj, int indent)    {
        String prefix = "";
        // Builds a prefix of exactly indent spaces; if indent is zero or negative the prefix stays
        // empty.
        while (prefix.length() < indent)
            prefix = prefix + " ";
        String answer = prefix + "Object: " + obj.getTypeName() + " id: " + obj.getId() + "\n";
        answer = answer + prefix + "  label:   " + obj.getLabel() + "\n";
        answer = answer + prefix + "  uuid:    " + obj.getUuid() + "\n";
        answer = answer + prefix + "  href:    " + obj.getHref() + "\n";
        answer = answer + prefix + "  isProxy: " + obj.isProxy() + "\n";
        answer = answer + prefix + "  file:    " + obj.getOwner() + "\n";
        // the tag values
        Vector stereotypes = null;
        if (!obj.isProxy())
            stereotypes = obj.getTagNames();
        else stereotypes = new Vector(1);
        if (stereotypes.size() > 0)
            answer = answer + prefix + "  Tag values:" + "\n";
        for (int i=0; i < stereotypes.size(); i++) {
            // Each tag set name leads to its tag names; each pair is printed with its value.
            Vector names = obj.getTagsOf((String)stereotypes.elementAt(i));
            for (int j=0; j< names.size(); j++) {
                answer = answer + prefix + "    set: '" + stereotypes.elementAt(i) + "' tag: '" + names.elementAt(j) + "' value: '" + obj.getTaggedValue((String)stereotypes.elementAt(i), (String)names.elementAt(j)) + "'\n";
            }
        }
        // the properties
        Vector properties = null;
        if (!obj.isProxy())
            properties = obj.getProperties();
        else properties = new Vector(1);
        if (properties.size() > 0)
            answer = answer + prefix + "  Properties:" + "\n";
        for (int i=0; i < properties.size(); i++)   {
            answer = answer + prefix + "    " + properties.elementAt(i) + "\n";
            if (properties.elementAt(i) instanceof XmiElementItem) {
                // Nested element properties are printed six spaces deeper than this object.
                answer = answer + describeObject(((XmiElementItem) properties.elementAt(i)).getElement(), indent + 6);
            }
        }
        // the extenders
        Vector extenders = null;
        if (!obj.isProxy())
            extenders = obj.getExtensions();
        else extenders = new Vector(1);
        if (extenders.size() > 0)
            answer = answer + prefix + "  Extensions:" + "\n";
        for (int i=0; i < extenders.size(); i++)   {
            XmiExtension observedExtender = (XmiExtension)extenders.elementAt(i);
            answer = answer + prefix + "    extender: '" + observedExtender.getName() + "' extenderID: '" + observedExtender.getTitle() + "'\n";
            Vector childs = observedExtender.getChildren();
            if (childs.size() > 0) {
                answer = answer + prefix + "      contents:" + "\n";
                for (int j=0; j < childs.size(); j++) {
                    // XmiExtension children may be model elements or raw XML elements; children of
                    // any other kind are skipped.
                    if (childs.elementAt(j) instanceof XmiModelElement) {
                        answer = answer + describeObject((XmiModelElement)childs.elementAt(j), indent + 8);
                    } else if (childs.elementAt(j) instanceof XmiElementGroup) {
                        answer = answer + describeXmlElement((XmiElementGroup)childs.elementAt(j), indent + 8);
                    }
                }
                answer = answer + prefix + "      end contents:" + "\n";
            }
        }
        // the links
        Vector links = null;
        if (!obj.isProxy())
            links = obj.getLinks();
        else links = new Vector(1);
        if (links.size() > 0)
            answer = answer + prefix + "  Links:" + "\n";
        for (int i=0; i < links.size(); i++) {
            answer = answer + prefix + "    " + links.elementAt(i) + "\n";
        }
        // the contained objects
        Vector contained = null;
        if (!obj.isProxy())
            contained = obj.getContainedObjects();
        else contained = new Vector(1);
        if (contained.size() > 0)
            answer = answer + prefix + "  Contained objects:" + "\n";
        for (int i=0; i < contained.size(); i++) {
            // Contained objects are printed four spaces deeper; together with the six for element
            // properties and eight for extension contents, this nesting shows where each object
            // came from.
            answer = answer + describeObject((XmiModelElement)contained.elementAt(i),indent+4);
        }
        if (contained.size() > 0)
            answer = answer + prefix + "  End contained objects:" + "\n";
        answer = answer + prefix + "End object: " + obj.getTypeName() + "\n";
        return answer;
    }

    //------------------------------------------------------------------------------
    /** Describes one XML element indented by the given number */
    //------------------------------------------------------------------------------
    private String describeXmlElement(XmiElementGroup obj, int indent)    {
        String prefix = "";
        while (prefix.length() < indent)
            prefix = prefix + " ";
        String answer = prefix + "XML element tag: " + obj.getTypeName() + "\n";
        answer = answer + prefix + "  attribs: " + obj.getMembers() + "\n";
        // the properties
        Vector contained = obj.getProperties();
        // The children of an XML element are cast to XmiElementGroup, so a child of any other type
        // throws ClassCastException.
        if (contained.size() > 0) {
            answer = answer + prefix + "  contents:" + "\n";
            for (int i=0; i < contained.size(); i++) {
                answer = answer + describeXmlElement((XmiElementGroup)contained.elementAt(i),indent+4);
            }
            answer = answer + prefix + "  end contents:" + "\n";
            return answer;
        } else {
            return answer;
        }
    }

    //------------------------------------------------------------------------------
    /** Describes the indexed model in string format */
    //------------------------------------------------------------------------------
    public String toString() {
        // A null roots prints "empty", but an empty roots vector prints a single separator line.
        if (roots==null) return "empty";
        String answer = "--------------------------------" + "\n";
        for (int i=0; i < roots.size();i++) {
            answer = answer + describeObject((XmiModelElement)roots.elementAt(i),0);
            answer = answer + "--------------------------------" + "\n";
        }
        return answer;
    }
}
