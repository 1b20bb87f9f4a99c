/*
 * Scanner settings for Visual Basic: a token passes when the parent config accepts it or its type
 * is one of six listed codes. Every token counts as valid, and the shared VbSourceParser.SCANNER
 * is returned.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class VisualBasicScannerConfig extends PreprocessorConfig
{
	public boolean acceptsToken(ParseNode node)
	{
		if (super.acceptsToken(node)) return true;
		if (isSupportedType(node.getTokenType())) return true;
		return false;
	}

	public boolean isValidToken(ParseNode node) { return true; }

	/**
	 * Returns true only for the six listed codes; any other type gives false.
	 */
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

	public String[] getBlueprintNames() {
		return buildLinkNames("visualbasic");
	}

	public Scaner createScanner() {
		return (VbSourceParser.SCANNER);
	}
}
