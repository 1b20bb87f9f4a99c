/*
 * Represents an operator or punctuation token whose characters are not stored per node but looked
 * up in a shared static table by the node's type number; clone, getLength, dump and writeTo all
 * read that same row, so the type must index a non-null row for the text-producing methods.
 */
package unnamed;

public class AskOperatorToken extends ParseNode {

    /**
     * Indexed directly by type(); rows 0 to 21 and the last row are null, so those types carry no
     * operator text.
     */
    public static char[][] operators = {
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	null,
	{'+'},
	{'+','+'},
	{'+','='},
	{'-'},
	{'-','-'},
	{'-','='},
	{'-','>','*'},
	{'-','>'},
	{'/'},
	{'/','='},
	{'*'},
	{'*','='},
	{'%'},
	{'%','='},
	{'^'},
	{'^','='},
	{'&'},
	{'&','&'},
	{'&','='},
	{'|'},
	{'|','|'},
	{'|','='},
	{'!'},
	{'!','='},
	{'='},
	{'=','='},
	{'<','<'},
	{'<','<','='},
	{'<','='},
	{'>','>'},
	{'>','>','='},
	{'>','='},
	{'.','*'},
	{'.','.','.'},
	{'.'},
	{'?'},
	{','},
	{';'},
	{':',':'},
	{':'},
	{'~'},
	{'('},
	{')'},
	{'['},
	{']'},
	{'{'},
	{'}'},
	{'#'},
	{'#','#'},
	{'\\'},
	{'>','>','>'},
	{'>','>','>','='},
	{'<'},
	{'>'},
	{'$'},
	{'&'},
	{'@'},
	{'/','*','#'},
	{'*','/'},
	{'@'},
	{'<','>'},
	{'^'},
	null
    };

    /**
     * Create an instance of AskSpecial.
     */
    public AskOperatorToken(int type) {
	super(type);
    }
    
    /**
     * Constructor needed for clone().
     */
    public AskOperatorToken(AskOperatorToken p) {
	// Copies only the type, since the text lives in the table.
	super(p.type());
    }
    
    /**
     * Return a copy of this node.
     */
    public Object clone() {
	return new AskOperatorToken(this);
    }

    /**
     * Return the length of associated text node.
     */
    public int getLength() {
	return operators[type()].length;
    }
    
    /**
     * Dump the token to System.out.
     */
    public void dump() {
	// Prints the operator characters.
	char s[] = operators[type()];
	System.out.println("AskSrcSpecial=" + (s == null ? null : new String(s)));
    }
    
    public void writeTo(char[] buffer,int offset) {
	char s[] = operators[type()];
	// Writes exactly getLength() characters, so the buffer needs that much room from offset.
	System.arraycopy(s,0,buffer,offset,s.length);
    }
}
