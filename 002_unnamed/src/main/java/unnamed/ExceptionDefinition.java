/*
 * Models an IDL exception node around an RwiNode. membersOf resolves RwiMember elements through
 * the ElementFinder stored in model, and the two filters let through attribute members only.
 * getPropertyArray supplies the node's properties with the "IdlException" shape type. The filters
 * and the property array are created on first request and kept in fields. getProperty is not
 * overridden, so every key is answered by IdlNodeBase.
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
 * Exception node context.
 */
public class ExceptionDefinition extends IdlNodeBase implements RwiNode
{
    public RwiProperty[] properties9;
    public UnaryOperation attributeFilter;
    public ElementFinder model;
    public UnaryOperation publicAttributeFilter;
    public boolean flag;
    
    /**
     * Creates the node.
     *
     * @param owner owner model
     * @param parent parent node
     * @param node wrapped node
     */
    public ExceptionDefinition(ElementFinder owner, RwiContainer parent, RwiNode node)
    {
        // $name is read from node before IdlNodeBase is built, so a null node fails here,
        // including when called through the two-argument constructor.
        super(owner, parent, node, node.getProperty("$name"));
        model = owner;
    }
    
    /**
     * Creates the node without a parent.
     *
     * @param owner owner model
     * @param containerNode wrapped node
     */
    public ExceptionDefinition(ElementFinder owner, RwiNode containerNode)
    {
        // Delegates to the main constructor with a null parent.
        this(owner, null, containerNode);
    }
    
    /**
     * Set of members of this node.
     *
     * @param element need to know which element members we are looking for
     * @return list of members
     */
    public Vector membersOf(RwiElement element)
    {
        // Elements that are not RwiMember get EMPTY_ELEMENTS. Members get the result of memberFor.
        Vector members = EMPTY_ELEMENTS;
        
        if (element instanceof RwiMember)
        {
            members = memberFor((RwiMember) element);
        }
        
        return members;
    }
    
    private Vector memberFor(RwiMember inputMember)
    {
        // A new vector holding the member that model.findMember matches to the input, or empty
        // when it returns null.
        Vector result = new Vector();
        RwiMember member = model.findMember(inputMember);
        
        if (member != null)
        {
            result.addElement(member);
        }
        
        return result;
    }
    
    public UnaryOperation getVisibilityFilter()
    {
        if (publicAttributeFilter == null)
        {
            // Built once and reused. It returns the operand only for an RwiMember whose $shapeType
            // is "Attribute" and whose $language is not "design". In strict mode the element must
            // also have $public. Otherwise it returns null.
            publicAttributeFilter = new UnaryOperation()
                {
                    public Object execute(Object operand)
                    {
                        if (operand == null)
                        {
                            return null;
                        }
                        
                        RwiPropertyMap element = (RwiElement) operand;
                        
                        if (isStrictMode() && (!element.hasProperty("$public")))
                        {
                            return null;
                        }
                        
                        String type = element.getProperty("$shapeType");
                        String language = element.getProperty("$language");
                        
                        if ((element instanceof RwiMember) && "Attribute".equals(type))
                        {
                            if (!"design".equals(language))
                            {
                                return operand;
                            }
                        }
                        
                        return null;
                    }
                };
        }
        
        return publicAttributeFilter;
    }
    
    public UnaryOperation getMemberFilter()
    {
        if (attributeFilter == null)
        {
            // Filter for attributes only, without the strict-mode or language checks of the
            // visibility filter. A null operand gives null.
            attributeFilter = new UnaryOperation()
                {
                    public Object execute(Object operand)
                    {
                        if (operand == null)
                        {
                            return null;
                        }
                        else if ("Attribute".equals(((RwiElement) operand).getProperty("$shapeType")))
                        {
                            return operand;
                        }
                        
                        return null;
                    }
                };
        }
        
        return attributeFilter;
    }
    
    public UnaryOperation getIdlTypeFilter()
    {
        return NULL_FILTER;
    }
    
    public RwiProperty[] getPropertyArray()
    {
        if (properties9 == null)
        {
            // Five entries built once: the name, full name, file, the "IdlException" shape type
            // and a DependencyProperty for this node.
            properties9 = new RwiProperty[5];
            properties9[0] = new BoSuffixNameProperty(getNode());
            properties9[1] = new IdlFullNameProperty(this);
            properties9[2] = new FileProperty(this, true);
            properties9[3] = new ShapeTypeProperty("IdlException");
            properties9[4] = new DependencyProperty(this);
        }
        
        return properties9;
    }
    
    /**
     * Defines if node is a definition.
     *
     * @return true
     */
    public boolean isDefinition()
    {
        return true;
    }
}
