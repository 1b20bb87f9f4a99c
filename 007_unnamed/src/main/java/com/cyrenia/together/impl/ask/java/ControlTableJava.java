/*
 * Splits Java source into tokens with a table-driven state machine. char2classTable maps each
 * character code to one of 42 character classes, and the constructor builds a 41-by-42 grid of
 * State entries, one per pair of scanner row and class. getState looks up the entry for a row and
 * a character, starting from the row given by getInitJump. Entries that finish a construct carry a
 * token kind as their third value, and makeToken turns that kind plus a slice of the source array
 * into a ParseNode. The carriage-return rows depend on configuration read through AskConfigAccess
 * and can be rebuilt later with setupCR.
 */
package com.cyrenia.together.impl.ask.java;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.State;

import unnamed.FloatConstToken;
import unnamed.TextBlock;
import unnamed.AskLiteral;
import unnamed.AskNameToken;
import unnamed.AskOperatorToken;
import unnamed.StringConstToken;
import unnamed.ParseNode;
import unnamed.BlockComment;
import unnamed.EndMarker;
import unnamed.EofToken;
import unnamed.JavaDocComment;
import unnamed.JavaKeywords;
import unnamed.KeywordToken3;
import unnamed.LineComment;
import unnamed.ProDocComment;

/**
 * Fills the inherited table field. Most rows follow one shape: a code-11 entry in JUMP_INIT enters
 * the row, a fillRow default covers every class that does not extend the construct, and single
 * entries override that default.
 */
public class ControlTableJava extends ControlTable {
  /**
   * Null until getInstance first runs; after that it holds the instance that getInstance returns
   * on every call.
   */
  public static ControlTableJava myInstance;

  /**
   * Row indices into table, numbered 0 to 40 with no gaps, so each value indexes a row directly.
   */
  public static final int JUMP_INIT = 0;
  public static final int JUMP_Excl = 1;
  public static final int JUMP_DblQuote = 2;
  public static final int JUMP_DblQuoteBackSlash = 3;
  public static final int JUMP_Bar = 4;
  public static final int JUMP_Ampersand = 5;
  public static final int JUMP_XorSign = 6;
  public static final int JUMP_Equal = 7;
  public static final int JUMP_Asterisk = 8;
  public static final int JUMP_Minus = 9;
  public static final int JUMP_Plus = 10;
  public static final int JUMP_GrGrGr = 11;
  public static final int JUMP_GreaterGreater = 12;
  public static final int JUMP_Greater = 13;
  public static final int JUMP_LessLess = 14;
  public static final int JUMP_Less = 15;
  public static final int JUMP_Percent = 16;
  public static final int JUMP_Slash = 17;
  public static final int JUMP_CommentLine = 18;
  public static final int JUMP_CommentLineReturn = 19;
  public static final int JUMP_SlashAsterisk = 20;
  public static final int JUMP_Quote = 21;
  public static final int JUMP_QuoteBackSlash = 22;
  public static final int JUMP_Delimiter = 23;
  public static final int JUMP_Return = 24;
  public static final int JUMP_Ident = 25;
  public static final int JUMP_NumberCheck = 26;
  public static final int JUMP_NumberHex = 27;
  public static final int JUMP_NumberOctal = 28;
  public static final int JUMP_NumberFloatAfterPoint = 29;
  public static final int JUMP_NumberDec = 30;
  public static final int JUMP_NumberFloatAfterExp = 31;
  public static final int JUMP_NumberFloatAfterExp1 = 32;
  public static final int JUMP_Point = 33;
  public static final int JUMP_SlashAsteriskCheck = 34;
  public static final int JUMP_CommentBlock = 35;
  public static final int JUMP_CommentBlockCheck = 36;
  public static final int JUMP_CommentDoc = 37;
  public static final int JUMP_CommentDocCheck = 38;
  public static final int JUMP_CommentDocStart = 39;
  public static final int JUMP_CommentLineCR = 40;
  /**
   * Row count used to size table; a new row needs the next free index below this value, and this
   * value raised by one.
   */
  public static final int JUMP_NUM = 41;

