/*
 * Builds a table of Symbol contexts over a parse tree and links tree nodes to it through their
 * kind field. visit walks the tree depth-first, creates one Symbol for each named declaration and
 * each file node, and stores the new Symbol's index in that node's kind. Errors are recorded in
 * the tree itself, as a TAG_ERROR child that holds the index of a message in the shared
 * DefaultStringTable. resolveReference walks the tree again, searching outward through enclosing
 * bodies for a declaration whose identifier matches each node's type. The constructor must run
 * first, because it creates the entry at index 0 that getContext falls back to.
 */
package unnamed;

import java.util.Vector;

/** Table of the contexts of the named entities found in a parse tree. */
public class ContextTable extends PrintBuffer implements SyntaxConstants {
    
    /**
     * Shared with the lexer and parser; error messages and the fallback name are added here.
     */
    public DefaultStringTable strings;
    /**
     * Symbols in creation order; a Symbol's position in this list is the id that visit stores in
     * node.kind.
     */
    public Vector contexts = new Vector();
    public static int nextId = 0;
	
	public ContextTable(PrintBuffer parent, DefaultStringTable strings) {
		super(parent);
		this.strings = strings;
        // entry 0 is the fallback context
        int id = strings.addString("<unknown>", KIND_COMMENT);
        // With a DefaultStringTable, "<unknown>" is already at index 0, so addString returns 0
        // instead of adding a new string, and id is 0.
        createEntry(id, TAG_ERROR, null);
	} /* ::ContextTable */

    public ContextTable(DefaultStringTable strings) {
        this(null, strings);
    } /* ::ContextTable(DefaultStringTable) */
    
    /** Registers a context for each named entity and for the source file,
        then visits the children. */
    public void visit(SyntaxTreeNode node) {
        SyntaxTreeNode[] children = node.getChildArray();
        int value;
        switch (node.getType()) {
            // item is a named entity
            case KW_CLASS: case KW_INTERFACE: 
            case TAG_FIELD: case TAG_LOCAL: case TAG_METHOD: 
            case TAG_CONSTRUCTOR: case TAG_FORMAL:
                // Starts at -1 so that a declaration with no TAG_IDENT child can be told apart
                // from a named one.
                value = -1;
                for (int i = 0; i < children.length; i++) {
                    if (children[i].getType() == TAG_IDENT) {
                        // collect/register text of identifier
                        value = ((SyntaxTreeNode) children[i].getFirstChild()).getType();
                    }
                }
                if (value < 0) {
                    if (node.parent.getType() == KW_NEW) {
                        // allow entity to remain null because it's an anonymous class
                    } else {
                        reportError(node, "illegal anonymous entity");
                    }
                } else {
                    // createEntry returns the new Symbol's position, which links this node to its
                    // context.
                    node.kind = createEntry(value, node.type, node);
                }
            break;
            case TAG_FILE:
                // File nodes have no identifier, so TAG_FILE serves as both the code and the kind.
                node.kind = createEntry(TAG_FILE, TAG_FILE, node);
            break;
            default:
            break;
        } /* ::switch */
        // Children are visited after their parent, so ids follow pre-order; for example, a class
        // that gets id 3 gives id 4 to the first declaration inside it.
        for (int i = 0; i < children.length; i++) {
            visit(children[i]);
        }
    } /* ::visit(SyntaxTreeNode) */
    
    private int createEntry(int code, int kind, SyntaxTreeNode location) {
        Symbol entry = new Symbol(code, kind, location, this);
        return addContext(entry);
    } /* ::createEntry(int,int,SyntaxTreeNode) */
    
    private void reportError(SyntaxTreeNode location, String msg) {
        msg = "*** context error: " + msg;
        // addString deduplicates by text, so the same message reported twice shares one string
        // index.
        int code = strings.addString(msg, KIND_COMMENT);
        // Stores the message's index.
        location.addChildWithValue(TAG_ERROR, code);
    } /* ::reportError(SyntaxTreeNode,String) */
    
    public Symbol getContext(int id) {
        Symbol ret = null;
        // Ids that are negative or past the end, such as -1, map to the fallback entry instead of
        // throwing.
        if (id < 0 || id >= contexts.size()) {
            ret = (Symbol) contexts.get(0);
        } else {
            ret = (Symbol) contexts.get(id);
        }
        return ret;
    } /* ::getContext(int) */
    
    public void resolveReference(SyntaxTreeNode location) {
        // The node's own type is the code that is compared with each declared identifier's code.
        int token = location.getType();
        SyntaxTreeNode test = location;
        int ret = -1;
        
        // Each pass scans the declarations directly under test, looking at its grandchildren for
        // TAG_IDENT nodes, and then climbs to the next enclosing scope.
        while (ret < 0 && test != null) {
            // search the identifiers declared by the children of this level
            SyntaxTreeNode[] children = test.getChildArray();
            for (int i = 0; ret < 0 && i < children.length; i++) {
                SyntaxTreeNode[] children2 = children[i].getChildArray();
                int next = -1;
                // The break below leaves only this inner loop; the ret < 0 tests stop the outer
                // loops as well.
                for (int j = 0; ret < 0 && j < children2.length; j++) {
                    int childType = children2[j].getType();
                    if (childType == TAG_IDENT) {
                        // collect/register text of identifier
                        int indirect = ((SyntaxTreeNode) children2[j].getFirstChild()).getType();
                        if (token == indirect) {
                            // match
                            ret = findIndex(token, children2[j]);
                            break;
                        } 
                    } 
                }
            }
            // move up to the next body of a class, interface, method or constructor
            while (ret < 0 && test != null) {
                test = test.parent;
                if (test != null && test.type == TAG_BODY) {
                    int parent = -1;
                    if (test.parent != null) {
                        parent = test.parent.getType();
                    }                           
                    if (parent == KW_CLASS 
                    || parent == KW_INTERFACE 
                    || parent == TAG_METHOD 
                    || parent == TAG_CONSTRUCTOR) { 
                        break;
                    }
                }
            }
        }
        
        // kind is left unchanged when nothing is found.
        if (ret >= 0) {
            location.kind = ret;
        }
        
        // Recursion runs whether or not this node matched, so every node in the subtree is
        // processed.
        SyntaxTreeNode[] children = location.getChildArray();
        for (int i = 0; i < children.length; i++) {
            resolveReference(children[i]);
        }
        
    } /* ::resolveReference(SyntaxTreeNode) */
    
    /**
     * Prints each Symbol after its position, which is the same id that is stored in node.kind.
     */
    public void dump() {
		println("\n*** Symbol Table ***");
		for (int l = 0; l < contexts.size(); l++) {
            print(l + ": ");
            ((Symbol) contexts.get(l)).dump(this);
		}
		println("*** End ****");
    }
    
    private int addContext(Symbol symbol) {
		contexts.add(symbol);
        // After the add, the last position is the new Symbol's id.
        return contexts.size() - 1;
	} /* ::addContext(Symbol) */
    
    public int findIndex(int token, SyntaxTreeNode location) {
        return -1;
    } 
    
} /* ::ContextTable */
