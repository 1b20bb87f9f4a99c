package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * Tree node whose children are held in a Vector; nodes made by addChild share the parent's name
 * table and values array.
 */
public class SyntaxTreeNode implements SyntaxConstants,SyntaxElement{
	public ContextTable pool=null;
	public int kind=-1;
	public SyntaxTreeNode parent=null;
	public int type;
	public Vector children=new Vector();
	public String text="?";
	public int rangeStart=-1;
	public int rangeEnd=-1;
	public int position=-1;
	public StringTable nameTable=null;
	public int[] values=null;
	/**
	 * Used only by addChild, so these nodes keep pool null and kind -1.
	 */
	private SyntaxTreeNode(int type){
		this.type=type;
	}
	/**
	 * Shared by every instance. dump raises it before each child and lowers it after, so a normal
	 * return leaves it unchanged.
	 */
	public static int depth=0;
	public SyntaxTreeNode(ContextTable p,StringTable st,int[] v){
		// pool is always null in a new instance, so every node built here becomes a 201 node
		// holding p.
		if(pool==null){
			pool=p;
			type=201;
		}
		nameTable=st;
		values=v;
	}
	public static Vector getChildren(SyntaxTreeNode t){
		return t.children;
	}
	public SyntaxTreeNode addChild(int type){
		SyntaxTreeNode t=new SyntaxTreeNode(type);
		children.add(t);
		t.parent=this;
		t.nameTable=nameTable;
		// The child gets the same array and table references; nothing is copied.
		t.values=values;
		return t;
	}
	public SyntaxTreeNode addChildWithValue(int type,int value){
		SyntaxTreeNode t2=addChild(type);
		// The value is stored as the type of a grandchild, and the middle node is returned.
		t2.addChild(value);
		return t2;
	}
	// mode 1 matches the child's kind, mode 2 its declaration kind; other positive modes match nothing
	public Iterator allChildren(){
		return new Iterator(){
			final SyntaxTreeNode t=SyntaxTreeNode.this;
			int mode=0;
			int value=0;
			// Mode 0 returns every child in order, with no filtering.
			int i=0;{
				mode=0;
			}public boolean hasNext(){
				if(mode>0){
					// hasNext only looks ahead without moving i; next does the skipping. At the
					// end, next returns null instead of throwing.
					for(int i=this.i;i<getChildren(t).size();i++){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)return true;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())return true;
					}
					return false;
				}else return i<getChildren(t).size();
			}
			public Object next(){
				if(mode>0){
					while(i<getChildren(t).size()){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)break;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())break;
						i++;
					}
				}
				return i<getChildren(t).size()?getChildren(t).get(i++):null;
			}
			// Removal is ignored; the child list is never changed through an iterator.
			public void remove(){}
		};
	}
	public Iterator filterByKind(int kind){
		return new Iterator(){
			final SyntaxTreeNode t=SyntaxTreeNode.this;
			int mode=0;
			int value=0;
			int i=0;{
				// Mode 2 compares getDeclKind, which is -1 for every non-declaration child, so a
				// value of -1 matches all of them.
				mode=2;
				value=kind;
			}public boolean hasNext(){
				if(mode>0){
					for(int i=this.i;i<getChildren(t).size();i++){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)return true;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())return true;
					}
					return false;
				}else return i<getChildren(t).size();
			}
			public Object next(){
				if(mode>0){
					while(i<getChildren(t).size()){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)break;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())break;
						i++;
					}
				}
				return i<getChildren(t).size()?getChildren(t).get(i++):null;
			}
			public void remove(){}
		};
	}
	public Iterator filterByTag(int tag){
		return new Iterator(){
			final SyntaxTreeNode t=SyntaxTreeNode.this;
			int mode=0;
			int value=0;
			int i=0;{
				mode=1;
				value=tag;
			}public boolean hasNext(){
				if(mode>0){
					for(int i=this.i;i<getChildren(t).size();i++){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)return true;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())return true;
					}
					return false;
				}else return i<getChildren(t).size();
			}
			public Object next(){
				if(mode>0){
					while(i<getChildren(t).size()){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)break;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())break;
						i++;
					}
				}
				return i<getChildren(t).size()?getChildren(t).get(i++):null;
			}
			public void remove(){}
		};
	}
	public Iterator nodeIterator(){
		return new Iterator(){
			final SyntaxTreeNode t=SyntaxTreeNode.this;
			int mode=0;
			int value=0;
			int i=0;{
				// Mode 0 returns every child in order, with no filtering.
				mode=0;
				value=0;
			}public boolean hasNext(){
				if(mode>0){
					for(int i=this.i;i<getChildren(t).size();i++){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)return true;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())return true;
					}
					return false;
				}else return i<getChildren(t).size();
			}
			public Object next(){
				if(mode>0){
					while(i<getChildren(t).size()){
						if(mode==1&&value==((SyntaxTreeNode)getChildren(t).get(i)).kind)break;
						if(mode==2&&value==((SyntaxTreeNode)getChildren(t).get(i)).getDeclKind())break;
						i++;
					}
				}
				return i<getChildren(t).size()?getChildren(t).get(i++):null;
			}
			public void remove(){}
		};
	}
	public SyntaxElement getFirstChild(){
		return children.size()>0?(SyntaxTreeNode)children.get(0):null;
	}
	public int getType(){
		return type;
	}
	public int getIndexInParent(){
		int index=0;
		if(parent!=null){
			SyntaxTreeNode[] vv=parent.getChildArray();
			// A missing parent, or a node not found in its parent's list, reports 0, the same as a
			// first child.
			for(int i=0;i<vv.length;i++)if(vv[i]==this)return i;
			return index;
		}else return index;
	}
	public SyntaxTreeNode appendChild(SyntaxTreeNode t){
		children.add(t);
		t.parent=this;
		return t;
	}
	public boolean isDeclaration(){
		return kind==201||kind==130
		||kind==123||kind==108
		||kind==126
		||kind==210||kind==
		212||kind==213||kind==
		202||kind==222
		||kind==205||kind==
		206;
	}
	public boolean isOperatorKind(){
		int t=getType();
		return t==234||t==233||t==232||t==231
		||t==230||t==229||t==228||t==227||t==
		226||t==225||t==224||t==223;
	}
	public SyntaxTreeNode getUnderlyingNode(){
		if((type==209||type==208)&&children.size()>0){
			// Only a 208 or 209 node with children resolves to its last child; every other node
			// returns itself.
			return(SyntaxTreeNode)children.lastElement();
		}else return this;
	}
	public int getDeclKind(){
		return isDeclaration()?kind:-1;
	}
	public String getName(){
		if(nameTable!=null){
			return nameTable.getString(type);
		}else return"<unknown>";
	}
	public SyntaxTreeNode getNextSibling(){
		SyntaxTreeNode tn=null;
		if(parent!=null){
			SyntaxTreeNode[] vv=parent.getChildArray();
			// The loop stops one short of the end, so the last child, like a node without a
			// parent, gets null.
			for(int i=0;i<vv.length-1;i++){
				if(vv[i]==this)return vv[i+1];
			}
			return tn;
		}else return tn;
	}
	public void dump(PrintBuffer p,StringTable n){
		// Right-aligns the depth in three columns; depth 7 prints as "  7".
		if(depth<100)p.print(' ');
		if(depth<10)p.print(' ');
		p.print(depth);
		p.print("   ");
		for(int i=0;i<depth;i++)p.print("  ");
		p.println(n.getString(type));
		for(int i=0;i<children.size();i++){
			depth++;
			((SyntaxTreeNode)children.get(i)).dump(p,n);
			depth--;
		}
	}
	public void removeLastChild(){
		children.remove(children.lastElement());
	}
	public void copyFrom(SyntaxTreeNode t){
		children.clear();
		SyntaxTreeNode[] v=t.getChildArray();
		// The child nodes are shared, not cloned, and their parent fields still point at t.
		for(int i=0;i<v.length;i++)children.add(v[i]);
		this.type=t.type;
	}
	public void setChildren(SyntaxTreeNode[] v){
		children.clear();
		for(int i=0;i<v.length;i++)children.add(v[i]);
	}
	public int getChildCount(){
		return children.size();
	}
	public int[] getIndexes(){
		// The range is inclusive: rangeStart 2 and rangeEnd 4 copy three values. A missing array
		// or a bad range gives an empty array.
		if(values==null||rangeStart<0||rangeEnd<rangeStart||rangeEnd>=values.length)return new int[0];
		int l=rangeEnd-rangeStart+1;
		int[] ii=new int[l];
		for(int i=0;i<l;i++)ii[i]=values[rangeStart+i];
		return ii;
	}
	public String getNameAt(int i){
		return nameTable.getText(i);
	}
	public Member getSymbol(){
		return null;
	}
	public SyntaxTreeNode[] getChildArray(){
		SyntaxTreeNode[] vv=new SyntaxTreeNode[children.size()];
		for(int i=0;i<children.size();i++)vv[i]=(SyntaxTreeNode)this.children.get(i);
		return vv;
	}
}
