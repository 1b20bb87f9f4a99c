/*
 * Models an IDL structure node around an RwiNode and, in COM IDL mode, renders it as a typedef
 * struct block. getProperty returns "Members" from getMemberNames, which lists attribute members
 * with their bracketed IDL attributes and then appends the struct_def or enum_def text of nested
 * sub-nodes. "struct_def" comes from getStructDefinition, which wraps that member text. Nested
 * struct sub-nodes are asked for their own struct_def, so definitions nest inside one another.
 * Member lookup, the filters and the cached property array follow the same pattern as the other
 * definition nodes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

/**
 * Structure definition node.
 */
public class StructDefinition extends IdlNodeBase implements RwiNode
{
    /**
     * Five-entry property array; it stays null until getPropertyArray first runs.
     */
    public RwiProperty[] properties8;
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
    public StructDefinition(ElementFinder owner, RwiContainer parent, RwiNode node)
    {
        // Reads $name from node first, so node must be non-null for either constructor.
        super(owner, parent, node, node.getProperty("$name"));
        model = owner;
    }
    
    /**
     * Creates the node without a parent.
     *
     * @param owner owner model
     * @param containerNode wrapped node
     */
    public StructDefinition(ElementFinder owner, RwiNode containerNode)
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
        // Elements that are not RwiMember get EMPTY_ELEMENTS. RwiMember elements are resolved
        // through memberFor.
        Vector members = EMPTY_ELEMENTS;
        
        if (element instanceof RwiMember)
        {
            members = memberFor((RwiMember) element);
        }
        
