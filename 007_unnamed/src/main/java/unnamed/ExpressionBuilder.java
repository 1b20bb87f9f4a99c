/*
 * Turns an expression syntax tree into a flat list of tokens and infers a one-letter type code for
 * each expression. processChildren and flatten reshape the tree in place by splicing or collapsing
 * operator nodes, and each recurses through fresh builders that share one string table.
 * buildExpression walks the tree the same way. It fills each builder's type and its elements list
 * of names and argument arrays, and folds operand and operator codes through opTable. toTokens
 * then turns those elements into Literal, Reference and compound Token objects, and yields null
 * once any error was counted.
 */
package unnamed;

import java.util.Vector;

public class ExpressionBuilder extends PrintBuffer implements SyntaxConstants {
  /**
   * Error count; it includes the errors of the child builders, and toTokens returns null once it
   * is above zero.
   */
  public int errors=0;
  /**
   * Root of the subtree this builder handles; when null, no method reads the tree and the builder
   * keeps its empty type and elements.
   */
  public SyntaxTreeNode node=null;
  /**
   * Shared by every child builder created below and used to map node type codes to name strings;
   * the 199 case casts it to DefaultStringTable, which fails for any other table.
   */
  public StringTable context=null;

  // pairs of type code and Java type name
  public static final String [] typeNames = { "B", "byte", "C", "char", "D", "double", 
                                   "F", "float", "I", "int", "J", "long", "S", 
                                   "short", "Z", "boolean", "T", "String" };

  // pairs of pattern and result: '=' results widen a single operand, ':' results reduce a combined code
  public static final String [] opTable = {"B", "=I", "C", "=I", "S", "=I", "I", "=I", 
                                  "J", "=J", "F", "=F", "D", "=D", "-", ":~", 
                                  "+", ":~", ";", ":~", "~~", ":~", "~I", "=I", 
                                  "I;", "=I", "I+", ":i", "I-", ":i", "I*", 
                                  ":i", "I@", ":i", "I$", ":i", "I=", ":i", 
                                  "I<", ":k", "I#", ":k", "iI", ":I", "kI", 
                                  ":Z", "~J", "=J", "J;", "=J", "J+", ":j", 
                                  "J-", ":j", "J*", ":j", "J@", ":j", "J$", ":j",
                                  "J=", ":j", "J<", ":h", "J#", ":h", "jJ", ":J",
                                  "hJ", ":Z", "iJ", ":J", "kJ", ":Z", "jI", ":J",
                                  "hI", ":Z", "~F", "=F", "F;", "=F", "F+", ":f", 
                                  "F-", ":f", "F*", ":f", "F@", ":f", "F$", ":f",
                                  "F=", ":f", "F<", ":g", "F#", ":g", "fF", ":F", 
                                  "gF", ":Z", "~D", "=D", "D;", "=D", "D+", ":d",
                                  "D-", ":d", "D*", ":d", "D@", ":d", "D$", ":d",
                                  "D=", ":d", "D<", ":e", "D#", ":e", "dD", ":D", 
                                  "eD", ":Z", "fD", ":D", "gD", ":Z", "dF", ":D",
                                  "eF", ":Z", "iF", ":F", "kF", ":Z", "iD", ":D", 
                                  "kD", ":Z", "jF", ":F", "hF", ":Z", "jD", ":D", 
                                  "hD", ":Z", "fI", ":F", "gI", ":Z", "dI", ":D", 
                                  "eI", ":Z", "fJ", ":F", "gJ", ":Z", "dJ", ":D", 
                                  "eJ", ":Z", "!!", "=!", "!Z", "=Z", "Z&", ":z", 
                                  "Z=", ":z", "Z#", ":z", "zZ", ":Z", "T+", ":t", 
                                  "iT", ":T", "jT", ":T", "fT", ":T", "dT", ":T", 
                                  "T=", ":t", "T$", ":t", "tT", ":T", "tI", ":T", 
                                  "tJ", ":T", "tF", ":T", "tD", ":T", "tZ", ":T", 
                                  "~N", ":N", "N;", ":N", "N-", ":n", "N*", ":n", 
                                  "N@", ":n", "N+", ":n", "N$", ":n", "N=", ":n", 
                                  "N<", ":m", "N#", ":m", "iN", ":I", "jN", ":J",
                                  "fN", ":F", "dN", ":D", "tN", ":T", "zN", ":Z",
                                  "kN", ":Z", "hN", ":Z", "gN", ":Z", "eN", ":Z",
                                  "nN", ":N", "nI", ":I", "nJ", ":J", "nF", ":F",
                                  "nD", ":D", "nT", ":T", "nZ", ":Z", "mI", ":Z",
                                  "mJ", ":Z", "mF", ":Z", "mD", ":Z", "mN", ":Z",
                                  "~I", ":I", "I;", ":I", "I+", ":i", "I-", ":i",
                                  "I*", ":i", "I@", ":i", "I$", ":i", "I=", ":i", 
                                  "I<", ":k", "I#", ":k", "iI", ":I", "kI", ":Z", 
                                  "!N", ":Z", "N&", ":z", "m#U", ":Z", "U#N", ":Z",
                                  "N.", ":N"};
  
