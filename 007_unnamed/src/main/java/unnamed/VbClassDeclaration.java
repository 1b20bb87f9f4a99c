package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;
import java.util.Vector;

public class VbClassDeclaration
extends ClassDeclarationBase
{
 public VbClassDeclaration()
 {
 }

 public VbClassDeclaration(Scope scope, int i)
 {
  super(scope, i);
 }

 public VbClassDeclaration(LocalScope scope)
 {
  super(scope);
 }

 public VbClassDeclaration(VbClassDeclaration source)
 {
  super(source);
  super.setName(source.getName());
  tokens.setScopeAll(this);
 }

 public CommentNode addComment(Flaggable flaggable, boolean flag, int i, String text)
 {
  CommentNode comment = createComment(i, text);
  if(comment instanceof AbstractComment)
  {
   ParseNode node = (ParseNode)comment;
   node.setOuterScope(this);
   ParseNode node3 = findAnchor(flaggable, flag);
   // Without an anchor the comment is created and returned but never linked into the node list,
   // and touch() is not called.
   if(node3 == null)
    return comment;
   if(flag)
   {
    // If the anchor is a LocalScope followed by a type-0 node, the comment goes after that node so
    // it does not sit between the symbol and its trailing node.
    if((node3 instanceof LocalScope) && node3.nextNode().getType() == 0)
     node3 = node3.nextNode();
    // A blank EmptyNode is inserted when the node two steps on is already a comment (type 16), so
    // the two comments stay apart.
    if(node3.nextNode().nextNode().getType() == 16)
     (new EmptyNode()).insertAfter(node3);
    node.insertAfter(node3);
   } else
   {
    if(node3.prevNode().prevNode().getType() == 16)
     (new EmptyNode()).insertBefore(node3);
    node.insertBefore(node3);
   }
   touch();
  }
  return comment;
 }

 public AskField addField(Flaggable flaggable, boolean flag, String name)
 {
  VBasicVariable basicvar = new VBasicVariable(this, 0);
  basicvar.addLast(new VbKeywordToken(100));
  basicvar.addLast(new BlankText());
  basicvar.addLast(basicvar.addToken(new IdentToken(name)));
  ArgumentList arglist = new ArgumentList();
  basicvar.addLast(arglist);
  basicvar.addLast(new BlankText());
  basicvar.addLast(new VbKeywordToken(101));
  basicvar.addLast(new BlankText());
  basicvar.addLast(new CallableName("Integer", getFile(), arglist));
  insertSymbol(flaggable, flag, basicvar);
  touch();
  return basicvar;
 }

 public ClassMember addImplements(Flaggable flaggable, boolean flag, String typeName)
 {
  if(typeName == null)
   return null;
  AskImplements askimplements = new AskImplements(this);
  askimplements.addLast(new VbKeywordToken(131));
  askimplements.addLast(new BlankText());
  askimplements.addLast(new IdentToken(typeName));
  // place the new clause before the line end following the last existing clause (or the 117/109 node)
  ParseNode node = tokens.findLastOfType(139);
  ParseNode node1;
  if(node == null)
  {
   node1 = tokens.findLastOfType(117);
   if(node1 == null)
    node1 = tokens.findLastOfType(109);
   if(node1 != null)
    node1 = tokens.findNextOfType(node1, 1);
  } else
  {
   node1 = tokens.findNextOfType(node, 1);
  }
  // When no line-end node is found, or nothing anchors the clause, it is appended before the last
  // node of the list rather than dropped.
  if(node1 == null)
   node1 = tokens.getLast();
  (new EmptyNode()).insertBefore(node1);
  askimplements.insertBefore(node1);
  touch();
  return askimplements;
 }

 private AskFunction addMethod(Flaggable flaggable, boolean flag, String returnType, String name)
 {
  TypeDeclaration typedecl = createMethodNode(returnType, name);
  typedecl.addLast(new EmptyNode());
  typedecl.addLast(new VbKeywordToken(106));
  typedecl.addLast(new BlankText());
  // A return type that is empty or "void" (case-insensitive) selects keyword 104; any other type
  // selects 105. createMethodNode uses the same rule.
  if(returnType.length() == 0 || returnType.equalsIgnoreCase("void"))
   typedecl.addLast(new VbKeywordToken(104));
  else
   typedecl.addLast(new VbKeywordToken(105));
  insertSymbol(flaggable, flag, typedecl);
  touch();
  return typedecl;
 }

 public AskFunction addMethodDeclaration(Flaggable flaggable, boolean flag, String name)
 {
  return addMethod(flaggable, flag, "void", name);
 }

 public void afterUpdateParent(Object obj)
 {
  // The old name is read before the parent update, because renameClass needs both the old and the
  // new name.
  String oldName = getName();
  super.afterUpdateParent(obj);
  SymbolCache symbolcache = (SymbolCache)getSymbolManager();
  if(symbolcache != null)
   symbolcache.renameClass(oldName, getName());
 }

 public Object clone()
 {
  return copyTo(new VbClassDeclaration());
 }

 public Object copyTo(VbClassDeclaration copy)
 {
  super.copyInto(copy);
  copy.setName(getName());
  return copy;
 }

 public CommentNode createComment(int i, String text)
 {
  switch(i)
  {
  case 0:
   return new AskCommentBlock(text);

  case 1:
   return new ApostropheCommentLine(text);

  case 2:
   return new AskCommentDoc(text);
  }
  // An unknown kind falls back to a block comment, the same as kind 0.
  return new AskCommentBlock(text);
 }

 public TypeDeclaration createMethodNode(String returnType, String name)
 {
  TypeDeclaration typedecl = new TypeDeclaration(this, 0);
  if(returnType.length() == 0 || returnType.equalsIgnoreCase("void"))
   typedecl.addLast(new VbKeywordToken(104));
  else
   typedecl.addLast(new VbKeywordToken(105));
  typedecl.addLast(new BlankText());
  typedecl.addLast(typedecl.addToken(new IdentToken(name)));
  typedecl.addLast(new AskOperatorToken(63));
  typedecl.addLast(new AskOperatorToken(64));
  if(returnType.length() != 0 && !returnType.equalsIgnoreCase("void"))
  {
   typedecl.addLast(new BlankText());
   typedecl.addLast(new VbKeywordToken(101));
   typedecl.addLast(new BlankText());
   typedecl.addLast(new CallableName(returnType, getFile()));
  }
  return typedecl;
 }

 public CommentNode getComment(Flaggable flaggable, boolean flag)
 {
  ParseNode node = findAnchor(flaggable, flag);
  if(node == null)
   return null;
  while(true)
  {
   if(flag)
    node = node.nextNode();
   else
    node = node.prevNode();
   if(node == null)
    return null;
   if(node.getType() == 16)
   {
    CommentNode comment = (CommentNode)node;
    if(comment.getKind() == 2)
     return comment;
    continue;
   }
   // The scan stops at the first node of type 4 or higher, so a doc comment (kind 2) past another
   // member is not returned. Other comments on the way are skipped.
   if(node.getType() == 4 || node.getType() >= 4)
    return null;
  }
 }

 public String getDeclarationString()
 {
  return null;
 }

 public ParseNode getDefaultNode()
 {
  return null;
 }

 public IdentToken findImplementsType(String typeName)
 {
  AskImplements askimplements = (AskImplements)tokens.findFirstOfType(139);
  if(askimplements == null)
   return null;
  do
  {
   if(askimplements.getName().equals(typeName))
    return (IdentToken)askimplements.getNameNode();
   askimplements = (AskImplements)tokens.findNextOfType(askimplements, 139);
  } while(askimplements != null);
  return null;
 }

 public IdentifierNode getDefaultScope()
 {
  return null;
 }

 public Enumeration implementsClasses()
 {
  Vector vector = new Vector(5);
  AskImplements askimplements = (AskImplements)tokens.findFirstOfType(139);
  if(askimplements != null)
  {
   AbstractSourceFile abstractsourcefile = getFile();
   vector.addElement(new ImplementsItem(askimplements.getNameNode(), abstractsourcefile));
   for(; (askimplements = (AskImplements)tokens.findNextOfType(askimplements, 139)) != null; vector.addElement(new ImplementsItem(askimplements.getNameNode(), abstractsourcefile)));
  }
  return vector.elements();
 }

 public LocalScope insertSymbol(Flaggable flaggable, boolean flag, LocalScope localscope)
 {
  ParseNode node = null;
  // A null flaggable skips the anchor lookup, and the symbol is placed by the fallback rules
  // below.
  if(flaggable != null)
   node = findAnchor(flaggable, flag);
  if(node == null)
  {
   // Without an anchor, the symbol goes after the last type-5 node, or after getBeforePosition()
   // when there is none.
   ParseNode node1 = tokens.findLastOfType(5);
   if(node1 == null)
   {
    ParseNode node3 = getBeforePosition();
    // checkRange is given the pair of nodes that will end up on either side of the new scope
    // before it is linked in.
    ParseNodeList.checkRange(node3.nextNode(), node3, localscope);
    localscope.insertAfter(node3);
   } else
   {
    ParseNode node4 = findNodeAfter(node1);
    ParseNodeList.checkRange(node4, node4.prevNode(), localscope);
    localscope.insertBefore(node4);
   }
  } else
  if(flag)
  {
   ParseNode node2 = findNodeBefore(node);
   ParseNodeList.checkRange(node2.nextNode(), node2, localscope);
   localscope.insertAfter(node2);
  } else
  {
   ParseNode node5 = findNodeAfter(node);
   ParseNodeList.checkRange(node5, node5.prevNode(), localscope);
   localscope.insertBefore(node5);
  }
  // keep the inserted symbol separated from its neighbours
  if(localscope.nextNode().getType() != 1)
  {
   EmptyNode emptynode = new EmptyNode();
   emptynode.insertAfter(localscope);
  }
  if(localscope.prevNode().getType() != 1)
  {
   EmptyNode emptynode1 = new EmptyNode();
   emptynode1.insertBefore(localscope);
  }
  return localscope;
 }

 public void removeComment(CommentNode comment)
 {
  if(!(comment instanceof AbstractComment))
   return;
  AbstractComment abstractcomment = (AbstractComment)comment;
  ParseNode node = abstractcomment.prevNode();
  // Type-0 nodes after the comment are removed, and a type-1 node just before it is removed too,
  // so no stray line is left.
  while(abstractcomment.nextNode().getType() == 0)
   abstractcomment.nextNode().remove();
  if(node.getType() == 1)
   node.remove();
  abstractcomment.reset();
  touch();
 }

 public void removeField(AskField askfield)
 {
  removeMember((ScopeMember)askfield);
 }

 public void removeImplementsClause(ClassMember member)
 {
  AskImplements askimplements = (AskImplements)tokens.findFirstOfType(139);
  if(askimplements == null)
   return;
  do
  {
   if(askimplements.getName().equals(member.getClassName()))
   {
    ParseNode node = askimplements.prevNode();
    // Type-0 nodes on both sides of the clause are removed along with it, and so is one type-1
    // node before it. Only the first clause whose name matches is removed.
    while(node.getType() == 0)
    {
     node = node.prevNode();
     node.nextNode().remove();
    }
    if(node.getType() == 1)
     node.remove();
    ParseNode node1 = askimplements.nextNode();
    while(node1.getType() == 0)
    {
     node1 = node1.nextNode();
     node1.prevNode().remove();
    }
    askimplements.remove();
    touch();
    return;
   }
   askimplements = (AskImplements)tokens.findNextOfType(askimplements, 139);
  } while(askimplements != null);
 }

 public void removeMethod(AskFunction method)
 {
  removeMember((ScopeMember)method);
 }

 public void setName(String name)
 {
  String oldName = getName();
  super.setName(name);
  // The parent update runs before the symbol cache is told, so the cache sees the name already in
  // place.
  super.afterUpdateParent(null);
  SymbolCache symbolcache = (SymbolCache)getSymbolManager();
  if(symbolcache != null)
   symbolcache.renameClass(oldName, getName());
 }

 public void setOuterScope(Scope scope)
 {
  // The parent-update hooks run before and after the scope changes, so the symbol cache records
  // the new owner.
  beforeUpdateParent(null);
  super.setOuterScope(scope);
  afterUpdateParent(null);
 }
}
