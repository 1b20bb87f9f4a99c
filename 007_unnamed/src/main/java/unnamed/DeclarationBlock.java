package unnamed;

/* class DeclarationBlock
 * represents declarator with possible function body
 */
public class DeclarationBlock extends ModifierNode {
	public ModifierNode node;
	public AskScopeTable body;

	public DeclarationBlock(ModifierNode declaration,
													AskScopeTable ownerTable,
													AskScopeTable ownTable) {
		super();
		setType(declaration.getType());
		// make RO
		setReadOnly(true);
		// declaration
		node = declaration;
		// body
		body = ownTable;
	} // DeclarationBlock

// ---------------
// implementation
// ---------------
	public void finishBody() {
		if (body != null) {
			body.close();
		}
	}

	public void finishNode() {
		ParseNode last = node.next();
		node.finishNode();
		if (last.getType() == 1 &&
							!last.isReadOnly()) {
			last.finish();
		}
		finish();
		finishBody();
	} 

} // End of class DeclarationBlock
