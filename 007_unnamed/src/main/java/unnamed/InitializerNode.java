package unnamed;

import com.cyrenia.together.service.ask.AskField;

public class InitializerNode extends FieldInitializer  
{

	public Object clone() {
		return copyMemberTo(new InitializerNode());
	}

	public Object copyMemberTo(InitializerNode dst)
	{
		super.copyMemberTo(dst);
	return dst;
	}

	/** The expression of the initializer, parsed when it is first asked for (getMemberChild). */
	public CodeTreeNode getExpression() {
		return (CodeTreeNode) getMemberChild();
	}

	/** An initializer whose expression the parser read itself is marked closed. */
	public boolean isDetached() {
		return (flags & FLAG_CLOSED) != 0;
	}

	public CodeNode getMemberChild()
	{
		if (isDetached()) {
			// A detached node returns the first kind-94 node of its own tokens without rebuilding
			// them.
			return (CodeTreeNode)getTokens().findFirstOfType(94);
		}
		// Each null return up to here leaves the tokens untouched.
		if (!(memberType instanceof AskField)) {
			return null;
		}
		AskField field = (AskField)memberType;
		SourceSymbol sym = field.getSourceFile();
		if(sym == null)
			return null;
		Language lang = InstanceHolder.getInstance().getLanguageByName(sym.getShortName2());
		if (lang == null)
			return null;
		CodeHelper help = lang.getCodeHelper();
		if (help == null)
			return null;
		CodeTreeNode subTree = help.createFieldNode(field);
		// The tokens are cleared before the type check, so a result that holds no tokens leaves an
		// empty list and returns null.
		tokens.removeAll();
		if (subTree instanceof AbstractNode || subTree instanceof TokenContainer) {
			// we *move* the content of subTree (a group or the parser's expression) to our token
			// list, which detaches it from subTree
			tokens.setContents(((ParseNode)subTree).getChildList());
			update();
			return (CodeTreeNode)getTokens().findFirstOfType(94);
		}
		else
			return null;
	}

}
