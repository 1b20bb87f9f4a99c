/*
 * Reads and rewrites the type part of a declaration held in a SourceBuffer's token list. That part
 * is made of the tokens before the name node, with the walk ending early at token type 4 or 46,
 * plus the declarator tokens after the name up to a terminator outside nesting. getTypeText reads
 * that range, clearDeclaration checks it, and setTypeText removes it and splices in freshly parsed
 * tokens. Each edit that changes tokens ends with updateTokens, and the getter and setter aliases
 * all route to getTypeText and setTypeText.
 */
package unnamed;

import java.util.Enumeration;

/**
 * The type of a parsed declaration, read and edited through the declaration's tokens.
 */
public class TypeDeclarationAccessor implements AskType, TypeRef
{
  public SourceBuffer document;

  public TypeDeclarationAccessor(SourceBuffer document)
  {
    this.document = document;
  }

  /**
   * Prefers the trimmed text of the class node's children, falls back to the node's own text, and
   * drops a leading "::". For example, "::geo::Lid" gives "geo::Lid".
   */
  public String getClassName()
  {
    QualifiedName classNode = getClassNode();

    if (classNode == null) {
      return "";
    }
    String str = readNodeText(classNode);
    if (str == null) {
      str = classNode.getText();
    }

    if (str.startsWith("::")) {
      str = str.substring(2);
    }
    return str;
  }

  public SourceFileSymbol getOwnerSymbol() {
    return document.getSourceFile();
  }

  /** Same as getOwnerSymbol. */
  public SourceFileSymbol getSymbol() {
    return getOwnerSymbol();
  }

  /** Same as getTypeText. */
  public String getText() {
    return getTypeText();
  }

  /** Same as setTypeText. */
  public void setText(String text) {
    setTypeText(text);
  }

  /** Same as getTypeText. */
  public String getTypeName() {
    return getTypeText();
  }

  /** Same as setTypeText. */
  public void setTypeName(String typeName) {
    setTypeText(typeName);
  }

  /** Same as setTypeText: a field's setTypeName gives the whole type, a keyword such as "long" too. */
  public void setName(String name) {
    setTypeText(name);
  }
  /**
   * The class node is the first token of type 7. If that token is the document's last node, it
   * counts as no class node and null is returned.
   */
  public QualifiedName getClassNode() {
    QualifiedName classNode = (QualifiedName)document.getTokenList()
      .findFirstOfType(7);

    if (classNode == (ParseNode)document.getLastNode()) {
      return null;
    }
    return classNode;
  }

  /**
   * Collects decl tokens before the name, each followed by a space, then decl tokens after the
   * name with no spaces until a stop type, and trims the final trailing space. Types 65 and 66
   * raise and lower a depth. Types 63 and 46 stop the walk only at depth zero or below, while 59,
   * 58 and 4 stop it at any depth.
   */
  public String getTypeText()
  {
    StringBuffer buffer = new StringBuffer(20);
    ParseNodeList tokens = document.getTokenList();

    ParseNode nameNode = (ParseNode)document.getLastNode();
    for (ParseNode token = tokens.getFirst(); 
      (token != nameNode) && (token.getType() != 4) && (token.getType() != 46); token = token.next()){
      if (IdlParser.isDeclToken(token.getType())) {
        buffer.append(token.toString());
        buffer.append(' ');
      }
    }
    // append the declarator part that follows the name, up to its terminator
    if (nameNode != null)
    {
      int depth = 0;
      ParseNode token = nameNode.next();

      while (true) {
        int type = token.getType();

        if (type == 65)
          depth++;
        else if (type == 66)
          depth--;
        else if ((type == 59) || (type == 58) || (type == 4) || (depth <= 0 && (type == 63 || type == 46))) {
          break;
        }
        if (IdlParser.isDeclToken(type))
          buffer.append(token.toString());
        token = token.next();
      }
    }

    int length = buffer.length();
    if ((length > 0) && (buffer.charAt(length - 1) == ' ')) {
      buffer.setLength(length - 1);
    }
    return new String(buffer);
  }

  /**
   * Covers the text from the first child to the end of the children, trimmed. getClassName prefers
   * this over the node's getText.
   */
  private String readNodeText(QualifiedName classNode)
  {
    ParseNodeList children = classNode.getChildren();
    return children.getTextRange(children.getFirst(), children.getEnd()).trim();
  }

  public Enumeration getElements()
  {
    return new ChildIterator(document.getTokenList());
  }

  /**
   * Renames within the tokens before the name. Each type-9 token whose name equals oldName gets
   * newName, and type-7 nodes are passed to replaceScope. A null newName leaves type-9 tokens
   * unchanged but still counts them as found. Renaming an implicit token throws
   * AskNameChangeException, after any earlier tokens were already renamed. updateTokens runs only
   * when something matched.
   */
  public boolean replaceToken(String oldName, String newName)
  {
    ParseNodeList tokens = document.getTokenList();
    ParseNode nameNode = (ParseNode)document.getLastNode();

    boolean found = false;

    ParseNode token = tokens.getFirst();

    while ((token != nameNode) && (token.getType() != 4) && 
      (token.getType() != 46))
    {
      if (token.getType() == 9) {
          if (((AskName)token).getName().equals(oldName)) {
          if (newName != null) {
            if (token.isImplicit()) {
              throw new AskNameChangeException(document);
            }
              ((AskName)token).setName(newName);
          }
          found = true;
        }
      }
      else if ((token.getType() == 7) && 
        (((QualifiedName)token).replaceScope(oldName, newName))) {
        found = true;
      }

      token = token.next();
    }

    if (found) {
      document.updateTokens();
    }
    return found;
  }
  /**
   * Does nothing when getClassNode finds no class node.
   */
  public void setClassName(String className) {
    QualifiedName classNode = getClassNode();

    if (classNode == null) {
      return;
    }
    classNode.setQualifiedName(className); // the name as seen from the use ("geo::Lid") replaces the whole scoped name
    document.updateTokens();
  }

