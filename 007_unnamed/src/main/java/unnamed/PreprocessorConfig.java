/*
 * Matches the token list of a scope element against configured blueprints and captures values from
 * it. The constructor loads one blueprint per name from getBlueprintNames: it reads the source
 * from the configuration, turns it into a token pattern with scanBlueprint and wraps it in a
 * DelegatingElement. bindLinks runs tryParsers, which walks the element's tokens against each
 * pattern in turn through matchTokens, and rule tokens in a pattern capture a name (kind 1) or a
 * text (kind 2). The parser index, cursor, captures and currentTarget are shared state, so
 * evaluate, evaluateRaw and assign reuse the last binding for the same element and parser and bind
 * again otherwise.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.Scaner;

import java.util.Enumeration;
import java.util.Vector;

public abstract class PreprocessorConfig implements BlueprintScope {
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /**
     * Match state shared by the methods below; tryParsers resets currentTarget and the captures
     * before each try.
     */
    public int currentIndex;
    public BlueToken linkRule;
    public ParseNode linkToken;
    public String linkName;
    public String linkText;
    public DelegatingElement[] parsers;
    public ParseNode cursor;
    public AskScopeReference currentTarget;
    public String blueprintLink = null;

    /**
     * getBlueprintNames and createScanner run while this object is still being built, so their
     * overrides cannot rely on fields set by a subclass constructor. A missing source reaches
     * scanBlueprint as null and gives the parser a null token list.
     */
    public PreprocessorConfig() {
        String[] names = this.getBlueprintNames();
        this.parsers = new DelegatingElement[names.length];

        for (int i = 0; i < names.length; ++i) {
            String source = this.getConfigProperty(names[i]);
            this.parsers[i] = this.newParser(names[i], this.scanBlueprint(source, names[i]));
        }
    }

    /**
     * Builds the key "parser.<language>.blueprint.link", e.g. "parser.idl.blueprint.link" for idl.
     */
    private void setBlueprintLink(String language) {
        StringBuffer key = new StringBuffer("parser.");
        key.append(language);
        key.append(".blueprint.link");
        this.blueprintLink = key.toString();
    }

    /**
     * Skips ignorable tokens, types below 4 and types 79 and 80; every other token has to match
     * the pattern.
     */
    public boolean isEndOfInput(ParseNode token) {
        if (token.isIgnorable()) {
            return true;
        }
        int type = token.getTokenType();
        if (type >= 4 && type != 79 && type != 80) {
            return false;
        }
        return true;
    }

    /**
     * The key is built on the first call and reused afterwards, whatever language later calls
     * pass.
     */
    private String getBlueprintLink(String language) {
        if (this.blueprintLink == null) {
            this.setBlueprintLink(language);
        }

        return this.blueprintLink;
    }

    /**
     * null when currentIndex lies outside the parsers, as it does after tryParsers finds no match.
     */
    private DelegatingElement getCurrentParser() {
        return this.currentIndex >= 0 && this.currentIndex < this.parsers.length ? this.parsers[this.currentIndex] : null;
    }

    /**
     * Answers from the last binding when the symbol and parser are the ones last bound. Otherwise
     * it binds the symbol again through resolveLink, which replaces the shared state, and returns
     * linkName only if this same parser matched, else null.
     */
    public String evaluate(DelegatingElement parser, TypeSymbol symbol) {
        if ((TypeSymbol) this.currentTarget == symbol && parser == this.getCurrentParser()) {
            return this.linkName;
        } else {
            return this.resolveLink(symbol) == parser ? this.linkName : null;
        }
    }

    public abstract String[] getBlueprintNames();

    /**
     * Builds one full name per configured key: a key foo under idl gives
     * "parser.idl.blueprint.link.foo". With no configuration the result is an empty array.
     */
    public String[] buildLinkNames(String language) {
        Enumeration links = this.enumerateLinks(language);
        Vector names = new Vector();

        while (links.hasMoreElements()) {
            String link = (String) links.nextElement();
            StringBuffer name = new StringBuffer(String.valueOf(this.getBlueprintLink(language)));
            name.append(".");
            name.append(link);
            names.addElement(name.toString());
        }

        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /**
     * Only an AskScopeReference can be bound; any other symbol gives null without touching the
     * shared state.
     */
    public BlueprintMatch resolveLink(TypeSymbol symbol) {
        if (symbol instanceof AskScopeReference && this.bindLinks("", (AskScopeReference) symbol)) {
            return this.getCurrentParser();
        } else {
            return null;
        }
    }

    public String evaluateRaw(DelegatingElement parser, TypeSymbol symbol) {
        if ((TypeSymbol) this.currentTarget == symbol && parser == this.getCurrentParser()) {
            return this.linkText;
        } else {
            return this.resolveLink(symbol) == parser ? this.linkText : null;
        }
    }

    public abstract Scaner createScanner();

    /**
     * null when no configuration is available or the key is absent.
     */
    public String getConfigProperty(String key) {
        AskConfig config = AskConfigAccess.getConfig();
        return config == null ? null : config.getProperty(key, null);
    }

    /**
     * Type 7 tokens are not descended into even when they have children, so matchTokens compares
     * them as single tokens.
     */
    public boolean isValidToken(ParseNode token) {
        return token.getTokenType() != 7;
    }

    public boolean acceptsToken(ParseNode token) {
        return true;
    }

    public Enumeration enumerateLinks(String language) {
        AskConfig config = AskConfigAccess.getConfig();
        if (config == null) {
            return EmptyEnumeration2.getEmpty();
        } else {
            this.blueprintLink = this.getBlueprintLink(language);
            return config.enumerateKeys(this.blueprintLink, false);
        }
    }

    public DelegatingElement newParser(String name, ParseNodeList tokens) {
        return new DelegatingElement(name, tokens, this);
    }

    // Returns 0 when the blueprint is matched, 1 when the input ends first, 2 on a mismatch.
    public int matchTokens(ParseNode token) {
        // Walks the input and the pattern cursor together until the cursor reaches a type-4 token.
        // A token with children is matched by recursing into them with the shared cursor, so a
        // pattern may run across nesting, and a sub-result of 1 (the children ran out) carries on
        // with the next input token. Skipped tokens advance only the input.
        while (this.cursor.getTokenType() != 4) {
            if (token.getTokenType() == 4) {
                return 1;
            }

            ParseNodeList subTokens = token.getChildList();
            if (subTokens != null && this.isValidToken(token)) {
                int subResult = this.matchTokens(subTokens.getFirst());
                if (subResult == 2) {
                    return 2;
                }

                if (subResult == 0) {
                    return 0;
                }
            } else {
                if (this.isEndOfInput(token)) {
                    token = token.getNext();
                    continue;
                }

                if (!this.acceptsToken(token)) {
                    return 2;
                }

                int cursorType = this.cursor.getTokenType();
                // A rule token (type 19) consumes the input token and records its value. Tokens of
                // different types still match when their texts are equal; tokens of the same type
                // match without a text check, except type 9, whose texts must also be equal.
                if (cursorType == 19) {
                    ParseNode consumed = this.consumeRule((BlueToken) this.cursor, token);
                    if (consumed == null) {
                        return 2;
                    }

                    token = consumed;
                } else if (cursorType != token.getTokenType()) {
                    if (!token.toString().equals(this.cursor.toString())) {
                        return 2;
                    }
                } else if (cursorType == 9 && !token.toString().equals(this.cursor.toString())) {
                    return 2;
                }

                // The cursor advances only after a match.
                this.cursor = this.cursor.getNext();
            }

            token = token.getNext();
        }

        return 0;
    }

    /**
     * Tries each parser in order and stops at the first full match, leaving currentIndex, cursor
     * and captures as that match set them; when none matches, currentIndex ends at parsers.length.
     * Captures are cleared before each try so a failed pattern leaves none behind.
     */
    public boolean tryParsers(String name, ParseNodeList tokens) {
        this.currentTarget = null;

        for (this.currentIndex = 0; this.currentIndex < this.parsers.length; ++this.currentIndex) {
            DelegatingElement parser = this.parsers[this.currentIndex];
            if (parser.getType() != null) {
                this.cursor = parser.getType().getFirst();
                this.linkText = null;
                this.linkName = null;
                int result = this.matchTokens(tokens.getFirst());
                if (result == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * currentTarget is set after matching because tryParsers clears it first, and it is set even
     * when nothing matched.
     */
    public boolean bindLinks(String name, AskScopeReference element) {
        boolean bound = this.tryParsers(name, element.getTokens());
        this.currentTarget = element;
        return bound;
    }

    /**
     * Returns the same token, so matchTokens goes on right after it.
     */
    public ParseNode consumeRule(BlueToken rule, ParseNode token) {
        if (!rule.matches(token)) {
            return null;
        }
        this.applyRuleResult(rule, token, this.getRuleValue(rule, token));
        return token;
    }

    // Turns the rule references of a blueprint source into rule tokens and drops tokens below type 4.
    public ParseNodeList scanBlueprint(String source, String name) {
        Scaner scaner = this.createScanner();
        if (source == null) {
            return null;
        }
        ParseNodeList tokens = scaner.scan(source, ScanFilter.getInstance().withContext(ErrorPolicy.getInstance(), (SourceFileSymbol) null));
        // The walk starts at getEnd and calls getNext before reading each token; it stops at the
        // first token of type 4.
        ParseNode current = tokens.getEnd();

        try {
            while (true) {
                current = current.getNext();
                int type = current.getTokenType();
                if (type == 4) {
                    return tokens;
                }

                // A rule reference sits between two type-34 tokens. One name gives an
                // IdTokenMatcher. Two or three names separated by type-25 tokens give a
                // PrefixToken, a SuffixToken when the first name is dst in any case, or a
                // PrefixSuffixToken. The rule token replaces the whole reference and the walk
                // resumes after it; any other shape throws.
                if (type == 34) {
                    ParseNode linked = current.getPrevious();
                    current.remove();
                    current = linked.getNext();
                    if (current.getTokenType() != 9) {
                        this.throwParseError(name);
                    }

                    if (current.getNext().getTokenType() == 25) {
                        ParseNode second = current.getNext().getNext();
                        if (second.getTokenType() != 9) {
                            this.throwParseError(name);
                        }

                        if (second.getNext().getTokenType() == 25) {
                            ParseNode third = second.getNext().getNext();
                            if (third.getTokenType() != 9 || third.getNext().getTokenType() != 34) {
                                this.throwParseError(name);
                            }

                            new PrefixSuffixToken(((AskNameToken) current).getText(), ((AskNameToken) third).getText(), ((AskNameToken) second).getText()).insertAfter(linked);
                            ParseNodeList.removeBetweenReverse(current, third.getNext());
                        } else if (second.getNext().getTokenType() == 34) {
                            if (((AskNameToken) current).getText().equalsIgnoreCase("dst")) {
                                new SuffixToken(((AskNameToken) second).getText(), ((AskNameToken) current).getText()).insertAfter(linked);
                            } else {
                                new PrefixToken(((AskNameToken) current).getText(), ((AskNameToken) second).getText()).insertAfter(linked);
                            }

                            ParseNodeList.removeBetweenReverse(current, second.getNext());
                        } else {
                            this.throwParseError(name);
                        }

                        current = linked.getNext();
                        continue;
                    }

                    if (current.getNext().getTokenType() == 34) {
                        new IdTokenMatcher(((AskNameToken) current).getText()).insertAfter(linked);
                        ParseNodeList.removeBetweenReverse(current, current.getNext());
                        current = linked.getNext();
                        continue;
                    }

                    this.throwParseError(name);
                    continue;
                }

                // Types 65 and 66 go to advance, which subclasses may override to step past them.
                // Other tokens below 4 are removed, and current steps back first so the next
                // getNext lands on the token that followed.
                if (type != 65 && type != 66) {
                    if (type < 4) {
                        ParseNode removed = current;
                        current = current.getPrevious();
                        removed.remove();
                    }
                    continue;
                }

                current = this.advance(current);
            }
        } catch (AskParseException parseError) {
            parseError.report();
            return null;
        }
    }

    public void throwParseError(String name) throws AskParseException {
        StringBuffer message = new StringBuffer("Error parsing blueprint '");
        message.append(name);
        message.append("'");
        throw new AskParseException(message.toString(), null, -1, 0, 0, ErrorPolicy.getInstance());
    }

    public ParseNode advance(ParseNode token) {
        return token;
    }

    /**
     * Writes the value into the token the kind-1 rule matched, as a name or a class name, then
     * touches the bound element. A token of neither kind is left alone and nothing is touched.
     */
    public void storeResult(String value) {
        if (this.linkToken instanceof AskName) {
            this.linkRule.replaceText((AskName) this.linkToken, value);
        } else {
            if (!(this.linkToken instanceof AskType)) {
                return;
            }

            this.linkRule.applyClassName((AskType) this.linkToken, value);
        }

        if (this.currentTarget != null) {
            this.currentTarget.touch();
        }
    }

    public String getRuleValue(BlueToken rule, ParseNode token) {
        return rule.extract(token);
    }

    /**
     * Writes only when the symbol binds to this parser and a name was captured; checking the
     * binding may rebind the shared state.
     */
    public void assign(DelegatingElement parser, TypeSymbol symbol, String value) {
        if ((TypeSymbol) this.currentTarget == symbol && parser == this.getCurrentParser() || this.resolveLink(symbol) == parser) {
            if (this.linkName == null) {
                return;
            }

            this.storeResult(value);
        }
    }

    /**
     * Kind 1 also keeps the rule and token so storeResult can write into them later; any other
     * kind is ignored.
     */
    public void applyRuleResult(BlueToken rule, ParseNode token, String value) {
        switch (rule.getKind()) {
            case 1:
                this.linkName = value;
                this.linkRule = rule;
                this.linkToken = token;
                break;
            case 2:
                this.linkText = value;
        }
    }
}
