/*
 * Abstract comment block whose text is parsed lazily, by the subclass's scanner, into a tree
 * holding SourceTag nodes of kind 95; callers find, insert and remove these tags. ensureParsed
 * runs before each tree access. It rebuilds the tree only when the initialized flag is false or
 * the tree is null, and setText clears both so the next access reparses. Insertions recompute the
 * text of prefixed tags from the insertion point onward. Removing the last tag removes the whole
 * comment.
 */
package unnamed;

import java.util.Enumeration;

public abstract class CommentBlockLS extends CommentBase {

	public boolean initialized = false;
	public static final String MARKER = "*";

	public CommentBlockLS(){
		super();
	}

	public CommentBlockLS(String text){
		super(text);
	}

	public CommentBlockLS(ParseNode first, ParseNode last, Scope outerScope){
		super(first, last, outerScope);
	}

	public void replaceChild(AskTag origin, boolean before, AskTag proposed) {
		if(proposed == null) return;
		if (isReadOnly()) { return; }
		if(proposed.getTagBody() == null) return;
		ensureParsed();

		//find the reference token
		ParseNode referenceToken;
		if(origin instanceof ParseNode) referenceToken = (ParseNode)origin;
			else referenceToken = null;
			
		//the new proposed tree
		PrefixedTagLines proposedTag;
		// A proposal of another type is rebuilt by the subclass's createBlock from its name and
		// body, then cast, so createBlock must return a PrefixedTagLines.
		if(proposed instanceof PrefixedTagLines) proposedTag = (PrefixedTagLines) proposed;
		else proposedTag = (PrefixedTagLines)createBlock(proposed.getTagText(), proposed.getTagBody());
			
			
		if (referenceToken != null) {
			// The new tag is linked only if the reference is found before the tree's kind 4 node.
			// Otherwise nothing is inserted, though notifyModified still runs.
			for (ParseNode curent = super.tree.getFirst(); curent.kind() != 4; curent = curent.next()){
				if (curent == referenceToken){
					// Reformatting starts at whichever of the two nodes comes first, so every
					// prefixed tag from there to the end recomputes its text.
					if (before) { proposedTag.linkBefore(referenceToken); reformatFrom(proposedTag);}
					else { proposedTag.linkAfter(referenceToken); reformatFrom(referenceToken); }
					break;
				}
			}
		} else {
			// A nameless proposal goes in front of the first existing tag. When there is no tag,
			// it falls through to the append path below.
			if (proposed.getTagText()==null) {
				ParseNode resource = super.tree.findFirstOfType(95);
				if (resource!=null){
					proposedTag.linkBefore(resource);
					reformatFrom(proposedTag);
					notifyModified();
					return;
				}
			}
			// Appended tags go in front of the closing "*/" (kind 98) of the tree.
			ParseNode closing = super.tree.findLastOfType(98);
			if (closing != null) proposedTag.linkBefore(closing);
			else super.tree.addLast(proposedTag);
			reformatFrom(proposedTag);
		}
		notifyModified();
	}

	public Object copyInto(CommentBlockLS target){
		target.initialized = initialized;
		return super.copyInto(target);
	}

	public AskTag findChild(String tagName) {
		SourceTag tag;
		Enumeration tagList;
		
		ensureParsed();
		tagList = super.tree.nodesOfType(95);
		while(tagList.hasMoreElements()){
			tag = ((SourceTag)tagList.nextElement());
			// Nameless tags match only a null name and are skipped otherwise, so equals is never
			// called on a null tag text.
			if(tag.getTagText()==null){
				if(tagName == null) return tag;
				continue;
			}
			if(tag.getTagText().equals(tagName)) return tag;
		} 
		return null; 
	}
	
	public abstract TagStartOptions getScanner();

	/** A tag node of this comment's kind, with the given name and text. */
	public abstract AskTag createBlock(String name, String text);

	/**
	 * Tags from the node on were added or moved: each prefixed tag recomputes its text, so the
	 * comment, written from its tree, shows them in their new place.
	 */
	public void reformatFrom(ParseNode node) {
		for (ParseNode current = node; current != null && current.kind() != 4; current = current.next()) {
			if (current instanceof PrefixedTagLines)
				((PrefixedTagLines) current).computeText();
		}
	}

	public int getKind(){
		return 2;
	}

	public void ensureParsed(){
		if(initialized && super.tree != null) return;
		ParseNodeList version = getScanner().parseTag(this);
		if(super.tree != null) super.tree.removeAll();
		super.tree = version;
		initialized = true;
	}
	
	public void printDebug() {
		System.out.println("AskCommentBlockLS='"+getContent()+"'");
	}

	public void removeChild(AskTag killThis) {
		if(killThis == null) return;
		if(!(killThis instanceof PrefixedTagLines)) return;
		ensureParsed();
		for (ParseNode currentKid = super.tree.getFirst(); currentKid.kind() != 4; currentKid = currentKid.next()){
			if (currentKid == killThis){
				currentKid.unlink();
				break;
			}
		}
		if(super.tree.findFirstOfType(95) == null) remove();
		notifyModified();
	}

	public void setText(String newText) {
		initialized = false;
		// With the tree gone, getText and writeTo in CommentBase fall back to the plain text
		// stored below until ensureParsed runs again.
		super.tree = null;
		super.setText(newText);
	}

	public void detach(){
		// An unparsed comment is never detached. A parsed one with no tags left is removed,
		// through its CommentedSymbol owner when it has one.
		if(super.tree == null) return;
		if(super.tree.findFirstOfType(95) == null){
			if(outerScope instanceof CommentedSymbol){
				((CommentedSymbol) outerScope).removeComment((CommentNode) this);
			} else remove();
		}
	}

	public Enumeration children() {
		ensureParsed();
		return super.tree.nodesOfType(95);
	}

}
