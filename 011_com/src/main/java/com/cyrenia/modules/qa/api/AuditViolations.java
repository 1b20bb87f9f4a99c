package com.cyrenia.modules.qa.api;

import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTextPositions;

import java.util.Vector;

/**
* Repository to store all violations the audit plugins have detected.
*/
public class AuditViolations{
  /**
  * vector of all audit violations
  */
  private static Vector violations =  new Vector();

  /**
  * add a new audit violation
  *
  * @param plugin AuditPlugin reporting the audit violation
  */
  public static void add(AuditPlugin plugin, SciObject node, SciObject item) {
    // The plugin title is passed as the explanation; positions are then taken from the item
    // itself.
    add(plugin, node, item, plugin.getTitle());
  }


  /**
  * add a new audit violation
  *
  * @param plugin AuditPlugin reporting the audit violation
  * @param node SciObject of the violating node
  * @param item SciObject causing the violation
  * @param pos_start start position of the violation in its file
  * @param pos_end end position of the violation in its file
  */

  public static void add(AuditPlugin plugin, SciObject node, SciObject item, int pos_start, int pos_end) {
    // A null itemName makes addProc take the name or text of the item.
    add(plugin, node, item, pos_start, pos_end, null);
  }

  /**
  * add a new audit violation
  *
  * @param plugin AuditPlugin reporting the audit violation
  * @param node SciObject of the violating node
  * @param item SciObject causing the violation
  * @param pos_start start position of the violation in its file
  * @param pos_end end position of the violation in its file
  * @param itemName name to show in the violation list (if null the name or text of the item is used)
  */

  public static void add(AuditPlugin plugin, SciObject node, SciObject item, int pos_start, int pos_end, String itemName) {
    add(plugin, node, item, pos_start, pos_end, itemName, plugin.getTitle());
  }

  /**
  * add a new audit violation
  *
  * @param plugin AuditPlugin reporting the audit violation
  * @param node SciObject of the violating node
  * @param item SciObject causing the violation
  * @param pos_start start position of the violation in its file
  * @param pos_end end position of the violation in its file
  * @param itemName name to show in the violation list (if null the name or text of the item is used)
  * @param explanation text describing the violation
  */

  public static void add(AuditPlugin plugin, SciObject node, SciObject item, int pos_start, int pos_end, String itemName, String explanation) {
    AuditViolation vio = new AuditViolation();
    // The violation is stored before its fields are set. The vector keeps the reference, so later
    // assignments appear in the list, and an early return leaves the entry in place.
    violations.addElement (vio);

    vio.plugin = plugin;
    vio.severity = plugin.getSeverity();
    vio.abbreviation  = plugin.getAbbreviation();
    vio.explanation   = explanation;

    vio.node  = node;
    vio.item  = item;
    SciFile file = item.getContainingFile();

    String fname = (file == null) ? "" : file.getQualifiedName();
    vio.fileName = fname;

    // Without a source file, or for byte code, positions and line number stay 0 because there is
    // no source text to map.
    if (file == null || fname.endsWith(".class"))
      ;
    else {
      vio.posStart = pos_start;
      vio.posEnd  = pos_end;
      vio.lineNum = Utils.posToLineNum(((SciObject)file).getText(), vio.posStart);
    }
    addProc(vio, node, item, itemName);
  }

  /**
  * add a new audit violation
  *
  * @param plugin AuditPlugin reporting the audit violation
  * @param node SciObject of the violating node
  * @param item SciObject causing the violation
  * @param explanation text describing the violation
  */

  public static void add(AuditPlugin plugin, SciObject node, SciObject item, String explanation) {
    add(plugin, node, item, explanation, null);
  }

