/*
 * Blueprint matcher for IDL. Its blueprint names come from the configuration keys under the idl
 * link prefix, and it scans with a Scaner built on a ScanHandler. It skips tokens of a few extra
 * types in addition to those the base class skips. getBlueprintNames runs from the
 * PreprocessorConfig constructor, before this class's constructor body.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class IdlBlueprintParser extends PreprocessorConfig {
    public IdlBlueprintParser() {
    }

    /**
     * The base test comes first, so ignorable tokens and the base's skipped types stay skipped.
     */
    public boolean isEndOfInput(ParseNode token) {
        if (super.isEndOfInput(token)) {
            return true;
        } else {
            return this.isOperatorToken(token.getTokenType());
        }
    }

    public String[] getBlueprintNames() {
        return this.buildLinkNames("idl");
    }

    public Scaner createScanner() {
        return new Scaner(new ScanHandler());
    }

    /**
     * Only types 102, 122, 127, 128 and 130 answer true; every other type, listed or not, returns
     * false.
     */
    public boolean isOperatorToken(int type) {
        switch(type) {
            case 102:
            case 122:
            case 127:
            case 128:
            case 130:
                return true;
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 123:
            case 124:
            case 125:
            case 126:
            case 129:
            default:
                return false;
        }
    }
}
