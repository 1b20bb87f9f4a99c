/*
 * Pattern token that accepts any node whose token type is below 22 or at least 100, extracts the
 * node's full text, and replaces a name whole. The word any, dst or name, in any letter case,
 * selects the kind; any other word falls back to any.
 */
package unnamed;

public class IdTokenMatcher extends BlueToken {

		public IdTokenMatcher(String what) {
			super();
			if (what.equalsIgnoreCase("any"))
				setKind(BlueToken.kindAny);
			else if (what.equalsIgnoreCase("dst"))
				setKind(BlueToken.kindDst);
			else if (what.equalsIgnoreCase("name"))
				setKind(BlueToken.kindName);
			else
				setKind(BlueToken.kindAny);
		}

		public String extract (ParseNode n) {
			return n.toString();
		}

		public boolean matches(ParseNode n) {
			return n.getTokenType() < 22 || n.getTokenType() >= 100;
		}

		public void dump() {
			System.out.println("AskBlueTokenID: " + kind);
		}

		public void replaceText(AskName newName, String replacement) {
			newName.setName(replacement);
		}

		public void applyClassName(AskType _type, String cName) {
			_type.setClassName(cName);
		}
	}