  /**
  * add a new audit violation
  *
  * @param plugin AuditPlugin reporting the audit violation
  * @param node SciObject of the violating node
  * @param item SciObject causing the violation
  * @param explanation text describing the violation
  * @param itemName name to show in the violation list (if null the name or text of the item is used)
  */
  public static void add(AuditPlugin plugin, SciObject node, SciObject item, String explanation, String itemName) {

    AuditViolation vio = new AuditViolation();
    violations.addElement (vio);

    vio.plugin = plugin;
    vio.severity = plugin.getSeverity();
    vio.abbreviation  = plugin.getAbbreviation();
    vio.explanation   = explanation;

    vio.node  = node;
    vio.item  = item;
    SciFile file = item.getContainingFile();

    String fname = (file == null) ? "" : file.getQualifiedName();
    vio.fileName = fname;
    if( file == null || fname.endsWith(".class"))
      ;
    else {
      SciTextPositions tp = item.getPositions();
      // Returning here leaves the stored entry with zero positions and empty names, since addProc
      // is not reached.
      if( tp==null )
        return;
      vio.posStart = tp.getStartOffset();
      vio.posEnd  = tp.getEndOffset();

      // For classes, operations and attributes the end is narrowed to the declaration header,
      // stopping before the body or initializer.
      if(item instanceof SciClass || item instanceof SciOperation || item instanceof SciAttribute)
      {
        String text = item.getText();
        int len, idx;
        idx = 0;len = text.length();
        // skip leading line and block comments in any order
        while( true ) {
          if( text.startsWith("//") ) {
            idx = 0;len = text.length();
            while( idx < len && text.charAt(idx) != '\n')
              idx++;
            // A line comment with no newline means the text holds only comment, so there is no
            // header to narrow.
            if( idx >= len )
              return;
            text = text.substring(idx + 1).trim();
            continue;
          }
          if( !text.startsWith("/*") )
            break;
          idx = 0;len = text.length();
          while( idx < len && (text.charAt(idx) != '*' || text.charAt(idx + 1) != '/'))
            idx++;
          if( idx < len )
            text = text.substring(idx + 2);
          else
            return;
          text = text.trim();
        }
        int idx2;
        int idx3;
        if(item instanceof SciAttribute)
          idx2 = text.indexOf('=');
        else
          idx2 = text.indexOf('{');
        idx3 = text.indexOf(';');
        if(idx3 != -1 || idx2 != -1)
        {
          // Take the earlier of ';' and the '=' or '{' that is present, then step one character
          // back. For example, the attribute "int x = 5;" has '=' at 6 and ';' at 9, so the scan
          // starts at 5.
          idx = (idx3 == -1 ? idx2 : idx2 != -1 ? (idx3 <idx2 ? idx3 : idx2) : idx3) - 1;
          // Trailing whitespace before the delimiter is dropped and idx never goes below 1. In the
          // example idx ends at 5, the length of "int x".
          for(; idx > 0 && Character.isWhitespace(text.charAt(idx)); idx--);
          idx++;
          vio.posEnd = vio.posStart + item.getText().lastIndexOf(text) + idx;
        }
      }
      vio.lineNum = Utils.posToLineNum(((SciObject)file).getText(), vio.posStart);
    }
    addProc(vio, node, item, itemName);
  }

