/*
 * Array type reference whose text, such as "int[][]", is the only source of its class name and
 * dimension count; the count is derived from the brackets and cached in dimensionCount. The text
 * setters other than setClassName clear that cache. equals matches any ArrayTypeSpec with the same
 * class name and dimensions before it falls back to the inherited equality.
 */
package unnamed;

public class ArrayTypeImpl extends NamedElement implements ArrayTypeSpec {

	/**
	 * -1 means the brackets have not been counted yet; every constructor starts it there.
	 */
	public int dimensionCount;

	public ArrayTypeImpl() {
		dimensionCount = -1;
	}

	public ArrayTypeImpl(ParseNode first, ParseNode second, AbstractSourceFile sourcefile) {
		super(first, second, sourcefile);
		dimensionCount = -1;
	}

	public ArrayTypeImpl(String s) {
		super(s);
		dimensionCount = -1;
	}

	public ArrayTypeImpl(String s, AbstractSourceFile sourcefile) {
		super(s, sourcefile);
		dimensionCount = -1;
	}

	public ArrayTypeImpl(char ac[], int i, int j, AbstractSourceFile sourcefile) {
		super(ac, i, j, sourcefile);
		dimensionCount = -1;
	}

	public Object clone() {
		return copyInto(new ArrayTypeImpl());
	}

	public boolean equals(Object obj) {
		if (obj != null && (obj instanceof ArrayTypeSpec)) {
			ArrayTypeSpec arraytype = (ArrayTypeSpec) obj;
			if (arraytype == this)
				return true;
			// Only a non-null class name can match. For example, "int []" and "int[]" both give
			// "int" and 1 dimension, so they are equal.
			String s = getClassName();
			String s1 = arraytype.getClassName();
			if (s != null && s.equals(s1)
					&& getDimensions() == arraytype.getDimensions())
				return true;
		}
		return super.equals(obj);
	}

	public String getClassName() {
		String s = getText();
		int i = s.indexOf('[');
		if (i >= 0)
			return s.substring(0, i).trim();
		else
			return s;
	}

	/**
	 * Counted lazily from the brackets in the text and cached; "int[][]" has 4 brackets, giving 2.
	 * Setting the text through setTypeName, setTypeText or setName clears the cached count.
	 */
	public int getDimensions() {
		if (dimensionCount == -1) {
			dimensionCount = 0;
			String s = getText();
			int i = s.length();
			for (int j = 0; j < i; j++)
				if (s.charAt(j) == '[' || s.charAt(j) == ']')
					dimensionCount++;

			dimensionCount /= 2;
		}
		return dimensionCount;
	}

	/**
	 * Keeps the bracket suffix, so "int[][]" with s "long" becomes "long[][]". The cached count
	 * stays valid because the brackets do not change.
	 */
	public void setClassName(String s) {
		String s1 = getText();
		int i = s1.indexOf('[');
		if (i >= 0)
			setText(s + s1.substring(i));
		else
			setText(s);
	}

	/**
	 * Replaces the cached count without touching the text; the value holds until a text setter
	 * resets the cache.
	 */
	public void setDimensions(int i) {
		dimensionCount = i;
	}

	/** The type as written (with its brackets). */
	public String getTypeName() {
		return getText();
	}

	public void setTypeName(String s) {
		setText(s);
		dimensionCount = -1;
	}

	public void setTypeText(String s) {
		setText(s);
		dimensionCount = -1;
	}

	public void setName(String s) {
		setText(s);
		dimensionCount = -1;
	}

	/** The file the type was read in. */
	public SourceFileSymbol getSymbol() {
		return scope;
	}
}
