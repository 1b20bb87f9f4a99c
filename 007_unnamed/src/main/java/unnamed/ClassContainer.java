/*
 * A base container whose add and remove operations do nothing and whose lookups answer null, so a
 * subclass overrides only the parts it really holds. Its symbol listing is built from its member
 * and child-container listings, both empty here.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.SequenceEnumeration;

import java.util.Enumeration;

public class ClassContainer  extends EmptyDeclaration implements ContainerSymbol {

	public ClassContainer() {
	}

	public void removeClass(ClassSymbol z) {
	}

	public void addSymbol(SourceSymbol kid) {
	}

	public void addNode(CommentNode node) {
	}

	/**
	 * Members come first, then child containers; a subclass that overrides getMembers or
	 * getChildContainers changes this result without overriding getSymbols.
	 */
	public Enumeration getSymbols() {
		return new SequenceEnumeration(getMembers(), getChildContainers());
	}

	public Enumeration getMembers() {
		return EmptyEnumeration2.empty();
	}

	public boolean isInterface() {
		return false;
	}

	public Enumeration getChildContainers() {
		return EmptyEnumeration2.empty();
	}

	public ClassSymbol addClass(Flaggable ref, boolean proxyWrite, String name, boolean classable) {
		return null;
	}

	public CommentNode findMemberAt(Flaggable ref, boolean proxy, int literal, String specialName) {
		return null;
	}

	public CommentNode findPackage(Flaggable ref, boolean proxy) {
			return null;
	}

	public SourceSymbol addSymbolCopy(Flaggable ref, boolean proxy, SourceSymbol toCopy) {
		return null;
	}

}