  /**
   * Runs clearDeclaration, parses the new text quietly, and throws AskNameChangeException if it
   * does not parse, before anything is removed. It then removes the old type part and inserts the
   * parsed tokens around the name node, or at the start of the list.
   */
  public void setTypeText(String declaration)
  {
    clearDeclaration();

    ParseNodeList parsed = IdlParser.parseQuietly(declaration);

    if (parsed == null) {
      throw new AskNameChangeException(document);
    }
    ParseNodeList tokens = document.getTokenList();
    ParseNode nameNode = (ParseNode)document.getLastNode();

    ParseNode next;
    for (ParseNode token = tokens.getFirst(); 
      (token != nameNode) && (token.getType() != 4) && 
      (token.getType() != 46); token = next) {
      next = token.next();
      if (IdlParser.isDeclToken(token.getType())) {
        // A type-0 token right after a removed decl token is removed too. next skips past it
        // first, so the loop does not continue from a removed node.
        if (next.getType() == 0) {
          next = next.next();
          token.next().remove();
        }
        token.remove();
      }
    }
    if (nameNode != null)
    {
      int depth = 0;

      ParseNode token = nameNode.next();
      while (true) {
        ParseNode following = token.next();
        int type = token.getType();

        if (type == 65)
          depth++;
        else if (type == 66)
          depth--;
        else if ((type == 59) || (type == 4) || (type == 80) || (depth <= 0 && (type == 63 || type == 46))) {
          break;
        }
        token.remove();
        token = following;
      }
    }

    // A separator is needed when the token before the name, or the name itself (its first child
    // when it has children), is not implicit.
    boolean needsSeparator = false;
    if (nameNode != null)
    {
      ParseNodeList children = nameNode.getChildList();

      if (children != null)
      {
        if (!nameNode.previous().isImplicit() || 
          !children.getFirst().isImplicit())
          needsSeparator = true;
      }
      else if (!nameNode.previous().isImplicit() || 
          !nameNode.isImplicit())
        needsSeparator = true;
    }

    if (needsSeparator)
    {
        // When the parsed tokens contain a type-65 token, everything from it up to the next type-4
        // token is moved into suffix and placed after the name. The rest goes before the name.
        ParseNode bracket = parsed.findFirstOfType(65);
        if (bracket != null) {
            ParseNodeList suffix = new ParseNodeList();
            ParseNode current = bracket;
        while (current.getType() != 4) {
            ParseNode link = current;
          current = current.next();
          link.unlink();
          suffix.addLast(link);
        }
        parsed.moveToStart(nameNode);

        // Adds a separator before the name unless the token now before it is already type 0.
        if (nameNode.previous().getType() != 0) {
            new SeparatorElement().insertBefore(nameNode);
        }
          suffix.moveToEnd(nameNode);
      }
      else {
        parsed.moveToStart(nameNode);

        if (nameNode.previous().getType() != 0) {
            new SeparatorElement().insertBefore(nameNode);
        }
      }
    } else {
        // With no name node, or no separator needed, a new separator is added first in the list
        // and the parsed tokens are moved in at it.
        SeparatorElement separator = new SeparatorElement();
      document.getTokenList().addFirst((ParseNode)separator);
      parsed.moveToStart(separator);
    }

    document.updateTokens();
  }

  /**
   * Only checks the tokens that setTypeText removes; it walks them with the same bounds.
   */
  public void clearDeclaration()
  {
    ParseNodeList tokens = document.getTokenList();
    ParseNode nameNode = (ParseNode)document.getLastNode();
    ParseNode next;
    for (ParseNode token = tokens.getFirst(); 
      (token != nameNode) && (token.getType() != 4) && 
      (token.getType() != 46); token = next) {
      next = token.next();
      if (IdlParser.isDeclToken(token.getType()))
      {
        if (next.getType() == 0)
          ParseNodeList.checkNode(next, document);
        ParseNodeList.checkNode(token, document);
      }
    }
    // With no name node, only the part before the name is checked.
    if (nameNode == null) {
      return;
    }
    int depth = 0;
    ParseNode token = nameNode.next();
    while (true)
    {
      ParseNode following = token.next();
      int type = token.getType();
      if (type == 65)
        depth++;
      else if (type == 66)
        depth--;
      else if ((type == 59) || (type == 4) || (type == 80) || (depth <= 0 && (type == 63 || type == 46))) {
        return;
      }
      ParseNodeList.checkNode(token, document);
      token = following;
    }
  }

  public String toString()
  {
    return getTypeText();
  }
}
