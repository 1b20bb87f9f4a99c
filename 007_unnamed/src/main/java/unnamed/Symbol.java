/*
 * Wraps one syntax tree node with a shared ContextTable and answers structural queries according
 * to the symbol's integer tag. Most accessors first check the tag and return null when it does not
 * match. When it matches, they scan the node's direct children for one type, sometimes under the
 * first child of type 202 instead. Each matching child is mapped to a Symbol through
 * pool.getContext on that child's kind. Names are read from pool.strings, either by nameIndex or
 * by a child's type.
 */
package unnamed;

public class Symbol implements SyntaxConstants,SyntaxElement,ValueNode,CompoundNode,ClassNode,ConstructorNode,NamedTypedNode{
	/**
	 * Used for both symbol and string lookups, so it must be set before any query runs.
	 */
	public ContextTable pool=null;
	public int nameIndex;
	public int tag=-1;
	public SyntaxTreeNode tree=null;
	public Symbol(int nameIndex,int tag,SyntaxTreeNode tree,ContextTable pool){
		this.nameIndex=nameIndex;
		this.tag=tag;
		this.tree=tree;
		this.pool=pool;
	}
	public SourceNode[] getFields(){
		// A tag other than 108 or 126 yields null here, not an empty array.
		if(tag==108||tag==126)return childrenOfKind(115);else
		return null;
	}
	public SourceNode[] getMethods(){
		if(tag==108||tag==126)return childrenOfKind(122);else
		return null;
	}
	public SourceNode[] getChildren(){
		Symbol[] cc=childrenOfKind(123);
		for(int i=0;i<cc.length;i++){}
		if(tag==201)return childrenOfKind(123);else
		return null;
	}
	public SourceNode getOwner(){
		// Returns the first match, or null when a 201 symbol has no child of type 130.
		if(tag==201){Symbol[] o=childrenOfKind(130);return o.length>0?o[0]:null;}else
		return null;
	}
	public SourceNode[] getParams(){
		if(tag==212||tag==213)return childrenOfKind(143);else
		return null;
	}
	public NamedTypedNode[] getThrownTypes(){
		if(tag==212||tag==213)return childrenOfKind(214);else
		return null;
	}
	/**
	 * Returns the first direct child of the given type, or null. Callers pass that null on to
	 * collectChildren, which turns it into an empty array.
	 */
	private SyntaxTreeNode findChild(int kind){
		if(tree!=null){
			SyntaxTreeNode[] vvv=tree.getChildArray();
			for(int i=0;i<vvv.length;i++)if(vvv[i].type==kind)return vvv[i];
			return null;
		}else return null;
	}
	private Symbol[] childrenOfKind(int tag){
		return collectChildren(tag,tree);
	}
	// looks up the symbol of every child node of the given type
	private Symbol[] collectChildren(int tag,SyntaxTreeNode vv){
		if(vv==null)return new Symbol[0];
		SyntaxTreeNode[] t=vv.getChildArray();
		int count=0;
		// The first pass only counts matches, so the array can be sized exactly. The second pass
		// fills it in child order.
		for(int i=0;i<t.length;i++)if(t[i].type==tag)count++;
		Symbol[] t2=new Symbol[count];
		int m=0;
		for(int i=0;i<t.length;i++)if(t[i].type==tag)t2[m++]=pool.getContext(t[i].kind);
		return t2;
	}
	public SourceNode[] getConstructors(){
		// Does not filter by tag or by child type. It returns one entry per direct child, and tree
		// must be non-null.
		SyntaxTreeNode[] v=tree.getChildArray();
		SourceNode[] mm=new SourceNode[v.length];
		for(int i=0;i<v.length;i++){
			mm[i]=pool.getContext(v[i].kind);
		}
		return mm;
	}
	public ClassNode[] getNestedClasses(){
		return childrenOfKind(108);
	}
	public ConstructorNode[] getInitializers(){
		if(tag==108||tag==126)return collectChildren(213,findChild(202));else
		return null;
	}
	public int getDims(){
		return 0;
	}
	public NamedTypedNode[] getTypeParameters(){
		if(tag==108||tag==126)return collectChildren(210,findChild(202));else
		return null;
	}
	public TypedNode[] getAnnotationMirrors(){
		if(tag==212||tag==213)return childrenOfKind(214);else
		return null;
	}
	public String getSource(){
		String s="";
		// Joins the names with dots, so names "a" and "b" give "a.b". With no names the result is
		// "<unknown>".
		String[] n=getChildNames();
		if(n!=null){
			for(int i=0;i<n.length;i++){
				if(s.length()>0)s=s+".";
				s=s+n[i];
			}
		}
		if(s.length()==0)s="<unknown>";
		return s;
	}
	public String getText(){
		return"Symbol.initializer()";
	}
	public String getTypeName(){
		return getSource();
	}
	public TypedNode[] getLocalClasses(){
		if(tag==212||tag==213)return collectChildren(211,findChild(202));else
		return null;
	}
	public String getValue(){
		return"Symbol.message():";
	}
	public MethodNode[] getAnnotations(){
		if(tag==108||tag==126)return collectChildren(212,findChild(202));else
		return null;
	}
	public int getKind(){
		// Maps the eight known tags to 1 through 8. Any other tag, including the default -1, gives
		// 9.
		switch(tag){
			case 201:
			return 1;
			case 108:
			return 2;
			case 126:
			return 3;
			case 210:
			return 4;
			case 212:
			return 5;
			case 213:
			return 6;
			case 211:
			return 7;
			case 214:
			return 8;
		}
		return 9;
	}
	// sums one flag bit for each modifier node below the node of type 217
	public int getFlags(){
		SyntaxTreeNode v=findChild(217);
		if(v==null)return 0;
		SyntaxTreeNode[] vv=v.getChildArray();
		int flags=0;
		// Bits are added rather than OR-ed. Children 133 and 136 give 0x0009. Two nodes of type
		// 116 give 0x0020, the same value as one node of type 140.
		for(int i=0;i<vv.length;i++)switch(vv[i].type){
			case 116:
			flags+=0x0010;
			break;
			case 133:
			flags+=0x0001;
			break;
			case 132:
			flags+=0x0004;
			break;
			case 131:
			flags+=0x0002;
			break;
			case 136:
			flags+=0x0008;
			break;
			case 147:
			flags+=0x0040;
			break;
			case 144:
			flags+=0x0080;
			break;
			case 128:
			flags+=0x0100;
			break;
			case 140:
			flags+=0x0020;
			break;
			case 101:
			flags+=0x0400;
			break;
			case 137:
			flags+=0x0800;
			break;
			case 126:
			flags+=0x0200;
			break;
		}
		return flags;
	}
	public String getName(){
		System.out.println("Symbol.name(): qq");
		return pool.strings.getString(nameIndex);
	}
	public String[] getChildNames(){
		Object oo=null;
		SyntaxTreeNode t;
		// Uses the tree itself when its type is 208 or 209. Otherwise it takes the first child of
		// type 208, then of type 209. Each name is looked up using the grandchild's type as the
		// string index.
		if(tree.type==208||tree.type==209){
			t=tree;
		}else t=findChild(208);
		if(t==null)t=findChild(209);
		if(t==null)return new String[0];
		SyntaxTreeNode[] t2=t.getChildArray();
		String[] v=new String[t2.length];
		for(int i=0;i<t2.length;i++)v[i]=pool.strings.getString(t2[i].type);
		return v;
	}
	public void dump(PrintBuffer pb){
		// Prints the tag's string, both indexes, and the resolved name.
		pb.println(pool.strings.getString(tag)+"("+nameIndex+"/"+tag+")"+" = "+pool.strings.getString(nameIndex));
	}
	public void setName(String name){
		// Replaces the index with the one returned by addString, so later getName calls see the
		// new name.
		nameIndex=pool.strings.addString(name,2);
	}
	public int[] getIndexes(){
		return tree.getIndexes();
	}
	public String getNameAt(int i){
		return tree.getNameAt(i);
	}
	public ClassNode asMethod(){
		// Each of these casts returns this only for the tags its matching accessors accept, and
		// returns null otherwise.
		return(tag==108||tag==126)?this:null;
	}
	public ConstructorNode asField(){
		return(tag==213)?this:null;
	}
	public NamedTypedNode asTypeParameter(){
		return(tag==210)?this:null;
	}
	public CompoundNode asRootElement(){
		return(tag==201)?this:null;
	}
	public TypedNode asParameterized(){
		return(tag==210||tag==212||tag==213)?this:null;
	}
	public MethodNode asRecordComponent(){
		return(tag==212||tag==213)?this:null;
	}
	public SyntaxElement getOwner2(){
		return tree;
	}
	public SourceNode getType(){
		return null;
	}
}