  private static void addProc(AuditViolation vio, SciObject entity, SciObject item, String itemName) {
    // The qualified name starts with the node's own name. Nodes of other types keep the empty name
    // and end the walk at once.
    if( entity instanceof SciPackage )
      vio.nodeQName = ((SciPackage) entity).getName();
    else if( entity instanceof SciElement )
      vio.nodeQName = ((SciElement) entity).getName();
    SciClass cls;
    // walk up the containers and prepend their names to the qualified name
    while( true ) {
      // Walk outward: nested classes go to their outer class, top-level classes to their package,
      // members to their class. Each container's name is prepended with a dot.
      if( entity instanceof SciPackage )
        entity = ((SciPackage) entity).getParentPackage();
      else if( entity instanceof SciClass ) {
        cls = ((SciClass) entity).getContainingClass();
        if( cls != null )
          entity = cls;
        else
          entity = ((SciClass) entity).getContainingPackage();
      }
      else if( entity instanceof SciMember )
        entity = ((SciMember) entity).getContainingClass();
      else
        entity = null;
      if( entity == null )
        break;
      if( entity instanceof SciPackage ) {
        // The default package adds no prefix, but its parent is still visited.
        if( !((SciPackage) entity).getName().equals("<default>") )
          vio.nodeQName = ((SciPackage) entity).getName() + "." + vio.nodeQName;
        continue;
      }
      if( entity instanceof SciElement )
        vio.nodeQName = ((SciElement) entity).getName() + "." + vio.nodeQName;
    }

    // An explicit itemName wins and is formatted. Otherwise the element or package name is used,
    // and only other items fall back to their formatted text.
    if(itemName != null)
      vio.itemName = formatItemName(itemName);
    else
    if( item instanceof SciElement )
      vio.itemName = ((SciElement) item).getName();
    else
    if( item instanceof SciPackage )
      vio.itemName = ((SciPackage) item).getName();
    else
      vio.itemName = formatItemName(item.getText());
  }

  /**
   * Same effect as reset(), but only reachable from this package.
   */
  static void cleanup() {
    violations.removeAllElements();
  }

  /**
  * check whether a violation on the given node has already been reported by any other plugin
  *
  * @param node SciObject which may produce a violation
  * @param p AuditPlugin which wants to report a violation on this node
  *
  * @return true if an AuditViolation on this node has already been reported
  */
  public static boolean exists(AuditPlugin p, SciObject node) {
    int end = size();
    for (int i=0 ; i<end; i++) {
      AuditViolation vio = get(i);

      // Both node and plugin are compared by identity, and the asking plugin's own earlier reports
      // are ignored.
      if (p != vio.plugin && node == vio.node)
      return true;
    }
    return false;
  }


  /**
  * Format the item name for the display in the Audit node of the Analyse window
  *
  * @param _itemName text to be formatted as item name
  * @return formatted item name
  */
  public static String formatItemName(String _itemName) {
    String itemName;
    // _itemName must not be null. Shorter texts are cut at their first line break; longer ones are
    // first cut to 100 characters and get "..." appended.
    if (_itemName.length() < 100) {
      int idx = _itemName.indexOf('\n');
      // A line break at position 0 does not count, so the whole text is kept.
      if (idx > 0)
        itemName = _itemName.substring(0, _itemName.charAt(idx - 1) == '\r' ? idx - 1 : idx);              // multi line long
      else
        itemName = _itemName;
    } else {                                                    // >100 characters
      _itemName = _itemName.substring(0,100);
      int idx = _itemName.indexOf('\n');
      if (idx > 0)
        itemName = _itemName.substring(0, _itemName.charAt(idx - 1) == '\r' ? idx - 1 : idx) + "...";      // multi line long
      else
        itemName = _itemName + "...";                           // 1 line long
    }
    return itemName;
  }

  /**
  * get the AuditViolation stored at the given index
  *
  * @param n index of the AuditViolation to get
  * @return AuditViolation stored at the given index
  */
  public static AuditViolation get(int n) {
    return (AuditViolation) violations.elementAt(n);
  }


  /**
  * remove the AuditViolation stored at the given index
  *
  * @param n index of the AuditViolation to remove
  */
  public static void remove(int n) {
    violations.removeElementAt(n);
  }


  /**
  * reset the collection of AuditViolations (clear all AuditViolations)
  */
  public static void reset() {
    violations.removeAllElements();
  }

  /**
  * set the Size of the collection of AuditViolations
  *
  * @param size new size of the AuditViolation collection
  */
  public static void setSize(int size) {
    // Growing the vector pads it with null entries, which get() then returns as null.
    violations.setSize(size);
  }

  /**
  * return the current size of the AuditViolations collection
  *
  * @return number of stored AuditViolations
  */
  public static int size() {
    return violations.size();
  }
}