  /**
   * Column indices into table, numbered 0 to 41 without gaps; char2classTable stores these values.
   */
  public static final int JMAP_EOF = 0;
  public static final int JMAP_Bad = 1;
  public static final int JMAP_Delimiter = 2;
  public static final int JMAP_NewLine = 3;
  public static final int JMAP_Return = 4;
  public static final int JMAP_Exclamation = 5;
  public static final int JMAP_DoubleQuote = 6;
  public static final int JMAP_Percent = 7;
  public static final int JMAP_Ampersand = 8;
  public static final int JMAP_Quote = 9;
  public static final int JMAP_LeftParenthes = 10;
  public static final int JMAP_RightParenthes = 11;
  public static final int JMAP_Asterisk = 12;
  public static final int JMAP_Plus = 13;
  public static final int JMAP_Comma = 14;
  public static final int JMAP_Minus = 15;
  public static final int JMAP_Point = 16;
  public static final int JMAP_Slash = 17;
  public static final int JMAP_Digit = 18;
  public static final int JMAP_Colon = 19;
  public static final int JMAP_SemiColon = 20;
  public static final int JMAP_Less = 21;
  public static final int JMAP_Equal = 22;
  public static final int JMAP_Greater = 23;
  public static final int JMAP_Ask = 24;
  public static final int JMAP_Letter = 25;
  public static final int JMAP_HexLetter = 26;
  public static final int JMAP_ExpLetter = 27;
  public static final int JMAP_FloatLetter = 28;
  public static final int JMAP_Tilda = 29;
  public static final int JMAP_LongUnit = 30;
  public static final int JMAP_HexDigitSign = 31;
  public static final int JMAP_LeftBracket = 32;
  public static final int JMAP_RightBracket = 33;
  public static final int JMAP_BackSlash = 34;
  public static final int JMAP_XorSign = 35;
  public static final int JMAP_LeftBrace = 36;
  public static final int JMAP_RightBrace = 37;
  public static final int JMAP_Bar = 38;
  public static final int JMAP_Zero = 39;
  public static final int JMAP_OctalDigit = 40;
  public static final int JMAP_Cross = 41;
  /**
   * Column count; it sizes table and bounds the loop in fillRow.
   */
  public static final int JMAP_NUM = 42;

  /**
   * Indexed by character code 0 to 255. Codes 0 and 26 map to EOF; tab, LF, VT, FF, space and 160
   * to Delimiter; CR to Return; '$' and '_' to Letter; A-C and a-c to HexLetter; D, F, d, f to
   * FloatLetter; E and e to ExpLetter; L and l to LongUnit; X and x to HexDigitSign; '0' to Zero;
   * 1-7 to OctalDigit; 8-9 to Digit; '#' to Cross. A char of 256 or more indexes past the end, and
   * getState then throws ArrayIndexOutOfBoundsException.
   */
  public int[] char2classTable = new int[] {
    JMAP_EOF,    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    // 0
    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    // 4
    JMAP_Bad,    JMAP_Delimiter,    JMAP_NewLine,    JMAP_Delimiter,    // 8
    JMAP_Delimiter,    JMAP_Return,    JMAP_Bad,    JMAP_Bad,    // 12
    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    // 16
    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    // 20
    JMAP_Bad,    JMAP_Bad,    JMAP_EOF,    JMAP_Bad,    // 24
    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    JMAP_Bad,    // 28
    JMAP_Delimiter,    JMAP_Exclamation,    JMAP_DoubleQuote,    JMAP_Cross,    // 32
    JMAP_Letter,    JMAP_Percent,    JMAP_Ampersand,    JMAP_Quote,    // 36
    JMAP_LeftParenthes,    JMAP_RightParenthes,    JMAP_Asterisk,    JMAP_Plus,    // 40
    JMAP_Comma,    JMAP_Minus,    JMAP_Point,    JMAP_Slash,    // 44
    JMAP_Zero,    JMAP_OctalDigit,    JMAP_OctalDigit,    JMAP_OctalDigit,    // 48
    JMAP_OctalDigit,    JMAP_OctalDigit,    JMAP_OctalDigit,    JMAP_OctalDigit,    // 52
    JMAP_Digit,    JMAP_Digit,    JMAP_Colon,    JMAP_SemiColon,    // 56
    JMAP_Less,    JMAP_Equal,    JMAP_Greater,    JMAP_Ask,    // 60
    JMAP_Letter,    JMAP_HexLetter,    JMAP_HexLetter,    JMAP_HexLetter,    // 64
    JMAP_FloatLetter,    JMAP_ExpLetter,    JMAP_FloatLetter,    JMAP_Letter,    // 68
    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 72
    JMAP_LongUnit,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 76
    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 80
    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 84
    JMAP_HexDigitSign,    JMAP_Letter,    JMAP_Letter,    JMAP_LeftBracket,    // 88
    JMAP_BackSlash,    JMAP_RightBracket,    JMAP_XorSign,    JMAP_Letter,    // 92
    JMAP_Bad,    JMAP_HexLetter,    JMAP_HexLetter,    JMAP_HexLetter,    // 96
    JMAP_FloatLetter,    JMAP_ExpLetter,    JMAP_FloatLetter,    JMAP_Letter,    // 100
    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 104
    JMAP_LongUnit,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 108
    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 112
    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    JMAP_Letter,    // 116
    JMAP_HexDigitSign,    JMAP_Letter,    JMAP_Letter,    JMAP_LeftBrace,    // 120
    JMAP_Bar,    JMAP_RightBrace,    JMAP_Tilda,    JMAP_Bad,    // 124
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,    // 128
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,    // 132
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,    // 136
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 140
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 144
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 148
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 152
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 156
    JMAP_Delimiter, JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 160
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 164
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 168
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 172
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 176
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 180
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 184
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 188
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 192
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 196
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 200
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 204
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 208
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 212
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 216
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 220
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 224
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 228
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 232
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 236
    JMAP_Bad,       JMAP_Bad,   JMAP_Bad,       JMAP_Bad,        // 240
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 244
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,        // 248
    JMAP_Bad,       JMAP_Bad,    JMAP_Bad,      JMAP_Bad,    // 252
  };

