package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

/**
 * <strong>Pseudo-node:</strong><br>
 * Definition for typedefs. These are virtual.
 */
public class TypedefNode extends IdlNodeBase
{
    /**
     * Sized and filled on the first call to getPropertyArray, then cached.
     */
    public RwiProperty[] properties;
    
    public RwiNode node;
    
    public ElementFinder owner;
    
    public String name2;
    
    public String typeName;
    public boolean topLevel;
    public boolean sequence;
    
    /**
     *  Constructor provides CORBA IDL typedef class.
     *
     * @param owner owner model.
     * @param parent Parent container.
     * @param node RwiNode
     * @param name2 Alias name.
     * @param typeName Type name
     * @param topLevel Boolean value &#36;top.
     * @param sequence Boolean value &#36;sequence.
     */
    public TypedefNode(
        ElementFinder owner,
        RwiContainer parent,
        RwiNode node,
        String name2,
        String typeName,
        boolean topLevel,
        boolean sequence)
    {
        
        // A blank alias falls back to the node's $name. A non-null node is required in that case.
        this(owner, parent, name2, typeName, topLevel, sequence);
        
        this.name2 = name2;
        
        if ((this.name2 == null) || (this.name2.trim().length() == 0))
        {
            this.name2 = ((RwiPropertyMap) node).getProperty("$name");
        }
        
        // This must be set before getPropertyArray is first called, because the array length and
        // the $file source depend on it.
        this.node = node;
    }
    
    /**
     *  Constructor.
     *
     * @param owner owner model.
     * @param parent Parent container.
     * @param name2 Alias name.
     * @param typeName Type Name.
     * @param topLevel Boolean value &#36;top.
     * @param sequence Boolean value &#36;sequence.
     */
    public TypedefNode(
        ElementFinder owner,
        RwiContainer parent,
        String name2,
        String typeName,
        boolean topLevel,
        boolean sequence)
    {
        super(owner, parent, null, name2);
        this.typeName = typeName;
        this.topLevel = topLevel;
        this.name2 = name2;
        this.owner = owner;
        this.sequence = sequence;
    }
    
    /**
     * No children for typedef node.
     *
     * @return Vector with no elements.
     */
    public Vector membersOf(RwiElement element)
    {
        return EMPTY_ELEMENTS;
    }
    
    /**
     * Get parent element.
     *
     * @return null.
     */
    public RwiElement getParentElement()
    {
        // Always null, which cuts typedef pseudo-nodes off from any parent element.
        return null;
    }
    
    public UnaryOperation getVisibilityFilter()
    {
        return NULL_FILTER;
    }
    
    public UnaryOperation getMemberFilter()
    {
        return NULL_FILTER;
    }
    
    public UnaryOperation getIdlTypeFilter()
    {
        return NULL_FILTER;
    }
    
    /**
     * CORBA IDL specific properties.
     *
     * @return RwiProperty array.
     */
    public RwiProperty[] getPropertyArray()
    {
        if (properties == null)
        {
            // Eight fixed slots, plus slot 8 for $typeReferencedElement when backed by a node.
            int length = 8;
            
            if (node != null)
            {
                length++;
            }
            
            properties = new RwiProperty[length];
            properties[0] = new TypeNameProperty(name2);
            properties[1] = new IdlFullNameProperty(this);
            properties[2] = new ShapeTypeProperty("IdlTypeDef");
            
            if (node == null)
            {
                // Without a node, $file is taken from the container, which must be an
                // RwiPropertyMap.
                properties[3] =
                    new BaseProperty(
                        "$file", ((RwiPropertyMap) getContainerOf()).
                                getProperty("$file"));
            }
            else
            {
                properties[3] =
                    new BaseProperty(
                        "$file", ((RwiPropertyMap) node).getProperty("$file"));
            }
            
            // The flag becomes "true" or null, never "false".
            properties[4] =
                new BooleanFlagProperty(
                    "idl-on-top", topLevel);
            properties[5] = new DependencyProperty(this);
            properties[6] = new BaseProperty("$type", typeName);
            properties[7] =
                new BooleanFlagProperty("idl-sequence", sequence);
            
            if (node != null)
            {
                properties[8] =
                    new BaseProperty(
                        "$typeReferencedElement",
                        ((RwiPropertyMap) node).getProperty("$fullName"));
            }
        }
        
        return properties;
    }
}
