package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * Language implementation details for C++: the blueprint rules of C++ sources, whose names may
 * be qualified and carry template arguments.
 */
public class CppPreprocessorConfig extends PreprocessorConfig {
  public boolean acceptsToken(ParseNode token) {
    if (super.acceptsToken(token))
      return true;
    else if (isKeywordToken(token.getType()))
      return true;
    else
      return false;
  }

  public String[] getBlueprintNames() {
    return buildLinkNames("cpp");
  }

  // Returns the last name token of a qualified name, or the closing token
  // of a template argument list that follows it.
  private final ParseNode findTemplateClose(ParseNode nameToken) {
    // Takes name tokens joined by kind 60; a kind 74/75 list that follows and is balanced extends
    // the result to its closing token.
    ParseNode lastName = null, current = nameToken;
    while (current.getType() == 9) {
      lastName = current;
      current = current.next();
      if (current.getType() == 60)
        current = current.next();
    }
    if (current.getType() == 74) {
      int nest = 1;
      loop:
      while (nest > 0) {
        current = current.next();
        switch (current.getType()) {
        case 4:
          break loop;
        case 74:
          nest++;
          break;
        case 75:
          nest--;
          break;
        }
      }
      // On an unbalanced list, the last name token is the result.
      if (current.getType() == 75 && nest == 0)
        lastName = current;
    }
    return lastName;
  }

  public Scaner createScanner() {
    return CppScanners.getScanner();
  }

  public boolean acceptsAll(ParseNode token) {
    return true;
  }

  private static boolean isKeywordToken(int kind) {
    switch (kind) {
    case 159:
      return true;
    }
    return false;
  }

  public ParseNode consumeRule(
    BlueToken tokenToReplace,
    ParseNode token)
  {
    // A leading kind 60 token is stepped over when looking for the name, but the replaced text
    // still starts at token.
    ParseNode start =
      token.getType() == 60 ? token.next() : token;
    if (start.getType() == 9) {
      ParseNode end = findTemplateClose(start);
      applyRuleResult(
        tokenToReplace,
        token,
        new String(ParseNodeList.extractChars(token, end)));
      return end;
    } else
      return super.consumeRule(tokenToReplace, token);
  }

  /**
   * Replaces the source text of the current element.
   */
  public void storeResult(String s) {
    if (linkToken instanceof TokenText) {
      ParseNode start = linkToken.getLink();
      if (start.getType() == 60)
        start = start.getLink();
      ParseNode end = findTemplateClose(start);

      ParseNodeList newTokens = createScanner().scan(s, ScanFilter.defaultFilter());
      // Old tokens from after start up to end are removed, and the rescanned tokens go in after
      // start.
      ParseNodeList.removeBetweenReverse(start.next(), end);
      newTokens.moveToEnd(start);
    } else if (linkToken instanceof TypeRef) {
      ((TypeRef) linkToken).setTypeName(s);
    } else
      return;
    if (currentTarget != null)
      currentTarget.touch();
  }
}
