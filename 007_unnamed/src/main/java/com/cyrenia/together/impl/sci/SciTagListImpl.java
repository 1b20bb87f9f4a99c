/*
 * Presents the tags of one SciSymbol as a SciTagList, reading and editing them through the
 * Namespace returned by that symbol's getAskSymbol. Lookups, value reads, pastes and enumerations
 * all go back to that Namespace, and each AskTag handed out is wrapped by SciTagBase.create
 * together with the owning symbol. Edits that change the Namespace call markModified on the symbol
 * afterwards. When the symbol or its ask symbol is null, getTag, getTagValue and getText return
 * null and tags() yields an empty enumeration.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciTagEnumerationAdapter;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.AskTag;
import unnamed.Namespace;

public class SciTagListImpl implements SciTagList {
  /**
   * Owning symbol, passed to every tag wrapper this list creates and the object that markModified
   * marks.
   */
  public SciSymbol mySciSymbol;

  public SciTagListImpl(SciSymbol sciSymbol) {
    mySciSymbol = sciSymbol;
  }

  /**
   * A paste is allowed only for a SciTag source, an anchor that is null or a SciTagBase, and a
   * symbol that is not read-only. paste relies on these checks before it casts source and anchor.
   */
  public boolean canPaste(SciObject source, SciObject anchor, boolean after) {
    if (!(source instanceof SciTag)) {
      return false;
    }
    if (anchor != null && !(anchor instanceof SciTagBase)) {
      return false;
    }
    if (mySciSymbol.isReadOnly()) {
      return false;
    }
    return true;
  }

  public boolean canSetTagValue(String tagName) {
    if (mySciSymbol.isReadOnly()) {
      return false;
    }
    return true;
  }

  /**
   * Null-safe access to the symbol's ask symbol; callers treat a null result as having no tags.
   */
  private final SourceSymbol getAskSymbol() {
    return mySciSymbol == null ? null : mySciSymbol.getAskSymbol();
  }

  public SciTag getTag(String tagName) {
    Namespace namespace = getAskSymbol();
    AskTag askTag = (namespace == null) ? null : namespace.findEntry(tagName);
    if (askTag == null) {
      return null;
    }

    return SciTagBase.create(mySciSymbol, askTag);
  }

  public String getTagValue(String tagName) {
    Namespace namespace = getAskSymbol();
    return (namespace == null) ? null : namespace.resolveName(tagName);
  }

  public String getText() {
    Namespace namespace = getAskSymbol();
    return (namespace == null) ? null : namespace.getScopeName();
  }

  public void markModified() {
    ((SciObjectBase) mySciSymbol).markModified();
  }

  public SciObjectEnumeration objects() {
    return tags();
  }

  public SciObject paste(SciObject source, SciObject anchor, boolean after) {
    if (!canPaste(source, anchor, after)) {
      Diagnostic.trace("can not paste!");
      return null;
    }

    // A null anchor leaves askAnchor null for addEntry, and canPaste has already ruled out any
    // other anchor type.
    AskTag askAnchor = null;
    if (anchor instanceof SciTagBase) {
      askAnchor = ((SciTagBase) anchor).getAskTag();
    }

    Namespace namespace = getAskSymbol();
    AskTag newAskTag = (namespace == null) ? null : namespace.addEntry(askAnchor, after, ((SciTag) source).getName(), ((SciTag) source).getValue());
    // If there is no Namespace or addEntry returns null, the paste ends with null and the symbol
    // is not marked modified.
    if (newAskTag == null) {
      return null;
    }

    markModified();
    return SciTagBase.create(mySciSymbol, newAskTag);
  }

  public void setTagValue(String tagName, String tagValue) {
    if (!canSetTagValue(tagValue)) {
      Diagnostic.trace("can not setTagValue!");
      return;
    }

    // A value equal to the current one by Comparing.equal returns early, so the symbol is not
    // marked modified.
    if (Comparing.equal(mySciSymbol.getAskSymbol().resolveName(tagName), tagValue)) {
      return;
    }

    Namespace namespace = getAskSymbol();
    if (namespace != null) {
      namespace.findEntryIn(tagName, tagValue);
      markModified();
    }
  }

  /**
   * The Namespace's entry enumeration is fetched once, when the adapter is built. Each AskTag is
   * wrapped only as nextSciTag is called, and a missing Namespace gives EmptyEnumeration.
   */
  public SciTagEnumeration tags() {
    return new SciTagEnumerationAdapter() {
      public Enumeration myEnum;

      {
        Namespace namespace = getAskSymbol();
        myEnum = namespace == null
            ? EmptyEnumeration.getInstance()
            : namespace.getEntries();
      }

      public boolean hasMoreElements() {
        return myEnum.hasMoreElements();
      }

      public SciTag nextSciTag() {
        return SciTagBase.create(mySciSymbol, (AskTag) myEnum.nextElement());
      }
    };
  }

  /**
   * Keeps only entries whose tag name equals tagName, and a null tagName matches only null names.
   * The initializer fetches the first match, and one match is always held ahead in current, so
   * hasMoreElements is just a null check.
   */
  public SciTagEnumeration tags(final String tagName) {
    return new SciTagEnumerationAdapter() {
      public Enumeration myEnum;
      public AskTag current;

      {
        myEnum = mySciSymbol.getAskSymbol().getEntries();
        current = nextAskTag();
      }

      public boolean hasMoreElements() {
        return current != null;
      }

      // Returns the next tag whose name equals tagName, or null when none is left.
      private AskTag nextAskTag() {
        while (myEnum.hasMoreElements()) {
          AskTag askTag = (AskTag) myEnum.nextElement();
          String s = askTag.getTagName();
          if ((s == null && tagName == null) || (s != null && s.equals(tagName))) {
            return askTag;
          }
        }
        return null;
      }

      public SciTag nextSciTag() {
        AskTag askTag = current;
        current = nextAskTag();
        return SciTagBase.create(mySciSymbol, askTag);
      }
    };
  }
}
