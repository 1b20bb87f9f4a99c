/*
 * Makes a VBasicVariable one branch of a linked chain of parse nodes, each marked plain, start,
 * middle or end by its kind byte and pointing through link at the chain's head. normalizeChain
 * rewrites every branch's tokens and neighbouring nodes into a standalone form, and copyInto makes
 * the same rewrite on a copy. findEnd and getOwner give the chain's end branch and head.
 */
package unnamed;

public class CodeBranch extends VBasicVariable
    implements CodeElement
{

    public static final byte KIND_NONE   = 0;
    public static final byte KIND_START  = 1;
    public static final byte KIND_MIDDLE = 2;
    public static final byte KIND_END    = 3;

    /**
     * Head of the chain; setLink makes it this when given null, so a plain or head branch points
     * at itself.
     */
    public CodeBranch link;
    public byte kind;

    public CodeBranch()
    {
    }

    public CodeBranch(AskScope scope, int flags, CodeBranch link, byte kind)
    {
        super(scope, flags);
        setLink(link, kind);
    }

    public CodeBranch(AskScopeReference localscope, CodeBranch link, byte kind)
    {
        super(localscope);
        setLink(link, kind);
    }

    /**
     * Each mutator first dissolves the chain, so a linked branch is never changed while still
     * joined.
     */
    public void addModifier(int i)
    {
        normalizeChain();
        super.addModifier(i);
    }

    /**
     * The copy is a plain VBasicVariable, so it carries no kind or link and is never part of a
     * chain.
     */
    public Object clone()
    {
        VBasicVariable copy = new VBasicVariable();
        copyInto(copy);
        return copy;
    }

    public Object copyInto(VBasicVariable copy)
    {
        super.copyInto(copy);
        // A plain branch needs no rewrite; a start branch skips the trailing-token step, and an
        // end branch skips dropping token 58.
        if(kind == 0)
            return copy;
        if(kind != 1)
        {
            while(copy.getTokens().getLast().getType() == 0) 
                copy.getTokens().getLast().detach();
            copy.append(new BlankText());
            copy.append(new VbKeywordToken(100));
            int i = copy.getOffset();
            copy.setOffset(0);
            copy.moveBy(i);
        }
        if(kind != 3)
        {
            copy.getTokens().find(58).detach();
            copy.insertNode(new EmptyNode());
        }
        return copy;
    }

    // Follows the chain up to its end branch; returns this if the chain is left first
    public ParseNode findEnd()
    {
        if(kind == 0)
            return this;
        ParseNode node;
        for(node = this; !(node instanceof CodeBranch) || ((CodeBranch)node).getKindRef() != 3; node = node.getNext())
            if(node.getType() == 4)
                return this;
        return node;
    }

    public byte getKindRef()
    {
        return kind;
    }

    public ParseNode getOwner()
    {
        if(kind == 0)
            return this;
        else
            return link;
    }

    public void setLink(CodeBranch link, byte kind)
    {
        this.kind = kind;
        this.link = link != null ? link : this;
        // The offset is copied from the head, so a branch takes the head's offset when linked.
        offset = ((LocalScope) (this.link)).offset;
    }

    public void remove()
    {
        normalizeChain();
        MemberContainer container = getParentContainer();
        if(container instanceof ContainerSymbol)
            ((Scope)container).removeMember(this);
    }

    public void removeModifier(int i)
    {
        normalizeChain();
        super.removeModifier(i);
    }

    public void moveBy(int i)
    {
        normalizeChain();
        super.moveBy(i);
    }

    public void setKind(byte kind)
    {
        this.kind = kind;
    }

    // Turns every branch of the chain, starting at its head, back into a plain one
    public boolean normalizeChain()
    {
        // Returns false only when this branch is already plain; true once the walk reaches an end
        // branch or a type-4 node.
        if(kind == 0)
            return false;
        CodeBranch branch = link;
        do
        {
            byte oldKind = branch.kind;
            // Kind is reset before moveBy runs, since moveBy calls normalizeChain again and that
            // returns at once only for a plain branch.
            branch.setKind((byte)0);
            if(oldKind != 1)
            {
                while(branch.getTokens().getLast().getType() == 0) 
                    branch.getTokens().getLast().detach();
                branch.append(new BlankText());
                branch.append(new VbKeywordToken(100));
                int j = ((LocalScope) (branch)).offset;
                ((LocalScope) (branch)).offset = 0;
                branch.moveBy(j);
            }
            if(oldKind != 3)
                branch.getTokens().find(58).detach();
            // Type-0 nodes before the branch are dropped, then an EmptyNode is inserted on either
            // side that lacks a type-1 node.
            for(; branch.getPrevious().getType() == 0; branch.getPrevious().detach()) ;
            if(branch.getPrevious().getType() != 1)
                new EmptyNode().insertBefore((ParseNode)branch);
            if(branch.getNext().getType() != 1)
                new EmptyNode().insertAfter((ParseNode)branch);
            if(oldKind == 3)
                return true;
            ParseNode node;
            for(node = branch.getNext(); !(node instanceof CodeBranch); node = node.getNext())
                if(node.getType() == 4)
                    return true;

            branch = (CodeBranch)node;
        } while(true);
    }

    public void setOffset(int i)
    {
        normalizeChain();
        super.setOffset(i);
    }
}
