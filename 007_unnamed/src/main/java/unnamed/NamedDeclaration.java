/*
 * A compile error that passes every argument unchanged to CompileError.
 */
package unnamed;

public class NamedDeclaration extends CompileError {

	public NamedDeclaration(String s, SourceFileSymbol sourcefile, int i, int j,
			int k, ParseErrorHandler errorhandler) {
		super(s, sourcefile, i, j, k, errorhandler);
	}
}
