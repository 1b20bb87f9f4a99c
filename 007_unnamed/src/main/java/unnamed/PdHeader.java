/*
 * Reads and rewrites a header held as a list of parse tokens. It has an optional header keyword
 * (kind 122, with kind 137 also accepted when locating it) followed by a kind-9 name token, and an
 * optional name-list keyword (kind 123, or 138) followed by name tokens. Getters find the keyword
 * and read the kind-9 tokens after it. Setters either rename a token in place, insert a keyword
 * with separators and names, or cut the keyword out together with the separators around it. New
 * tokens are placed before the header keyword, or before the first kind-56 token when there is
 * none.
 */
package unnamed;

public class PdHeader extends AskTokenList
{
    public PdHeader()
    {
        super(144);
    }
    public Object clone()
    {
        // tokens is reassigned after copyBaseInto, so whatever copyBaseInto put in copy.tokens is
        // replaced by the clone of this list.
        PdHeader copy = new PdHeader();
        copyBaseInto(copy);
        copy.tokens = (ParseNodeList) tokens.clone();
        return copy;
    }
    public String getHeaderName()
    {
        ParseNode parsenode = tokens.findFirstOfType(122);
        if(parsenode == null)
        {
            parsenode = tokens.findFirstOfType(137);
            if(parsenode == null)
                return null;
        }
        // Assumes a kind-9 token follows the keyword and casts it to AskNameToken.
        return ((AskNameToken)tokens.findNextOfKind(parsenode, 9)).toString();
    }
    public String[] getPdNames()
    {
        ParseNode parsenode = tokens.findByKind(123);
        if(parsenode == null)
        {
            parsenode = tokens.findByKind(138);
            if(parsenode == null)
                return null;
        }
        StringList stringlist = new StringList();
        // Collects each kind-9 token after the marker in list order until findNextOfKind returns
        // null.
        for(ParseNode parsenode2 = tokens.findNextOfKind(parsenode, 9); parsenode2 != null; parsenode2 = tokens.findNextOfKind(parsenode2, 9))
            stringlist.push(((AskNameToken)parsenode2).toString());

        String as[] = new String[stringlist.getCount()];
        stringlist.copyTo(as);
        return as;
    }
    public void logHeader()
    {
        String s = getHeaderName();
        if(s == null)
            s = "";
        String s1 = new String();
        String as[] = getPdNames();
        if(as != null)
        {
            for(int i = 0; i < as.length; i++)
                s1 = s1 + as[i] + " ";

        } else
        {
            s1 = "";
        }
        System.out.println("AskPDHeader returning " + s + " using " + s1);
    }
    public void setHeaderName(String s)
    {
        ParseNode parsenode = tokens.findFirstOfType(122);
        if(parsenode == null)
            parsenode = tokens.findFirstOfType(137);
        if(parsenode == null)
        {
            if(s != null)
            {
                ParseNode node3 = tokens.findFirstOfType(56);
                // Requires a kind-56 token in the list; a separator is added in front only when
                // the token before it is not already kind 0.
                if(node3.getPrevious().getKind() != 0)
                    (new SeparatorElement()).insertBefore(node3);
                (new IdlKeyword(122)).insertBefore(node3);
                (new SeparatorElement()).insertBefore(node3);
                (new AskNameToken(s)).insertBefore(node3);
            }
        } else
        if(s == null)
        {
            ParseNode node3 = tokens.findNextOfKind(parsenode, 9);
            if(node3 == null)
                node3 = parsenode;
            ParseNode parsenode1;
            // The end bound is the first non-kind-0 node after the name, or after the keyword when
            // no name follows. The start walks back over the kind-0 tokens before the keyword, so
            // the range given to removeBetween spans the separators on both sides.
            for(parsenode1 = node3.getNext(); parsenode1.getKind() == 0; parsenode1 = parsenode1.getNext());
            for(; parsenode.getPrevious().getKind() == 0; parsenode = parsenode.getPrevious());
            ParseNodeList.removeBetween(parsenode.getPrevious(), parsenode1);
        } else
        {
            ((AskNameToken)tokens.findNextOfKind(parsenode, 9)).setName(s);
        }
    }
    public void setPdNames(String as[])
    {
        ParseNode parsenode = tokens.findByKind(123);
        if(parsenode == null)
            parsenode = tokens.findByKind(138);
        if(parsenode != null)
        {
            ParseNode parsenode1 = tokens.findFirstOfType(122);
            if(parsenode1 == null)
                parsenode1 = tokens.findFirstOfType(137);
            if(parsenode1 == null)
                parsenode1 = tokens.findFirstOfType(56);
            if(as != null)
            {
                // Clears old names up to the header keyword, or the kind-56 token. Each
                // insertAfter goes right after the marker, so names are added from last to first.
                ParseNodeList.removeBetween(parsenode, parsenode1);
                (new SeparatorElement()).insertAfter(parsenode);
                // Trace for {"a", "b"} with marker M, separator S and bound H: M S H, then M S b S
                // H, then M S a S b S H.
                for(int i = as.length - 1; i >= 0; i--)
                {
                    (new AskNameToken(as[i])).insertAfter(parsenode);
                    (new SeparatorElement()).insertAfter(parsenode);
                }

            } else
            {
                // Walks back to the first of the kind-0 tokens in front of the marker and uses it
                // as the start bound for removeBetween.
                for(; parsenode.getPrevious().getKind() == 0; parsenode = parsenode.getPrevious());
                ParseNodeList.removeBetween(parsenode, parsenode1);
            }
        } else
        if(as != null)
        {
            ParseNode parsenode1 = tokens.findFirstOfType(122);
            if(parsenode1 == null)
                parsenode1 = tokens.findFirstOfType(137);
            if(parsenode1 == null)
                parsenode1 = tokens.findFirstOfType(56);
            // The names go in front of the header keyword, or the kind-56 token when there is
            // none; {"a", "b"} puts 123 S a S b ahead of it, with a leading separator only when
            // the token before is not kind 0.
            if(parsenode1.getPrevious().getKind() != 0)
                (new SeparatorElement()).insertBefore(parsenode1);
            (new IdlKeyword(123)).insertBefore(parsenode1);
            for(int j = 0; j < as.length; j++)
            {
                (new SeparatorElement()).insertBefore(parsenode1);
                (new AskNameToken(as[j])).insertBefore(parsenode1);
            }

        }
    }
}
