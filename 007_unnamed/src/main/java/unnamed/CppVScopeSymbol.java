/*
 * Declaration that answers change types 1, 2 and 4, the ones listed in updateTable, by asking its
 * owner class to run moveSymbolToVScope on it. It does nothing when it has no owner class or is an
 * AskLocalMethod.
 */
package unnamed;

import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

public class CppVScopeSymbol extends DeclarationBase {

	/**
	 * This array is shared and mutable: getUpdateTable returns this same array, so a change made
	 * through it affects every instance.
	 */
	public static int[] updateTable     = { 1, 2, 4 };
	
	public CppVScopeSymbol() { };
	
	public CppVScopeSymbol(Scope parent, int b) {
		super(parent, b);
	}
	
	public Object clone() {
		return copyTo(new CppVScopeSymbol());
	}
	
	/**
	 * @return the change types handled by {@link #updateAdd(int)}
	 */
	public int[] getUpdateTable() {
		return updateTable;
	}

	public void updateAdd(int changeType) {
		// All three listed cases run the same steps, and any other change type does nothing.
		switch (changeType) {
			case 2:
				if (getOwnerClass() == null) {return;}
				if (this instanceof AskLocalMethod) {
					return;
				} 
				((AskClassCppImpl) getOwnerClass()).moveSymbolToVScope(this, changeType);
				break;
			case 4:
				if (getOwnerClass() == null) {return;}
				if (this instanceof AskLocalMethod) {
					return;
				} 
				((AskClassCppImpl) getOwnerClass()).moveSymbolToVScope(this, changeType);
				break;
			case 1:
				if (getOwnerClass() == null) {return;}
				if (this instanceof AskLocalMethod) {
					return;
				} 
				((AskClassCppImpl) getOwnerClass()).moveSymbolToVScope(this, changeType);
				break;
			default:
		}
	}
}
