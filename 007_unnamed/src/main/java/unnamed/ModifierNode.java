/*
 * Builds a C++ access or attribute modifier as a token sequence. The sequence holds a keyword for
 * the visibility codes or a text block for the published and automated codes, and then an operator
 * token. getModifierFlags and mapModifierKeyword convert between these codes and modifier bit
 * values.
 */
package unnamed;

/**
 * Modifier token for C++
 */
public class ModifierNode extends AbstractNode implements Flaggable {
	
	public ModifierNode(){
	}

	public ModifierNode(int modifier) {
		super(modifier);
		// Create Token with name defined by flag
    int t = 0;
		// Any code not listed here, such as KW_STATIC, falls to the default branch and produces
		// the private keyword.
		switch (modifier) {
		case CppKeywords.VISIBILITY_PRIVATE :
			t = CppKeywords.KW_PRIVATE;
			break;
		case CppKeywords.VISIBILITY_PROTECTED :
			t = CppKeywords.KW_PROTECTED;
			break;
		case CppKeywords.VISIBILITY_PUBLIC	:
			t = CppKeywords.KW_PUBLIC;
			break;
		// The published and automated codes have no keywordNames row, so their text is added as a
		// plain text block and t stays 0.
		case CppKeywords.PUBLISHED_FLAG	:
			appendChild(new TextBlock(PUBLISHED_NAME));
			break;
		case CppKeywords.AUTOMATED_FLAG   :      
      appendChild(new TextBlock(AUTOMATED_NAME));
			break;
		default	                    :
			t = CppKeywords.KW_PRIVATE;
		}
    if (t != 0) { // if token is VISIBILITY_*
			appendChild(new KeywordNode(t));
    }

		// Appended after the name for every modifier code.
		appendChild(new AskOperatorToken(61));
	}

	public Object clone() {
		return copyTo(new ModifierNode());
	}

	/** A modifier may be changed unless its text is read-only. */
	public boolean isEnabled() {
		return !isReadOnly();
	}

	public boolean isModified() {
		return (flags & WrapperExpression.FLAG_CHANGED) != 0;
	}

  /**
   * Codes outside the five handled here return 0. For example, VISIBILITY_PROTECTED returns 4.
   */
  public int getModifierFlags() {
		switch (getType()) {
		case CppKeywords.VISIBILITY_PRIVATE:
			return 2;
		case CppKeywords.VISIBILITY_PROTECTED :
			return 4;
		case CppKeywords.VISIBILITY_PUBLIC :
			return 1;
		case CppKeywords.AUTOMATED_FLAG :      
			return 536870912;
    case CppKeywords.PUBLISHED_FLAG :
      return 268435456;
    }
    return 0;
  }

// ----------------
// helping methods
// ----------------
	public static int mapModifierKeyword(int curt, int tok) {
		if (Modifiers.isPublic(curt)) {
			tok = CppKeywords.VISIBILITY_PUBLIC;
		} else
		if (Modifiers.isPrivate(curt)) {
			tok = CppKeywords.VISIBILITY_PRIVATE;
		} else
		if (Modifiers.isProtected(curt)) {
			tok = CppKeywords.VISIBILITY_PROTECTED;
		} else if(Modifiers.isPublished(curt)){
			tok = CppKeywords.PUBLISHED_FLAG;
		} else if(Modifiers.isAutomated(curt)){
			tok = CppKeywords.AUTOMATED_FLAG;
		}
		return tok;
	} // mapModifierKeyword

	public void finishNode() {
		finish();
	} // finishNode
	
	public static final String PUBLISHED_NAME = "__published";
	public static final String AUTOMATED_NAME = "__automated";

}
