/*
 * Holds a parse node's text as one string in a node of type 9, and exposes it through getName,
 * getText and toString, which all read the same value field. clone copies the text first and then
 * the base node state through copyBaseInto.
 */
package unnamed;

public final class AskNameToken extends ParseNode implements AskName{
		public String value;

		public AskNameToken() {
		}

		public AskNameToken(String value) {
			super(9);
			this.value = value;
		}

		public AskNameToken(char ac[], int i, int j) {
			super(9);
			// The third argument is a character count, not an end index: chars i to i+j-1 become
			// the text.
			value = new String(ac, i, j);
		}

		public Object clone() {
			return copyTo(new AskNameToken());
		}

		public Object copyTo(AskNameToken target) {
			target.value = value;
			return super.copyBaseInto(target);
		}

		public boolean equals(Object obj) {
			// Any AskName with the same name text counts as equal, not only another AskNameToken.
			if ((obj instanceof AskName) && ((AskName) obj).getName().equals(getName()))
				return true;
			else
				return false;
		}

		public int getTextLength() {
			return value.length();
		}

		public String getName() {
			return value;
		}

		public void dump() {
			System.out.println("AskSrcIdent=" + value);
		}

		public void setName(String value) {
			this.value = value;
		}

		public void copyChars(char ac[], int i) {
			// Writes all value.length() chars starting at index i, so ac must have that much room
			// from i on.
			value.getChars(0, value.length(), ac, i);
		}
		
		/** The name text, as getName. */
		public String getText() {
			return value;
		}

		public void setText(String text) {
			this.value = text;
		}

		public String toString(){
			return value;
		}
}
