/*
 * Models an inheritance declaration whose name is read from, and renamed in, the first kind 9
 * token of its own token list. It holds a cached owning scope, which is invalidated on every
 * rename. It also holds a free value slot that swapValue exchanges. Modifiers always read as zero,
 * and setting them has no effect.
 */
package unnamed;

import java.util.Enumeration;

/**
	Inheritance declaration of a class.

 */

public class ClassInheritance extends AbstractNode implements Named {

	//Cached scope.
	public Model scope;
	public Object value;

	/**
	 * Constructs an empty node. This is used for cloning only.
	 */

	public ClassInheritance(){
		super(142);
	}

	/**
	 * Constructs the declaration.
	 */

	public ClassInheritance(Model scope){
		super(142);
		this.scope = scope;
	}

	public Object clone() {
		return copyTo(new ClassInheritance(scope));
	}

	public String getName(){
		return readName();
	}

	public String getClassName(){
		return readName();
	}

	public int getModifiers(){
		return 0;
	}

	public String readName(){
		// Requires a kind 9 token in the list, because the search result is dereferenced directly.
		return super.tokens.findFirstOfType(9).toString();
	}

	public ClassScope getOwnerScope(){
		return scope;
	}

	public Object getValue(){
		return value;
	}

	public Enumeration getMembers(){
		return new ChildEnumeration(super.tokens);
	}

	public void printDebug(){
		System.out.println("AskInheritance "+"(name='"+readName()+"').");
	}

	public void setClassName(String newName){
		rename(newName);
	}

	public void setModifiers(int modifiers){
		return;
	}

	public void rename(String value) {
		((AskNameToken) super.tokens.findFirstOfType(9)).setText(value);
		scope.invalidate();
	}

	public Object swapValue(Object value) {
		Object oldValue = this.value;
		this.value = value;
		return oldValue;
	}

	public String toString() {
		return readName();
	}

}
