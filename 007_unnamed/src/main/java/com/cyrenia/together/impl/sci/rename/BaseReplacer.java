/*
 * Base for replacers: execute decides whether the text between start and end is a match and leaves
 * its result in these fields for the getters. The delete flag makes ClassNameReplacer reject every
 * match.
 */
package com.cyrenia.together.impl.sci.rename;

public abstract class BaseReplacer implements Replacer {
   public String myOldString;
   public String myNewString;
   public int    myStartIndex;
   public int    myEndIndex;
   public boolean myIsToDeleteSymbol = false;

   public BaseReplacer() {
   }

   public abstract boolean execute(String text, int start, int end);

   public int getEndIndex() {
      return myEndIndex;
   }

   public String getNewString() {
      return myNewString;
   }

   public String getOldString() {
      return myOldString;
   }

   public int getStartIndex() {
      return myStartIndex;
   }

   public boolean isToDeleteSymbol() {
      return myIsToDeleteSymbol;
   }

   public void setToDeleteSymbol(boolean toDeleteSymbol) {
      myIsToDeleteSymbol = toDeleteSymbol;
   }

}
