/*
 * Integer codes for token types: text and newline markers, lexical classes, comment kinds,
 * operators and punctuation, body and deep-parsing blocks, and tag parts. KEYWORD_FIRST, 100, sits
 * above all of them. toString turns a parse node into a short debug label based on these codes.
 */
package com.cyrenia.together.impl.ask.common;

import unnamed.AskOperatorToken;
import unnamed.AskNameRef;
import unnamed.ParseNode;

/** Token templates */

public class JToken {

    /**
     * Codes 0 to 3 cover plain text and the newline variants.
     */
    public static final int TEXT= 0;
    
    public static final int NEWLINE= 1;
    public static final int CR= 2;

    public static final int NEWLINEINC= 3;


  /**
   * LEX and EOF share the value 4. A switch can therefore have a case label for only one of them,
   * and a LEX token prints as "EOF".
   */
  public static final int LEX= 4;
  public static final int EOF= 4;
  public static final int SYMBOL= 5;
  public static final int QIDENT= 6;
  public static final int FQNAME= 7;
  public static final int PARAM= 8;

  public static final int ID= 9;
  public static final int STRING= 10;
  public static final int FLOAT= 11;
  public static final int INT= 12;
  public static final int CHAR= 13;
  public static final int IGNORE= 14;
  public static final int ENTITY= 15;


  /**
   * Codes 16 to 21 cover comment kinds, types, expressions and the blue token.
   */
  public static final int COMMENT= 16;		
  public static final int TYPE= 17;			
  public static final int EXPRESSION= 18;	
  public static final int BLUETOKEN= 19;
  public static final int COMMENTLINE= 20;
  public static final int COMMENTDOC= 21;
  
  /**
   * Operators and punctuation run from 22 through 83. Codes 84 to 90 are not defined.
   */
  public static final int PLUS= 22;
  public static final int PLUSPLUS= 23;
  public static final int PLUSEQ= 24;
  public static final int MINUS= 25;
  public static final int MINUSMINUS= 26;
  public static final int MINUSEQ= 27;
  public static final int PTRF= 28;
  public static final int PTR= 29;
  public static final int DIV= 30;
  public static final int DIVEQ= 31;
  public static final int ASTERISK= 32;
  public static final int ASTERISKEQ= 33;
  public static final int PERC= 34;
  public static final int PERCEQ= 35;
  public static final int XOR= 36;
  public static final int XOREQ= 37;
  public static final int AND= 38;
  public static final int ANDAND= 39;
  public static final int ANDEQ= 40;
  public static final int OR= 41;
  public static final int OROR= 42;
  public static final int OREQ= 43;
  public static final int EXCL= 44;
  public static final int EXCLEQ= 45;
  public static final int EQ= 46;
  public static final int EQEQ= 47;
  public static final int SHIFTL= 48;
  public static final int SHIFTLEQ= 49;
  public static final int LE= 50;
  public static final int SHIFTR= 51;
  public static final int SHIFTREQ= 52;
  public static final int GE= 53;
  public static final int POINTF= 54;
  public static final int ELL= 55;
  public static final int POINT= 56;
  public static final int ASK= 57;
  public static final int COMMA= 58;
  public static final int SEMICOLON= 59;
  public static final int COLON2= 60;
  public static final int COLON= 61;
  public static final int TILDA= 62;
  public static final int PARENTHESL= 63;
  public static final int PARENTHESR= 64;
  public static final int BRACKETL= 65;
  public static final int BRACKETR= 66;
  public static final int BRACEL= 67;
  public static final int BRACER= 68;
  public static final int POUND= 69;
  public static final int POUND2= 70;
  public static final int BACKSLASH= 71;
  public static final int SHIFTR2= 72;
  public static final int SHIFTR2EQ= 73;
  public static final int LT= 74;
  public static final int GT= 75;
  public static final int DOLLAR= 76;
  public static final int AMPERSAND= 77;
  public static final int ETA= 78;
  public static final int PUREBEG= 79;
  public static final int PUREEND= 80;
  public static final int NOTEQ= 81;
  public static final int POWER= 82;
  public static final int DATE= 83;
  
  // body - block of statements and declarations
  public static final int BODY= 91;

// Deep parsing purpose tokens
  public static final int DP_BLOCK= 92;
  /**
   * Codes 92 to 94 mark deep-parsing blocks, statements and expressions. Codes 95 to 99 cover tags
   * and comment markers.
   */
  public static final int DP_STATM= 93;
  public static final int DP_EXPR  = 94;
  public static final int TAG      = 95;
  public static final int TAGNAME  = 96;
  public static final int TAGVALUE = 97;
  public static final int CMTSIGN  = 98;
  public static final int CMTLINEPREF = 99;
  
  /**
   * Every fixed code above ends at 99, so this value is higher than all of them.
   */
  public static final int KEYWORD_FIRST= 100;

  public static String toString(ParseNode tk) {
		// Operator tokens and name references describe themselves, so the switch below is skipped
		// for them.
		if (tk instanceof AskOperatorToken || tk instanceof AskNameRef) {
			return tk.toString();  
		}
    // Types not listed in the switch print as their bare number. For example, a PLUS node that is
    // not an AskOperatorToken gives "22".
    String res= Integer.toString(tk.getTokenType());
    switch(tk.getTokenType()){
    case TEXT:
      res = "TEXT : '"+tk.toString()+'\''; break;
    case EOF:
      res = "EOF"; break;
    case NEWLINE:
      res = "NEWLINE"; break;
    case SYMBOL:
      res = "SYMBOL"; break;
    case ID:
      res = "ID: "+tk.toString(); break;
    case FQNAME:
      res = "FQNAME: "+tk.toString(); break;
    case ENTITY:
      res = "ENTITY"; break;
      
    case DP_BLOCK: res = "DP_BLOCK"; break;
    case DP_STATM: res = "DP_STATM"; break;
    case DP_EXPR : res = "DP_EXPR"; break;
    }
    return res;
  }
}
