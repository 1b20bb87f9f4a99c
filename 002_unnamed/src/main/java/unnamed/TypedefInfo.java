package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Provides CORBA IDL typedef information read from a node
 * or from a &#36;typedef string.
 */
public class TypedefInfo
{
    /**
     * Node the typedef was read from, or null.
     */
    public RwiNode node;
    
    /**
     * Defines if typedef on top-level.
     */
    public boolean topLevel;
    
    /**
     * Defines if typedef is sequence.
     */
    public boolean sequence;
    
    
    
    
    /**
     * &#36;top key.
     */
    public static final String TOP_KEY = "$top";
    
    /**
     * &#36;sequence key.
     */
    public static final String SEQUENCE_KEY = "$sequence";
    
    /**
     * TypeName suffix.
     */
    public static final String SUFFIX_KEY = "_t";
    
    /**
     * &#36;typedef key.
     */
    public static final String TYPEDEF_KEY = "$typedef";
    
    /**
     * All fields are set here directly; the other constructor delegates to this one.
     */
    private TypedefInfo(
        RwiNode node, String typeName, String aliasName,
        boolean topLevel, boolean sequence)
    {
        this.typeName = typeName;
        this.aliasName = aliasName;
        this.topLevel = topLevel;
        this.node = node;
        this.sequence = sequence;
    }
    
    /**
     * Creates typedef information without a node.
     */
    private TypedefInfo(
        String typeName, String aliasName,
        boolean topLevel, boolean sequence)
    {
        // The assignments after this call repeat what the delegate constructor already set.
        this(null, typeName, aliasName, topLevel, sequence);
        
        this.typeName = typeName;
        this.aliasName = aliasName;
        this.topLevel = topLevel;
        this.sequence = sequence;
    }
    
    
    /**
     * Type name.
     */
    public String typeName;
    
    /**
     * Get type name.
     *
     * @return Type name.
     */
    public String getTypeName()
    {
        return typeName;
    }
    
    /**
     * Get node.
     *
     * @return Node or null.
     */
    public RwiNode getNode()
    {
        return node;
    }
    
    /**
     * Alias name.
     */
    public String aliasName;
    
    /**
     * Get alias name.
     *
     * @return Alias Name.
     */
    public String getAliasName()
    {
        return aliasName;
    }
    
    
    
    /**
     * Defines if typedef on top-level.
     *
     * @return true if typedef on top-level.
     */
    public boolean isTopLevel()
    {
        return topLevel;
    }
    
    /**
     * Defines if typedef is sequence.
     *
     * @return true if typedef is sequence.
     */
    public boolean isSequence()
    {
        return sequence;
    }
    
    /**
     * Returns TypedefInfo for the node, or null if the node has
     * no idl-typedef property and its name does not end with "_t".
     *
     * @param fortesNode node to read.
     * @return TypedefInfo or null.
     */
    public static TypedefInfo fromNode(RwiNode fortesNode)
    {
        // A node qualifies when it has idl-typedef or its $name ends in "_t". If idl-typedef is
        // absent, $name must be non-null.
        if ((fortesNode != null) &&
                (((RwiPropertyMap) fortesNode).hasProperty("idl-typedef") ||
                ((RwiPropertyMap) fortesNode).getProperty("$name").endsWith(SUFFIX_KEY)))
        {
            String background = ((RwiPropertyMap) fortesNode).getProperty("idl-typedef");
            
            if (background == null)
            {
                background = "";
            }
            
            background = background.trim();
            
            boolean topLevel = false;
            boolean isSequence = false;
            String typeName;
            
            // $top must come before $sequence; in the reverse order $top is not recognised and
            // stays part of the type name.
            if (background.startsWith(TOP_KEY))
            {
                topLevel = true;
                background = background.substring(TOP_KEY.length()).
                    trim();
            }
            
            if (background.startsWith(SEQUENCE_KEY))
            {
                isSequence = true;
                background = background.substring(SEQUENCE_KEY.length()).
                    trim();
            }
            
            typeName = background;
            
            // With no explicit type, the type name comes from $name. For example, "x_bo_t" becomes
            // "x_bo" because "_t" is removed; "x_t_bo" would become "x".
            if (typeName.length() == 0)
            {
                typeName = ((RwiPropertyMap) fortesNode).getProperty("$name");
                
                if (typeName.endsWith("_bo"))
                {
                    typeName = typeName.substring(0, typeName.length() -
                                "_bo".length()).
                            trim();
                }
                
                if (typeName.endsWith(SUFFIX_KEY))
                {
                    typeName = typeName.substring(0, typeName.length() -
                                SUFFIX_KEY.length()).
                            trim();
                }
            }
            
            String aliasName = ((RwiPropertyMap) fortesNode).getProperty("$name").trim();
            
            // Keeps the alias distinct from the type. For example, type "x" with name "x" gives
            // alias "x_t".
            if (aliasName.equals(typeName))
            {
                aliasName = aliasName + SUFFIX_KEY;
            }
            
            return new TypedefInfo(
                fortesNode, typeName, aliasName, topLevel, isSequence);
        }
        
        return null;
    }
    
    /**
     * Extract TypedefInfo from $typedef property.
     *
     * @param value String from $typedef.
     * @return Extract TypedefInfo or null if &#36;typedef was wrong
     * pattern.
     */
    public static TypedefInfo fromString(String value)
    {
        if (value == null)
        {
            return null;
        }
        
        value = value.trim();
        // Tabs become spaces so the lastIndexOf(' ') split below also treats tabs as separators.
        value = value.replace('\t', ' ');
        
        if (value.startsWith(TYPEDEF_KEY))
        {
            value = value.substring(TYPEDEF_KEY.length()).trim();
            
            boolean topLevel = value.startsWith(TOP_KEY);
            
            if (topLevel)
            {
                value = value.substring(TOP_KEY.length()).trim();
            }
            
            boolean isSequence = value.startsWith(SEQUENCE_KEY);
            
            if (isSequence)
            {
                value = value.substring(SEQUENCE_KEY.length()).
                    trim();
            }
            
            // The last word is the type name and the text before it is the alias. For example,
            // "$typedef $top a b" gives alias "a" and type "b". A single word returns null.
            int spaceIndex = value.lastIndexOf(' ');
            
            if (spaceIndex <= 0)
            {
                return null;
            }
            
            String typeName = value.substring(spaceIndex).trim();
            String aliasName = value.substring(0, spaceIndex).trim();
            
            return new TypedefInfo(typeName, aliasName, topLevel, isSequence);
        }
        
        return null;
    }
}