  /**
   * Order inside this constructor matters: fillRow overwrites a whole row, so each row is filled
   * before its single-entry overrides are set, and setupCR runs last to rebuild the CR-related
   * rows.
   */
  public ControlTableJava () {
    super();

    // Rows are scanner states (JUMP_*), columns are character classes (JMAP_*).
    table = new State[JUMP_NUM][JMAP_NUM];

    // This default is left in place for Bad, BackSlash and Cross characters, because no later line
    // overrides those JUMP_INIT columns.
    fillRow(JUMP_INIT, new State(0, 0, 0));
    // End of input met between tokens takes code 13 and stays in the initial row.
    table[JUMP_INIT][JMAP_EOF] = new State(13, JUMP_INIT);
    table[JUMP_INIT][JMAP_Exclamation] = new State(11, JUMP_Excl);
    // '!' followed by '=' takes the code-2 entry with kind 45. Followed by anything else it takes
    // the row default, code 3 with kind 44, and that character is left for the next token.
    fillRow(JUMP_Excl, new State(3, 0, 44));
    table[JUMP_Excl][JMAP_Equal] = new State(2, 0, 45);
    table[JUMP_INIT][JMAP_Percent] = new State(11, JUMP_Percent);
    fillRow(JUMP_Percent, new State(3, 0, 34));
    table[JUMP_Percent][JMAP_Equal] = new State(2, 0, 35);
    table[JUMP_INIT][JMAP_Less] = new State(11, JUMP_Less);
    fillRow(JUMP_Less, new State(3, 0, 74));
    table[JUMP_Less][JMAP_Equal] = new State(2, 0, 50);
    // A second '<' moves one level deeper: "<<=" ends as kind 49, "<<" followed by anything else
    // ends as 48.
    table[JUMP_Less][JMAP_Less] = new State(9, JUMP_LessLess);
    fillRow(JUMP_LessLess, new State(3, 0, 48));
    table[JUMP_LessLess][JMAP_Equal] = new State(2, 0, 49);
    table[JUMP_INIT][JMAP_Greater] = new State(11, JUMP_Greater);
    fillRow(JUMP_Greater, new State(3, 0, 75));
    table[JUMP_Greater][JMAP_Equal] = new State(2, 0, 53);
    // '>' chains three levels deep, so ">", ">>" and ">>>" each accept a trailing '=' (kinds 53,
    // 52, 73) or end on any other character (75, 51, 72).
    table[JUMP_Greater][JMAP_Greater] = new State(9, JUMP_GreaterGreater);
    fillRow(JUMP_GreaterGreater, new State(3, 0, 51));
    table[JUMP_GreaterGreater][JMAP_Equal] = new State(2, 0, 52);
    table[JUMP_GreaterGreater][JMAP_Greater] = new State(9, JUMP_GrGrGr);
    fillRow(JUMP_GrGrGr, new State(3, 0, 72));
    table[JUMP_GrGrGr][JMAP_Equal] = new State(2, 0, 73);

    table[JUMP_INIT][JMAP_Plus] = new State(11, JUMP_Plus);
    fillRow(JUMP_Plus, new State(3, 0, 22));
    table[JUMP_Plus][JMAP_Equal] = new State(2, 0, 24);
    // "++" completes with code 2, so "+++" scans as kind 23 and then a fresh '+' from JUMP_INIT.
    table[JUMP_Plus][JMAP_Plus] = new State(2, 0, 23);
    table[JUMP_INIT][JMAP_Minus] = new State(11, JUMP_Minus);
    fillRow(JUMP_Minus, new State(3, 0, 25));
    table[JUMP_Minus][JMAP_Equal] = new State(2, 0, 27);
    table[JUMP_Minus][JMAP_Minus] = new State(2, 0, 26);

    table[JUMP_INIT][JMAP_Asterisk] = new State(11, JUMP_Asterisk);
    fillRow(JUMP_Asterisk, new State(3, 0, 32));
    table[JUMP_Asterisk][JMAP_Equal] = new State(2, 0, 33);
    table[JUMP_Asterisk][JMAP_Slash] = new State(2, 0, 80);
    table[JUMP_INIT][JMAP_Equal] = new State(11, JUMP_Equal);
    fillRow(JUMP_Equal, new State(3, 0, 46));
    table[JUMP_Equal][JMAP_Equal] = new State(2, 0, 47);
    table[JUMP_INIT][JMAP_XorSign] = new State(11, JUMP_XorSign);
    fillRow(JUMP_XorSign, new State(3, 0, 36));
    table[JUMP_XorSign][JMAP_Equal] = new State(2, 0, 37);

    table[JUMP_INIT][JMAP_Ampersand] = new State(11, JUMP_Ampersand);
    fillRow(JUMP_Ampersand, new State(3, 0, 38));
    table[JUMP_Ampersand][JMAP_Equal] = new State(2, 0, 40);
    table[JUMP_Ampersand][JMAP_Ampersand] = new State(2, 0, 39);

    table[JUMP_INIT][JMAP_Bar] = new State(11, JUMP_Bar);
    fillRow(JUMP_Bar, new State(3, 0, 41));
    table[JUMP_Bar][JMAP_Equal] = new State(2, 0, 43);
    table[JUMP_Bar][JMAP_Bar] = new State(2, 0, 42);

    table[JUMP_INIT][JMAP_Slash] = new State(11, JUMP_Slash);
    fillRow(JUMP_Slash, new State(3, 0, 30));
    table[JUMP_Slash][JMAP_Equal] = new State(2, 0, 31);
    // "//" enters a row whose default keeps every class inside the comment, until EOF (code 3) or
    // LF (code 6) ends it as kind 20.
    table[JUMP_Slash][JMAP_Slash] = new State(9, JUMP_CommentLine);
    fillRow(JUMP_CommentLine, new State(9, JUMP_CommentLine));
    table[JUMP_CommentLine][JMAP_EOF] = new State(3, 0, 20);
    table[JUMP_CommentLine][JMAP_NewLine] = new State(6, 0, 20);

    table[JUMP_Slash][JMAP_Asterisk] = new State(9, JUMP_SlashAsterisk);
    fillRow(JUMP_SlashAsterisk, new State(9, JUMP_CommentBlock));
    table[JUMP_SlashAsterisk][JMAP_NewLine] = new State(8, JUMP_CommentBlock);
    table[JUMP_SlashAsterisk][JMAP_Cross] = new State(2, 0, 79);
    table[JUMP_SlashAsterisk][JMAP_EOF] = new State(3, 0, 16);

    fillRow(JUMP_CommentBlock, new State(9, JUMP_CommentBlock));
    table[JUMP_CommentBlock][JMAP_Asterisk] = new State(9, JUMP_CommentBlockCheck);
    table[JUMP_CommentBlock][JMAP_NewLine] = new State(8, JUMP_CommentBlock);
    table[JUMP_CommentBlock][JMAP_EOF] = new State(3, 0, 16);

    fillRow(JUMP_CommentBlockCheck, new State(9, JUMP_CommentBlock));
    table[JUMP_CommentBlockCheck][JMAP_Asterisk] = new State(9, JUMP_CommentBlockCheck);
    table[JUMP_CommentBlockCheck][JMAP_Slash] = new State(2, 0, 16);
    table[JUMP_CommentBlockCheck][JMAP_NewLine] = new State(8, JUMP_CommentBlock);
    table[JUMP_CommentBlockCheck][JMAP_EOF] = new State(3, 0, 16);

    table[JUMP_SlashAsterisk][JMAP_Asterisk] = new State(9, JUMP_CommentDocStart);
    fillRow(JUMP_CommentDocStart, new State(9, JUMP_CommentDoc));
    table[JUMP_CommentDocStart][JMAP_Slash] = new State(2, 0, 16);
    table[JUMP_CommentDocStart][JMAP_Asterisk] = new State(9, JUMP_CommentDocCheck);
    table[JUMP_CommentDocStart][JMAP_NewLine] = new State(8, JUMP_CommentDoc);
    table[JUMP_CommentDocStart][JMAP_EOF] = new State(3, 0, 16);

    fillRow(JUMP_CommentDoc, new State(9, JUMP_CommentDoc));
    table[JUMP_CommentDoc][JMAP_Asterisk] = new State(9, JUMP_CommentDocCheck);
    table[JUMP_CommentDoc][JMAP_NewLine] = new State(8, JUMP_CommentDoc);
    table[JUMP_CommentDoc][JMAP_EOF] = new State(3, 0, 16);

    fillRow(JUMP_CommentDocCheck, new State(9, JUMP_CommentDoc));
    // A doc comment cut off by EOF is emitted as kind 16, not 21.
    table[JUMP_CommentDocCheck][JMAP_EOF] = new State(3, 0, 16);
    table[JUMP_CommentDocCheck][JMAP_Asterisk] = new State(9, JUMP_CommentDocCheck);
    table[JUMP_CommentDocCheck][JMAP_NewLine] = new State(8, JUMP_CommentDoc);
    table[JUMP_CommentDocCheck][JMAP_Slash] = new State(2, 0, 21);

    table[JUMP_INIT][JMAP_DoubleQuote] = new State(11, JUMP_DblQuote);
    // Every class stays inside the string, CR included. LF or EOF ends an unterminated string as
    // kind 10 with code 3, and the closing quote ends it with code 2.
    fillRow(JUMP_DblQuote, new State(9, JUMP_DblQuote));
    table[JUMP_DblQuote][JMAP_EOF] = new State(3, 0, 10);
    table[JUMP_DblQuote][JMAP_NewLine] = new State(3, 0, 10);
    table[JUMP_DblQuote][JMAP_BackSlash] = new State(9, JUMP_DblQuoteBackSlash);
    table[JUMP_DblQuote][JMAP_DoubleQuote] = new State(2, 0, 10);
    // After a backslash any single character except LF or EOF is taken and the scan returns to the
    // string row. For example, the quote in \" does not close the string.
    fillRow(JUMP_DblQuoteBackSlash, new State(9, JUMP_DblQuote));
    table[JUMP_DblQuoteBackSlash][JMAP_EOF] = new State(3, 0, 10);
    table[JUMP_DblQuoteBackSlash][JMAP_NewLine] = new State(3, 0, 10);

    table[JUMP_INIT][JMAP_Quote] = new State(11, JUMP_Quote);
    // Character literals use the same shape as strings, with kind 13.
    fillRow(JUMP_Quote, new State(9, JUMP_Quote));
    table[JUMP_Quote][JMAP_EOF] = new State(3, 0, 13);
    table[JUMP_Quote][JMAP_NewLine] = new State(3, 0, 13);
    table[JUMP_Quote][JMAP_BackSlash] = new State(9, JUMP_QuoteBackSlash);
    table[JUMP_Quote][JMAP_Quote] = new State(2, 0, 13);
    fillRow(JUMP_QuoteBackSlash, new State(9, JUMP_Quote));
    table[JUMP_QuoteBackSlash][JMAP_EOF] = new State(3, 0, 13);
    table[JUMP_QuoteBackSlash][JMAP_NewLine] = new State(3, 0, 13);

    table[JUMP_INIT][JMAP_Delimiter] = new State(11, JUMP_Delimiter);
    // A run of spaces, tabs, VT or FF characters becomes one kind-0 token, which makeToken builds
    // as a TextBlock.
    fillRow(JUMP_Delimiter, new State(3, 0, 0));
    table[JUMP_Delimiter][JMAP_Delimiter] = new State(9, JUMP_Delimiter);
    // A lone LF is a one-character kind-1 token, so makeToken gives EndMarker 1.
    table[JUMP_INIT][JMAP_NewLine] = new State(4, 0, 1);
    table[JUMP_INIT][JMAP_Return] = new State(11, JUMP_Return);
    fillRow(JUMP_Return, new State(3, 0, 0));
    table[JUMP_Return][JMAP_Delimiter] = new State(9, JUMP_Delimiter);
    // CR then LF ends with code 2 as kind 1 of length 2, giving EndMarker 2. These Return entries
    // are rebuilt by setupCR at the end of the constructor.
    table[JUMP_Return][JMAP_NewLine] = new State(2, 0, 1);

    // Brackets and other single-character punctuation finish at once with code 4 and need no row
    // of their own.
    table[JUMP_INIT][JMAP_LeftParenthes] = new State(4, 0, 63);
    table[JUMP_INIT][JMAP_RightParenthes] = new State(4, 0, 64);
    table[JUMP_INIT][JMAP_Comma] = new State(4, 0, 58);
    table[JUMP_INIT][JMAP_Colon] = new State(4, 0, 61);
    table[JUMP_INIT][JMAP_SemiColon] = new State(4, 0, 59);
    table[JUMP_INIT][JMAP_Ask] = new State(4, 0, 57);
    table[JUMP_INIT][JMAP_Tilda] = new State(4, 0, 62);
    table[JUMP_INIT][JMAP_LeftBrace] = new State(4, 0, 67);
    table[JUMP_INIT][JMAP_RightBrace] = new State(4, 0, 68);
    table[JUMP_INIT][JMAP_LeftBracket] = new State(4, 0, 65);
    table[JUMP_INIT][JMAP_RightBracket] = new State(4, 0, 66);

    // Every letter class can start an identifier, including the classes used inside numbers; digit
    // classes are kept out so that digits start numbers.
    table[JUMP_INIT][JMAP_Letter] = new State(11, JUMP_Ident);
    table[JUMP_INIT][JMAP_HexLetter] = new State(11, JUMP_Ident);
    table[JUMP_INIT][JMAP_FloatLetter] = new State(11, JUMP_Ident);
    table[JUMP_INIT][JMAP_ExpLetter] = new State(11, JUMP_Ident);
    table[JUMP_INIT][JMAP_LongUnit] = new State(11, JUMP_Ident);
    table[JUMP_INIT][JMAP_HexDigitSign] = new State(11, JUMP_Ident);
    // Letters and digits of every class continue the identifier; anything else ends it as kind 9.
    fillRow(JUMP_Ident, new State(3, 0, 9));
    table[JUMP_Ident][JMAP_Letter] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_HexLetter] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_FloatLetter] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_ExpLetter] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_LongUnit] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_HexDigitSign] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_Digit] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_OctalDigit] = new State(9, JUMP_Ident);
    table[JUMP_Ident][JMAP_Zero] = new State(9, JUMP_Ident);

    // A leading '0' picks hex, octal, float or long; "0" alone ends as kind 12.
    table[JUMP_INIT][JMAP_Zero] = new State(11, JUMP_NumberCheck);
    fillRow(JUMP_NumberCheck, new State(3, 0, 12));
    table[JUMP_NumberCheck][JMAP_HexDigitSign] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberCheck][JMAP_Zero] = new State(9, JUMP_NumberOctal);
    table[JUMP_NumberCheck][JMAP_OctalDigit] = new State(9, JUMP_NumberOctal);
    table[JUMP_NumberCheck][JMAP_Point] = new State(9, JUMP_NumberFloatAfterPoint);
    // "08" or "09" takes code 1 with kind 0; the decimal exponent row uses the same entry.
    table[JUMP_NumberCheck][JMAP_Digit] = new State(1, 0, 0);
    // "0L" completes as kind 12 and "0f" or "0d" as kind 11.
    table[JUMP_NumberCheck][JMAP_LongUnit] = new State(2, 0, 12);
    table[JUMP_NumberCheck][JMAP_FloatLetter] = new State(2, 0, 11);
    table[JUMP_NumberCheck][JMAP_ExpLetter] = new State(9, JUMP_NumberFloatAfterExp);

    // After "0x" the digits, A-C, D, F and E all continue the token, since D, F and E have their
    // own classes; L completes it. For example, "0x1F" stays here, and "0x" followed by a space
    // still ends as kind 12.
    fillRow(JUMP_NumberHex, new State(3, 0, 12));
    table[JUMP_NumberHex][JMAP_Digit] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberHex][JMAP_OctalDigit] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberHex][JMAP_Zero] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberHex][JMAP_HexLetter] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberHex][JMAP_ExpLetter] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberHex][JMAP_FloatLetter] = new State(9, JUMP_NumberHex);
    table[JUMP_NumberHex][JMAP_LongUnit] = new State(2, 0, 12);

    // Only 0-7 continue an octal literal, so "078" yields "07" as kind 12, then '8' starts a new
    // decimal token.
    fillRow(JUMP_NumberOctal, new State(3, 0, 12));
    table[JUMP_NumberOctal][JMAP_OctalDigit] = new State(9, JUMP_NumberOctal);
    table[JUMP_NumberOctal][JMAP_Zero] = new State(9, JUMP_NumberOctal);
    table[JUMP_NumberOctal][JMAP_LongUnit] = new State(2, 0, 12);

    // A leading 1-9 starts a decimal literal that may go on to a point, an exponent, L, f or d.
    table[JUMP_INIT][JMAP_OctalDigit] = new State(11, JUMP_NumberDec);
    table[JUMP_INIT][JMAP_Digit] = new State(11, JUMP_NumberDec);
    fillRow(JUMP_NumberDec, new State(3, 0, 12));
    table[JUMP_NumberDec][JMAP_Digit] = new State(9, JUMP_NumberDec);
    table[JUMP_NumberDec][JMAP_OctalDigit] = new State(9, JUMP_NumberDec);
    table[JUMP_NumberDec][JMAP_Zero] = new State(9, JUMP_NumberDec);
    table[JUMP_NumberDec][JMAP_LongUnit] = new State(2, 0, 12);
    table[JUMP_NumberDec][JMAP_FloatLetter] = new State(2, 0, 11);
    table[JUMP_NumberDec][JMAP_Point] = new State(9, JUMP_NumberFloatAfterPoint);
    table[JUMP_NumberDec][JMAP_ExpLetter] = new State(9, JUMP_NumberFloatAfterExp);

    // "1." followed by a non-digit ends as float kind 11; e moves on to the exponent, and f or d
    // completes the token.
    fillRow(JUMP_NumberFloatAfterPoint, new State(3, 0, 11));
    table[JUMP_NumberFloatAfterPoint][JMAP_OctalDigit] = new State(9, JUMP_NumberFloatAfterPoint);
    table[JUMP_NumberFloatAfterPoint][JMAP_Digit] = new State(9, JUMP_NumberFloatAfterPoint);
    table[JUMP_NumberFloatAfterPoint][JMAP_Zero] = new State(9, JUMP_NumberFloatAfterPoint);
    table[JUMP_NumberFloatAfterPoint][JMAP_ExpLetter] = new State(9, JUMP_NumberFloatAfterExp);
    table[JUMP_NumberFloatAfterPoint][JMAP_FloatLetter] = new State(2, 0, 11);

    // The exponent needs a sign or digit next: "1e;" takes the code-1 default with kind 0, while
    // "1e-3" goes on.
    fillRow(JUMP_NumberFloatAfterExp, new State(1, 0, 0));
    table[JUMP_NumberFloatAfterExp][JMAP_OctalDigit] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp][JMAP_Digit] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp][JMAP_Zero] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp][JMAP_Plus] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp][JMAP_Minus] = new State(9, JUMP_NumberFloatAfterExp1);

    // Only digits follow, so "1e+3+" ends after the 3 as kind 11, and f or d completes the token.
    fillRow(JUMP_NumberFloatAfterExp1, new State(3, 0, 11));
    table[JUMP_NumberFloatAfterExp1][JMAP_OctalDigit] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp1][JMAP_Digit] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp1][JMAP_Zero] = new State(9, JUMP_NumberFloatAfterExp1);
    table[JUMP_NumberFloatAfterExp1][JMAP_FloatLetter] = new State(2, 0, 11);

    table[JUMP_INIT][JMAP_Point] = new State(11, JUMP_Point);
    // A lone '.' ends as kind 56, while ".5" moves to the float row, the same one that "0.5"
    // reaches through the NumberCheck row.
    fillRow(JUMP_Point, new State(3, 0, 56));
    table[JUMP_Point][JMAP_Digit] = new State(9, JUMP_NumberFloatAfterPoint);
    table[JUMP_Point][JMAP_OctalDigit] = new State(9, JUMP_NumberFloatAfterPoint);
    table[JUMP_Point][JMAP_Zero] = new State(9, JUMP_NumberFloatAfterPoint);

    // The CR rows follow the configuration value read here, at construction time.
    setupCR(AskConfigAccess.getConfig().usesCarriageReturn());
  }

  /**
   * One State reference goes into every column of the row, so every override must come after this
   * call or it is lost.
   */
  private void fillRow(int row, State state) {
    for (int column = 0; column < JMAP_NUM; column++) {
      table[row][column] = state;
    }
  }

  /**
   * Row 0, where scanning of each token starts.
   */
  public int getInitJump() {
    return JUMP_INIT;
  }

  /**
   *  This class is singleton
   *  @return the shared <code>ControlTableJava</code> instance
   */
  public static ControlTableJava getInstance () {
    // The first call builds the table and so fixes the CR mode from the configuration at that
    // moment; later calls return the same object.
    if (myInstance==null) {
      myInstance = new ControlTableJava();
    }
    return myInstance;
  }

  public State getState (int currentState, char nextChar) {
    // Two lookups: the character's class, then the entry in the given row. nextChar must be below
    // 256.
    return table[currentState][char2classTable[nextChar]];
  }

  /**
   *  Transforms <code>int</code> kind into <code>ParseNode</code>
   * object.
   *
   * @param kind an <code>int</code> value specifying
   *  kind of <code>ParseNode</code>.
   * @return <code>ParseNode</code>
   */
  public ParseNode makeToken (char[] sourceArray, int begin,  int length, int kind) {
    // Receives the keyword index in case 9.
    int ind;

    switch (kind) {

      // Kind 0 comes from whitespace runs and, in LF-only mode, from a CR not followed by LF or
      // whitespace.
      case 0: return TextBlock.create(sourceArray, begin, length);
      // Kind 1 is a line end: length 1 means LF alone and length 2 means CR LF.
      case 1: return new EndMarker (length == 1 ? (short) 1 : (short) 2);
      // Kind 2 comes only from a lone CR when setupCR was given true.
      case 2: return new EndMarker ((short) 3);
      // Kind 4 builds the end-of-input token.
      case 4: return new EofToken();
      // getIndex returns -1 for a non-keyword, giving a name token. Otherwise the keyword's token
      // kind is its index plus 100, so index 5 becomes 105.
      case 9:
        // identifiers that are keywords get the keyword's token
        if ((ind = JavaKeywords.keywords.getIndex(sourceArray, begin, length)) == -1)
          return new AskNameToken(sourceArray, begin, length);
        else return new KeywordToken3(ind + 100);
      // Unterminated strings ended by LF or EOF also arrive here.
      case 10: return new StringConstToken(sourceArray, begin, length);
      // Covers forms such as "0f", "1.", ".5", "1e5" and "2.5d".
      case 11: return new FloatConstToken(sourceArray, begin, length);
      // Integer, hex, octal and long literals (12) and character literals (13) share one node
      // type.
      case 12:
      case 13: return new AskLiteral(sourceArray, begin, length);
      case 16: return new BlockComment(sourceArray, begin, length);
      case 20: return new LineComment(sourceArray, begin, length);
      case 21: if (sourceArray[begin + 3] == '#' && AskConfigAccess.getConfig().getBoolean("parser.tgprocomment.recognize", false))
                 return new ProDocComment(sourceArray, begin, length);
               else
                 return new JavaDocComment(sourceArray, begin, length);
      default:
        return new AskOperatorToken(kind);
      }
  }

  /**
   * Rebuilds the Return and CommentLine rows from scratch, so calling it again switches the mode
   * cleanly on the shared instance.
   */
  public void setupCR(boolean carriageReturnUsed) {
    if (carriageReturnUsed) {
      // A lone carriage return ends a line, also inside line comments
      fillRow(JUMP_Return, new State(3, 0, 2));
      table[JUMP_Return][JMAP_NewLine] = new State(2, 0, 1);
      fillRow(JUMP_CommentLine, new State(9, JUMP_CommentLine));
      table[JUMP_CommentLine][JMAP_EOF] = new State(3, 0, 20);
      table[JUMP_CommentLine][JMAP_NewLine] = new State(6, 0, 20);
      // A CR inside a line comment moves to the CR row: a following LF ends the comment with code
      // 6, so CR LF closes it like LF, and anything else ends it there with code 3.
      table[JUMP_CommentLine][JMAP_Return] = new State(8, JUMP_CommentLineCR);
      fillRow(JUMP_CommentLineCR, new State(3, 0, 20));
      table[JUMP_CommentLineCR][JMAP_NewLine] = new State(6, 0, 20);
    } else {
      // In LF-only mode a CR followed by whitespace joins the delimiter run, other CRs become kind
      // 0, and a CR inside a line comment is part of the comment. The CommentLineCR row is left as
      // it was, and no entry leads to it any more.
      fillRow(JUMP_Return, new State(3, 0, 0));
      table[JUMP_Return][JMAP_Delimiter] = new State(9, JUMP_Delimiter);
      table[JUMP_Return][JMAP_NewLine] = new State(2, 0, 1);
      fillRow(JUMP_CommentLine, new State(9, JUMP_CommentLine));
      table[JUMP_CommentLine][JMAP_EOF] = new State(3, 0, 20);
      table[JUMP_CommentLine][JMAP_NewLine] = new State(6, 0, 20);
    }
  }
}
