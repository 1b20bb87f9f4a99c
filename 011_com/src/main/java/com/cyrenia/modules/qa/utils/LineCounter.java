/*
 * Counts source lines by kind (code, blank, block comment, line comment, doc comment) into public
 * counters that keep growing across calls until reset clears them. processBuffer walks the text
 * one character at a time with a small state machine that tracks strings, char literals, block,
 * doc and line comments, and tallies each finished line into every kind it touched. Doc comment
 * lines are held back until the next code line, then credited to members, to an inner class, or to
 * block comments, depending on where that code starts. cntJavaDoc is a separate backward scan that
 * sizes the doc comment ending just before an offset.
 */
package com.cyrenia.modules.qa.utils;

public class LineCounter {
	public int code;                      // lines of code
	public int blank;                     // blank lines
	public int cCmnt;                     // block comment
	public int cppCmnt;                   // C++ comment
	public int jdCmntMembers;             // member java doc comments
	public int jdCmntInners;              // inner class java doc comments	

	/**
	 * Lines holding code or any comment, each counted once even when a line has both; pended doc
	 * lines are also added here when they fall back to block comments.
	 */
	public int codeOrCmnt;

	public static final int KIND_NONE 			= 0;
	public static final int KIND_C_COMMENT 	= 1;
	public static final int KIND_CPP_COMMENT 	= 2;
	public static final int KIND_STRING 		= 3;
	public static final int KIND_LITERAL 		= 4;	
	public static final int KIND_JD_COMMENT 	= 5;	
	
	public static int cntJavaDoc(String buf,int start) {
	    int pos = start - 1;
	    if(pos < 0) pos = 0;
	    while(pos > 0 && Character.isWhitespace(buf.charAt(pos))){
	       pos--;
	    }
	    // Fewer than two characters remain, too few for a closing star-slash.
	    if(pos < 1) return 0;
	    if(buf.charAt(pos) == '/' && buf.charAt(pos-1) == '*') {
	      pos-=2;
	    }
	    else {
	      return 0;
	    }
	    int ret = 1;
	    while(pos >= 0) {
	      char chr = buf.charAt(pos);
	      // The first slash-star met going backward is the opening; the character after it decides
	      // doc comment versus plain block comment.
	      if(chr == '/' && buf.charAt(pos+1)=='*') {
	        if(buf.charAt(pos+2)!='*') {
	           return 0; 
	        }
	        else {
	           return ret;
	        }
	      }
	      if(chr == '\n') {
	        ret++;
	      } 
	      pos--;
	    }
		return 0;		
	}
	
  /**
   * Passes no member offsets and an inner-class offset of -1 that no line start can equal, so
   * every pended doc line ends up in cCmnt.
   */
  public void processBuffer(String buf,int start, int bufLen){  	
    processBuffer(buf,start,bufLen,new int[0],-1);	
  }

