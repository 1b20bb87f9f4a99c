/*
 * Models an IDL enumeration node built around an RwiNode and renders it as source text.
 * getMemberNames joins the names of the members that members() returns, and getEnumDefinition
 * places that list in one of two forms: a COM typedef form or a plain enum form, chosen from
 * IdlSettingsHolder. getProperty returns both strings under the "enum_def" and "Members" keys and
 * passes every other key to IdlNodeBase. The two filters and the property array are built on first
 * request and kept in fields, so later calls return the same objects. membersOf resolves a member
 * through the ElementFinder kept in model.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

/**
 * Enum definition node.
 */
public class EnumDefinition extends IdlNodeBase implements RwiNode
{
    /**
     * Property array built by getPropertyArray; it stays null until the first call and is reused
     * after that.
     */
    public RwiProperty[] properties7;
    public UnaryOperation attributeFilter;
    /**
     * Owner model that memberFor uses to resolve members; it is the same object passed to the
     * super constructor.
     */
    public ElementFinder model;
    public UnaryOperation publicAttributeFilter;
    public boolean flag;
    
    /**
     * Creates the node.
     *
     * @param owner owner model, needed for member lookup
     * @param parent parent node
     * @param node wrapped node
     */
    public EnumDefinition(ElementFinder owner, RwiContainer parent, RwiNode node)
    {
        // The node's $name is read before IdlNodeBase is built, so a null node fails here,
        // including when called through the two-argument constructor.
        super(owner, parent, node, node.getProperty("$name"));
        model = owner;
    }
    
    /**
     * Creates the node without a parent.
     *
     * @param owner owner model, needed for member lookup
     * @param containerNode wrapped node
     */
    public EnumDefinition(ElementFinder owner, RwiNode containerNode)
    {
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
        // Elements that are not RwiMember get EMPTY_ELEMENTS from the base class rather than a new
        // vector.
        Vector members = EMPTY_ELEMENTS;
        
        if (element instanceof RwiMember)
        {
            members = memberFor((RwiMember) element);
        }
        
        return members;
    }
    
    private Vector memberFor(RwiMember inputMember)
    {
        // Returns a new vector with zero or one element: the member that model.findMember finds
        // for the input, or nothing when it returns null.
        Vector result = new Vector();
        RwiMember member = model.findMember(inputMember);
        
        if (member != null)
        {
            result.addElement(member);
        }
        
        return result;
    }
    
    /**
     * Builds the enum text. In MS IDL mode the result is emptied when the member list contains a
     * ';', and since getMemberNames joins names with ",\n" only, that happens only when a name
     * itself has a ';'.
     */
    private String getEnumDefinition()
    {
        StringBuffer result = new StringBuffer("\n");
        boolean isTypedef = false;
        
        if (IdlSettingsHolder.getSettings().isIdlCom())
        {
            // The tag is read from the parent element cast to RwiPropertyMap, not from this node.
            String enumTag = ((RwiPropertyMap) getParentElement()).getProperty("enumerationTag");
            
            if (enumTag == null)
            {
                enumTag = "";
            }
            
            // Example: tag T, members A and B and name Color give "\ntypedef enum T \n{\nA,\nB\n}
            // Color;\n". A missing tag leaves two spaces after enum.
            result.append("typedef enum " + enumTag + " \n{\n");
            
            String members = getMemberNames();
            
            // With a ';' in the members the definition is left out
            if (members.indexOf(';') != -1)
            {
                isTypedef = true;
            }
            
            result.append(members);
            result.append("\n} " + getProperty("$name") + ";\n");
        }
        else
        {
            // With the same members the plain form gives "\nenum Color\n{\nA,\nB\n};\n". This
            // branch never sets isTypedef, so its result is never emptied.
            result.append("enum " + getProperty("$name") + "\n{\n");
            result.append(getMemberNames());
            result.append("\n};\n");
        }
        
        if (isTypedef)
        {
            result = new StringBuffer("");
        }
        
        return result.toString();
    }
    
    public UnaryOperation getVisibilityFilter()
    {
        if (publicAttributeFilter == null)
        {
            // Built once. It returns the operand only for an RwiMember whose $shapeType is
            // "Attribute" and whose $language is anything but "design". In strict mode the element
            // must also have $public. Null yields null, and an operand that is not an RwiElement
            // fails the cast.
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
    
    private String getMemberNames()
    {
        StringBuffer members = new StringBuffer();
        // Members are read in the order members() yields them. ",\n" goes only between names, so A
        // and B give "A,\nB", and no members give an empty string.
        RwiMemberEnumeration allMembers = members();
        
        while (allMembers.hasMoreElements())
        {
            RwiMember member = allMembers.nextRwiMember();
            members.append(member.getProperty("$name"));
            
            if (allMembers.hasMoreElements())
            {
                members.append(",\n");
            }
        }
        
        return members.toString();
    }
    
    public UnaryOperation getMemberFilter()
    {
        if (attributeFilter == null)
        {
            // Keeps elements whose $shapeType is "Attribute", with no strict-mode or language
            // test. Everything else, including null, maps to null.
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
        if (properties7 == null)
        {
            // Four entries, built once and reused. ShapeTypeProperty marks this node as
            // "IdlEnumeration", and FileProperty receives this node and true.
            properties7 = new RwiProperty[4];
            properties7[0] = new BoSuffixNameProperty(getNode());
            properties7[1] = new IdlFullNameProperty(this);
            properties7[2] = new FileProperty(this, true);
            properties7[3] = new ShapeTypeProperty("IdlEnumeration");
        }
        
        return properties7;
    }
    
    public String getProperty(String key)
    {
        // Both computed keys are rebuilt on every call. The getProperty("$name") lookups inside
        // getEnumDefinition also pass through this method before reaching the super lookup.
        if ("enum_def".equals(key))
        {
            return getEnumDefinition();
        }
        else if ("Members".equals(key))
        {
            return getMemberNames();
        }
        
        return super.getProperty(key);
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
