package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class VisualBasicScannerConfig extends PreprocessorConfig
{
	public boolean acceptsFile(ParseNode node)
	{
		// A node is accepted either by the base rule or by having one of the token types listed
		// below.
		if (super.acceptsFile(node)) return true;
		if (isSupportedType(node.getTokenType())) return true;
		return false;
	}

	/**
	 * Every node is reported as valid regardless of its content.
	 */
	public boolean isAlwaysValid(ParseNode node) { return true; }

	public boolean isSupportedType(int type)
	{
		switch (type)
		{
			case 100:
			case 102:
			case 103:
			case 110:
			case 116:
			case 118:
				return true;
		}
		return false;
	}

	public String[] getFileExtensions() {
		return getExtensionsFor("visualbasic");
	}

	public Scaner getScanner() {
		return (VbSourceParser.SCANNER);
	}
}