  /**
   * Counts lines from start up to bufLen, clamped to the text length. members holds offsets where
   * member declarations begin and membersEnd the offset of an inner class; doc lines whose next
   * code line starts exactly at one of these go to jdCmntMembers or jdCmntInners.
   */
  public void processBuffer(String buf, int start, int bufLen,int[] members,int membersEnd) {
    int 	kind 		= KIND_NONE;
    boolean isCode 		= false;
    boolean cComment 	= false;
    boolean jdComment 	= false;
    // Doc comment lines seen but not yet attributed; they wait for the next code line.
    int jdPendedLines      	= 0;

    char chr = 0;
    char lastChr = 0;

    int textEnd = buf.length();
    if(textEnd < bufLen) {
    	// clamp to the actual text length
    	bufLen = textEnd;
    }
    // Offset of the first code character on the current line, matched against members and
    // membersEnd.
    int codeStart = 0;
    int endLine  = start;
    
    for(int i = start; i < bufLen; i++) {
       lastChr = chr; 
       chr = buf.charAt(i);
       
       if (kind == KIND_NONE) {

           switch(chr) { 
               case '\'': 
                  if(!isCode) { isCode = true; codeStart = i; }
                  kind = KIND_LITERAL; break;                                      
               case '"': 
                  if(!isCode) { isCode = true; codeStart = i; }
                  kind = KIND_STRING; break; 
               // A star not preceded by a slash is ignored here and does not by itself mark the
               // line as code.
               case '*':
                  if(lastChr!='/') {
                     break;
                  }
                  if(i < bufLen - 1 && buf.charAt(i+1)=='*') {
                     kind = KIND_JD_COMMENT;
                     jdComment = true;
                     // A new doc comment while earlier doc lines are pending means those had no
                     // code after them, so they become block comment lines.
                     if(jdPendedLines>0) {
                         cCmnt+=jdPendedLines;
                         codeOrCmnt+=jdPendedLines;
                         jdPendedLines = 0;
                     }
                     break;
                  } else {
                     kind = KIND_C_COMMENT;
                     cComment = true;                     
                  }  
                  break;                  
                  
               // A second slash starts a line comment; neither slash marks the line as code.
               case '/': 
                  if(lastChr=='/') {
                    kind = KIND_CPP_COMMENT;
                  }
                  break;
              default: 
                 if(!Character.isWhitespace(chr) && !isCode) {
                     isCode= true;
                     codeStart = i;
                 }
                 break;
           } 
       } 

       else if (kind == KIND_STRING || kind == KIND_LITERAL) {
          // A backslash skips the next character, and clearing chr keeps an escaped quote from
          // closing the string.
          if(chr=='\\') {
             i++;
             if(i >= bufLen) break;
             lastChr = 0; chr = 0;
          }
          if (kind == KIND_STRING && chr == '"' || kind == KIND_LITERAL && chr == '\'') {
            kind = KIND_NONE;
          } 
       }
       
       // Also runs in the pass that opened the comment; there lastChr is the slash, so the opening
       // star cannot close it.
       if (kind == KIND_C_COMMENT || kind == KIND_JD_COMMENT) {
          if(kind==KIND_C_COMMENT) {
              cComment = true;
          } else {
              jdComment = true;
          }
          if (lastChr == '*' && chr == '/') {
            kind = KIND_NONE;
          } 
       }

       // Only line breaks, or the last character of the range, go on to the tally.
       if (chr != '\n' && i < bufLen-1) {
           continue;
       }
       // an unterminated last line is only counted at the end of the whole text
       if (chr != '\n' && i < textEnd - 1) {
           break;
       }
       endLine = i+1;
       
       boolean cntCodeOrCmnt = false;
       // A line can land in several counters: code followed by a trailing block comment adds to
       // both code and cCmnt.
       if (kind == KIND_C_COMMENT || cComment) {
          cCmnt++;          
          cntCodeOrCmnt = true;
       }
       if (kind == KIND_JD_COMMENT || jdComment) {
          jdPendedLines++;
       }
       if(kind == KIND_CPP_COMMENT)  {
          cppCmnt++;
          cntCodeOrCmnt = true;          
       }
       if (isCode)  {
          code++;
          cntCodeOrCmnt = true;          
       }
       // Pended doc lines are settled at the next code line, or at the range end with pendEnd set
       // to bufLen.
       if (isCode || (i == bufLen - 1)) {
          int pendEnd = isCode?codeStart:bufLen;          
          if(jdPendedLines > 0) {
              OUTER:
          	  for(int k = 0; k < members.length;k++) {
          	  	if (pendEnd==members[k]) {
          	  	   jdCmntMembers += jdPendedLines;
          	  	   jdPendedLines = 0;
          	  	   break OUTER;          	  	   
          	  	}
          	  }
          	  // Reaching the inner class ends the scan, leaving the rest of the range uncounted.
          	  if(pendEnd==membersEnd){
                 jdCmntInners += jdPendedLines;
                 jdPendedLines = 0; 
                 // stop counting at the inner class
                 break;
              }        	  	
              // Code starting at no listed offset gets its doc lines counted as block comments.
              if(jdPendedLines>0) {
			      cCmnt+=jdPendedLines;
                  codeOrCmnt+=jdPendedLines;
                  jdPendedLines = 0;
              }
          }
       }

       
       // Blank only if no code and no comment of any kind touched the line; a line comment keeps
       // kind set, so it is excluded.
       if (kind == KIND_NONE && !isCode && !cComment && !jdComment) {
          blank++;                              
       }
       
       if(cntCodeOrCmnt) {
         codeOrCmnt++;
       }
       
       jdComment = false;
       cComment  = false;
       isCode    = false;
       // Line comments, strings and literals end at the line break; only block and doc comments
       // carry into the next line.
       if(kind != KIND_C_COMMENT && kind != KIND_JD_COMMENT) {
       		kind = KIND_NONE;
       }       
     }     
     // Doc lines with no code after them count as block comments.
     if (jdPendedLines > 0) {
       cCmnt += jdPendedLines;
       jdPendedLines = 0;
     }     
  } 
	
	/**
	 * processBuffer only adds, so call this between texts that must be counted separately.
	 */
	public void reset() {
		code = 0;
		blank = 0;
		cCmnt = 0;
		cppCmnt = 0;
		jdCmntMembers = 0;
		jdCmntInners = 0;		
		codeOrCmnt = 0;		
	}
	
}