        return members;
    }
    
    private Vector memberFor(RwiMember inputMember)
    {
        // Holds at most one element, the match that model.findMember returns, and is empty when
        // there is none.
        Vector result = new Vector();
        RwiMember member = model.findMember(inputMember);
        
        if (member != null)
        {
            result.addElement(member);
        }
        
        return result;
    }
    
    private String getStructDefinition()
    {
        // Outside COM mode nothing is appended, so struct_def is always the empty string there.
        StringBuffer result = new StringBuffer();
        boolean isTypedef = false;
        
        if (IdlSettingsHolder.getSettings().isIdlCom())
        {
            result.append("typedef struct ");
            
            // Read through this class's getProperty, which sends this key to the super lookup. A
            // null tag leaves two spaces between "struct" and the brace.
            String enumTag = getProperty("enumerationTag");
            
            if (enumTag != null)
            {
                result.append(enumTag);
            }
            
            result.append(" {\n");
            
            // Members is rebuilt here by getMemberNames. In COM mode every member line ends in
            // ";\n", so any struct with at least one member passes the check below.
            String members = getProperty("Members");
            
            // Without a ';' in the members the definition is left out
            if (members.indexOf(';') == -1)
            {
                isTypedef = true;
            }
            
            result.append(members);
            // Example: tag S, a single member "long x" and name Point give "typedef struct S
            // {\nlong x;\n} Point;\n".
            result.append("} " + getProperty("$name") + ";");
            result.append("\n");
        }
        
        if (isTypedef)
        {
            result = new StringBuffer();
        }
        
        return result.toString();
    }
    
    public UnaryOperation getVisibilityFilter()
    {
        if (publicAttributeFilter == null)
        {
            // Returns the operand only for an RwiMember with $shapeType "Attribute" and a
            // $language other than "design". Strict mode also requires $public. Null maps to null.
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
        
        // Direct members are written only in COM mode; the nested definitions below are appended
        // in every mode.
        if (IdlSettingsHolder.getSettings().isIdlCom())
        {
            RwiMemberEnumeration allMembers = members();
            
            while (allMembers.hasMoreElements())
            {
                RwiMember member = allMembers.nextRwiMember();
                // Empty attribute text adds no brackets. Example: first_is "n" plus the string
                // flag, type long and name data give "[ first_is(n),string ] long data;\n".
                String attributes = getIdlAttributes(member);
                
                if ((attributes != null) && (!"".equals(attributes)))
                {
                    members.append("[ ");
                    members.append(attributes);
                    members.append(" ] ");
                }
                
                members.append(member.getProperty("$type"));
                members.append(" ");
                members.append(member.getProperty("$name"));
                members.append(";\n");
            }
        }
        
        // Sub-nodes are visited in the order subnodes() yields them, after all direct members.
        RwiNodeEnumeration allNodes = subnodes();
        
        while (allNodes.hasMoreElements())
        {
            RwiPropertyMap node = (RwiPropertyMap) allNodes.nextRwiNode();
            String type = node.getProperty("stereotype");
            
            // A null or "union" stereotype passes this test but appends nothing, because only
            // struct and enumeration are handled inside. All other stereotypes are skipped.
            if ((type == null) || "enumeration".equals(type) || "struct".equals(type) ||
                    "union".equals(type))
            {
                
                if ("struct".equals(type))
                {
                    // The sub-node's own struct_def text is inserted unchanged, so a nested
                    // struct's block lands inside this one.
                    members.append(node.getProperty("struct_def"));
                }
                
                if ("enumeration".equals(type))
                {
                    members.append(node.getProperty("enum_def"));
                }
            }
        }
        
        return members.toString();
    }
    
    public UnaryOperation getMemberFilter()
    {
        if (attributeFilter == null)
        {
            // Keeps elements whose $shapeType is "Attribute", with no strict-mode or language
            // test.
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
        if (properties8 == null)
        {
            // Built once: the name, full name, file, the "IdlStruct" shape type and a
            // DependencyProperty for this node.
            properties8 = new RwiProperty[5];
            properties8[0] = new BoSuffixNameProperty(getNode());
            properties8[1] = new IdlFullNameProperty(this);
            properties8[2] = new FileProperty(this, true);
            properties8[3] = new ShapeTypeProperty("IdlStruct");
            properties8[4] = new DependencyProperty(this);
        }
        
        return properties8;
    }
    
    public String getProperty(String key)
    {
        // Both keys are recomputed on each call. All other keys, including $name and
        // enumerationTag, go to IdlNodeBase.
        if ("struct_def".equals(key))
        {
            return getStructDefinition();
        }
        else if ("Members".equals(key))
        {
            return getMemberNames();
        }
        
        return super.getProperty(key);
    }
    
    private String getIdlAttributes(RwiElement member)
    {
        StringBuffer attributes = new StringBuffer();
        // Attributes are written in a fixed order: first_is, last_is, min_is, max_is, string,
        // ignore, context_handle, pointer, switch_type. They are joined by a bare comma, and the
        // valued ones take the form name(value). For first_is "n" and last_is "m" the text is
        // "first_is(n),last_is(m)".
        String attr = ((RwiPropertyMap) member).getProperty("first_is");
        
        if (attr != null)
        {
            attributes.append("first_is(" + attr + ")");
        }
        
        attr = ((RwiPropertyMap) member).getProperty("last_is");
        
        if (attr != null)
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("last_is(" + attr + ")");
        }
        
        attr = ((RwiPropertyMap) member).getProperty("min_is");
        
        if (attr != null)
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("min_is(" + attr + ")");
        }
        
        attr = ((RwiPropertyMap) member).getProperty("max_is");
        
        if (attr != null)
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("max_is(" + attr + ")");
        }
        
        // string, ignore and context_handle are flags: only whether they are present counts, not
        // their values.
        if (((RwiPropertyMap) member).hasProperty("string"))
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("string");
        }
        
        if (((RwiPropertyMap) member).hasProperty("ignore"))
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("ignore");
        }
        
        if (((RwiPropertyMap) member).hasProperty("context_handle"))
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("context_handle");
        }
        
        // pointer is copied as is without a name wrapper, and unlike the other valued keys an
        // empty value is skipped.
        attr = ((RwiPropertyMap) member).getProperty("pointer");
        
        if ((attr != null) && (!"".equals(attr)))
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append(attr);
        }
        
        attr = ((RwiPropertyMap) member).getProperty("switch_type");
        
        if (attr != null)
        {
            if (attributes.length() > 0)
            {
                attributes.append(",");
            }
            
            attributes.append("switch_type(" + attr + ")");
        }
        
        // Returns an empty string when the member has none of these properties.
        return attributes.toString();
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