  /**
   * A one-letter code from typeNames or the opTable patterns, a lowercase intermediate code while
   * operands are folded, an operator symbol, or empty when nothing matched.
   */
  public String type="";
  /**
   * Ordered mix of name strings, where a leading '=' marks a literal, and ExpressionBuilder arrays
   * holding the arguments for the string just before them.
   */
  public Vector elements=new Vector();
  public static PrintBuffer current=null;
  /**
   * Counts buildExpression calls in progress across all builders: each call raises it on entry and
   * lowers it before returning.
   */
  public static int depth=0;
  private ExpressionBuilder(){}
  /**
   * Throws ClassCastException unless node is null or a SyntaxTreeNode.
   */
  public ExpressionBuilder(SyntaxElement node,StringTable context){
    this.node=(SyntaxTreeNode)node;  this.context=context;
  }
  /**
   * Walks the whole subtree once, rewriting a type 152 node before descending so the recursion
   * sees its new children.
   */
  public void processChildren(){
    if(node!=null) {
      SyntaxTreeNode[] kids=node.getChildArray();
      // For a 152 node whose two children are a 208 node and an operator node, the operator node
      // is dropped and its children are lifted up: [A, op(x, y)] becomes [A, x, y].
      if(node.getType()==152 && kids.length==2 && kids[0].type==208 && 
         kids[1].isOperatorKind()){
        SyntaxTreeNode[] kids2=kids[1].getChildArray();
        SyntaxTreeNode[] newKids=new SyntaxTreeNode[1+kids2.length];
        newKids[0]=kids[0];
          for(int i=0; i<kids2.length; i++){
            newKids[i+1]=kids2[i];
          }
        node.setChildren(newKids);
        kids=node.getChildArray();
      }
      for(int i=0; i<kids.length; i++){
        new ExpressionBuilder(kids[i],context).processChildren();
      }
    }
  }
  /**
   * Builds this subtree bottom-up through one new builder per child, then returns this so callers
   * can read type and elements directly.
   */
  public ExpressionBuilder buildExpression(){
    depth++;
    ExpressionBuilder kid=null;
    if(node!=null) {
      SyntaxTreeNode[] kids=node.getChildArray();
      // Reset here so that opcodeSymbol, which assigns only on a known code, leaves an empty type
      // for any other code.
      type=""; 
      int tokenCode=node.getType();
      switch(tokenCode) {
        default:  type=opcodeSymbol(tokenCode);   break;
        case 129: case 138: case 141: case 208: case 209:
          // With children, the first child is built and its string elements are joined with dots
          // into one '=' literal, so names a and b give "=a.b"; the type copied from that child is
          // replaced by N below.
          if(tokenCode==129 && kids.length>0){
            kid=new ExpressionBuilder(kids[0],context).buildExpression();
            type=kid.type;
            String name="=";
            for(int i=0; i<kid.elements.size(); i++){
              if(kid.elements.get(i) instanceof String){
                name+=(i>0?".":"")+kid.elements.get(i);
              }
            }
            elements.add(name);
          } else if(tokenCode!=141 && tokenCode!=138) {
            for(int i=0; i<kids.length; i++) {
              elements.add(context.getString(kids[i].type));
            }
          } else {
            elements.add(context.getString(tokenCode));
          }
          // Every name node ends up typed N. The following siblings add an argument array for each
          // 216 node, empty when its first child is 146, and a name for each 160 node.
          type="N";  SyntaxTreeNode sub=node.getNextSibling();
          while(sub!=null) {
            switch(sub.type){
              default:  break;
              case 216:  
                if(((SyntaxTreeNode)sub.getFirstChild()).type==146){
                  elements.add(new ExpressionBuilder[0]);  break;
                } 
                SyntaxTreeNode[] kids2=sub.getChildArray(); 
                ExpressionBuilder[] kids3=new ExpressionBuilder[kids2.length];
                elements.add(kids3);
                for(int i=0; i<kids3.length; i++){
                  // Argument errors are not added during the build; toTokens adds them when it
                  // converts each argument.
                  kids3[i]=new ExpressionBuilder(kids2[i],context).buildExpression(); 
                } 
                break;
              case 160:  
                elements.add(context.getString(((SyntaxTreeNode)sub.getFirstChild()).type));   break;
            }
            sub=sub.getNextSibling();
          }  
          break;
        case 152:
          // Takes the type and elements of the first child on either branch; with no children,
          // type stays empty.
          if(kids.length>0) {
            if(node.getNextSibling()!=null && node.getNextSibling().getType()==220){
              kid=new ExpressionBuilder(kids[0],context).buildExpression();
              type=kid.type;
              elements=kid.elements;
            } else {
              kid=new ExpressionBuilder(kids[0],context).buildExpression();
              type=kid.type;
              elements=kid.elements;
            }
          }
          break;
        case 206: case 223: case 224: case 225: 
        case 226: case 227: case 228: case 229: 
        case 230: case 231: case 232: case 233: 
        case 234:  
          // Errors of every child but the last are added here; the last child's errors are added
          // once after the switch through kid.
          for(int i=0; i<kids.length; i++){
            kid=new ExpressionBuilder(kids[i],context).buildExpression();
            if(i<kids.length-1)  errors+=kid.errors;
            String kidType=kid.type;  
            // An N child hands over its elements, so a later N child overwrites an earlier one's.
            if(kidType.equals("N"))  elements=kid.elements;
            // With more than one child, each operand code is first widened by the '=' entries; for
            // example B, C and S all become I.
            if(kids.length>1){
              for(int j=0; j<opTable.length; j+=2) {
                if(kidType.equals(opTable[j]) && opTable[j+1].charAt(0)=='=') {
                  kidType=opTable[j+1].substring(1); break;
                }
              }
            }
            type+=kidType;
            for(int j=0; j<opTable.length; j+=2) {
              if(type.equals(opTable[j]) && opTable[j+1].charAt(0)==':') {
                type=opTable[j+1].substring(1);
              }
            }
          }  
          
          // A settled result other than N replaces elements with one literal naming the Java type,
          // such as "=long" for J. A code with no typeNames entry, such as an unreduced i or the V
          // and U codes, counts one error.
          if(!type.equals("N") && !type.equals("")){
            elements.clear();
            boolean found=false;  
            for(int i=0; i<typeNames.length; i+=2){
              if(type.equals(typeNames[i])){
                elements.add("="+typeNames[i+1]);  found=true; break;
              }
            }
            if(!found)   errors++;
          }
          break;
        case 203:
          // Maps the first child's code to a primitive code; any other code leaves type empty.
          switch(((SyntaxTreeNode)node.getFirstChild()).type){
            case 102:   type="Z";  break;
            case 104:   type="B";  break;
            case 107:   type="C";  break;
            case 113:   type="D";  break;
            case 118:   type="F";  break;
            case 125:   type="I";  break;
            case 127:   type="J";  break;
            case 135:   type="S";  break;
          }
          SyntaxTreeNode sub2=node.getNextSibling();
          if(sub2!=null && sub2.type==215){
            sub2.getChildArray();
          }
          break;
        case 199:   
          // Chooses the code by the token class that DefaultStringTable reports for the first
          // child's code, and for class 3 by that code itself; unlisted classes leave type empty.
          int type2=((SyntaxTreeNode)node.getFirstChild()).type;  
          switch(((DefaultStringTable)context).getTokenCode(type2)){
            default:  break;
            case 3:
              switch(type2){
                default:  break;
                case 146:  type="V";  break;
                case 149: type="U"; break;
                case 150: case 151:  type="Z";  break;
              }
              break;
            case 6:  type="B";  break;
            case 8:  type="I";  break;
            case 9: type="J";  break;  
            case 10: type="F";  break;  
            case 11: type="D";  break;  
            case 12: type="C";  break;
            case 13: type="T";  break;
          }
          break;
        case 201:
          // Passes the first child's type and elements through unchanged.
          if(kids.length>0){
            kid=new ExpressionBuilder(kids[0],context).buildExpression();
            type=kid.type;
            elements=kid.elements;
          }
          break;
      }    
    }
    --depth;
    if(type.equals("?"))  errors++;
    // Adds the errors of the last child built, which the operator loop leaves out, or of the
    // single child built in the other cases.
    if(kid!=null) errors+=kid.errors;
    return this;
  }
  /**
   * True only when the first child has exactly one child and that grandchild has type 129.
   */
  public boolean isNewInstance(){
    boolean result=false;
    if(node!=null) {
      SyntaxTreeNode child=(SyntaxTreeNode)node.getFirstChild();
      if(child!=null && child.getChildCount()==1){ 
        child=(SyntaxTreeNode)child.getFirstChild();
        result=(child.getType()==129);
      }
    }
    return result;
  }
  /**
   * True when a first child exists and has at least one child.
   */
  public boolean hasArguments(){
    boolean result=false;
    if(node!=null) {
      SyntaxTreeNode child=(SyntaxTreeNode)node.getFirstChild();
      if(child!=null ) result=child.getChildCount()>0;
    }
    return result;
  }
  /**
   * Strings starting with '=' become Literals without the '=', and other strings become
   * References. An argument array replaces the token before it with a named token holding one
   * slot per argument.
   */
  public Token[] toTokens(){
    Vector result=new Vector();
    for(int i=0; i<elements.size(); i++){
      if(elements.get(i) instanceof String){
        String name=(String)elements.get(i);
        if(name.charAt(0)=='='){
          result.add(new Literal(name.substring(1),1));
        } else {
          result.add(new Reference(name,1));
        }
      } else {
        // an argument list turns the preceding token into a compound one
        String name=((Token)result.lastElement()).name;
        ExpressionBuilder[] build=(ExpressionBuilder[])elements.get(i);
        Token selected=new Token(name,build.length); 
        result.remove(result.size()-1);
        result.add(selected);
        for(int j=0; j<build.length; j++){
          // Null slots stay unset; each argument is converted recursively and its errors join this
          // builder's count.
          if(build[j]!=null){
            selected.args[j]=build[j].toTokens();
            errors+=build[j].errors;
          }
        }
      }
    }
    Token[] tokens=new Token[result.size()];
    for(int i=0; i<tokens.length; i++){
      tokens[i]=(Token)result.get(i);
    }
    // Returns null when this builder or any argument recorded an error, so callers must check
    // before use.
    return errors>0?null:tokens;
  }
  /**
   * Maps an operator code to a one-character class symbol stored in type, with several codes
   * sharing each symbol; an unknown code returns type unchanged.
   */
  private String opcodeSymbol(int tokenCode){
    switch(tokenCode){
      default:  break;
      case 124: case 172: case 173:
        type="&";  break;
      case 161: type="=";  break;  
      case 162: case 163: case 169: case 170:
        type="<";  break;
      case 164:  
        type="!";  break;
      case 165:
        type="~";  break;
      case 166: case 171:
        type="#";  break;
      case 167: case 168: case 178: case 179:
      case 180: case 181: case 182: 
      case 183: case 184: case 185: case 186:
        type="*";  break;
      case 174: case 175:
        type=";";  break;
      case 176:
        type="+";  break;
      case 177: 
        type="-";  break;
      case 187:
        type="$";  break;
      case 188: case 189: case 190: case 191: case 192:
      case 193: case 194: case 195: case 196: case 197:
        type="@";  break;
    }
    return type;
  }
  /**
   * Collapses chains of lone operator-kind children from the top, so node -> op1 -> op2(a, b)
   * becomes node -> (a, b), then recurses into each remaining child.
   */
  public void flatten(){
    if(node!=null){
      SyntaxTreeNode[] kids=node.getChildArray();
      // An operator-kind node with no children ends the loop with kids empty, which leaves node
      // childless.
      while(kids.length==1 && kids[0].isOperatorKind()){
        kids=kids[0].getChildArray();
      }
      node.setChildren(kids);
      for(int i=0; i<kids.length; i++){
        new ExpressionBuilder(kids[i],context).flatten();
      }
    }
  }
}
