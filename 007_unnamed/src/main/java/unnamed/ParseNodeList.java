package unnamed;

import java.util.Enumeration;

/****************************************

A container class for nodes. Manipulating nodes is
done through this class.

*/

public final class ParseNodeList {
  /** The number of node lists made, for the parser's clean-up trace. */
  public static int count;

  public ParseNodeList() {
    initEmpty();
    count++;
  }

  public void initEmpty() {
    // The sentinel links to itself in both directions when the list is empty, so every loop in
    // this class can stop at the sentinel instead of testing for null.
    sentinel.next = sentinel.prev = sentinel;
  }

  /**
   * An empty list returns at once, since relinking its sentinel would splice the sentinel itself
   * into the other ring.
   */
  public void moveToEnd(ParseNode nodelist) {
    if (isEmpty())
      return;
    // Splices this list's nodes in right after nodelist. The sentinel is then reset, so the nodes
    // now belong only to the other ring.
    nodelist.next.prev = sentinel.prev;
    sentinel.prev.next = nodelist.next;
    nodelist.next = sentinel.next;
    sentinel.next.prev = nodelist;
    initEmpty(); // clear old list
  }

  public void moveToStart(ParseNode nodelist) {
    if (isEmpty())
      return;
    // Splices this list's nodes in right before nodelist, keeping their order.
    nodelist.prev.next = sentinel.next;
    sentinel.next.prev = nodelist.prev;
    nodelist.prev = sentinel.prev;
    sentinel.prev.next = nodelist;
    initEmpty(); // clear old list
  }

  public boolean isEmpty() {
    return sentinel.next == sentinel;
  }

  public boolean containsFlagged() {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (p.isReadOnly()) return true;
      ParseNodeList nl = p.getChildList();
      if (nl != null && nl.containsFlagged()) return true;
    }
    return false;
  }

  public boolean containsFlaggedFrom(ParseNode from) {
    for (ParseNode p = from; p != sentinel; p = p.next) {
      if (p.isReadOnly()) return true;
      ParseNodeList nl = p.getChildList();
      if (nl != null && nl.containsFlagged()) return true;
    }
    return false;
  }

  public void spliceIn(ParseNode after, ParseNodeList nodes2) {
    // The last node of this list is remembered before the sentinel is relinked, because
    // sentinel.prev is overwritten on the next line.
    ParseNode sentinel2 = this.sentinel.prev;
    // Everything from after to the end of nodes2 becomes the tail of this list, and this list's
    // old tail goes in front of after. The two swap tails.
    this.sentinel.prev = nodes2.sentinel.prev;
    this.sentinel.prev.next = this.sentinel;
    sentinel2.next = after;

    nodes2.sentinel.prev = after.prev;
    nodes2.sentinel.prev.next = nodes2.sentinel;
    after.prev = sentinel2;
  }

  /**
   * Moves all nodes following the given node into the given list,
   * replacing its links. The given node becomes the last node of this list.
   */
  public void insertBefore(ParseNode before, ParseNodeList nl) {
    ParseNode next = before.next;
    // Order matters: before.next is read before it is overwritten, or the moved run would be lost.
    nl.sentinel.next = next;
    nl.sentinel.prev = sentinel.prev;
    next.prev = nl.sentinel;

    // before becomes the last node of this list, and its old tail is appended to nl's run so that
    // both lists stay closed rings.
    before.next = sentinel;
    sentinel.prev.next = nl.sentinel;
    sentinel.prev = before;
  }

  public void addFirst(ParseNode node) {
    sentinel.next.prev = node;
    node.next = sentinel.next;
    node.prev = sentinel;
    sentinel.next = node;
  }

  public void addLast(ParseNode node) {
    sentinel.prev.next = node;
    node.prev = sentinel.prev;
    node.next = sentinel;
    sentinel.prev = node;
  }

  public void appendList(ParseNodeList append) {
    if (append.isEmpty())
      return;
    // The nodes of append move, not copies. append is emptied so that two sentinels never share
    // the same nodes.
    sentinel.prev.next = append.sentinel.next;
    append.sentinel.next.prev = this.sentinel.prev;
    sentinel.prev = append.sentinel.prev;
    append.sentinel.prev.next = this.sentinel;
    append.initEmpty(); // clear old list
  }

  public void unwrapNested() {
    for (ParseNode node = getFirst(); node!=sentinel; node = node.next) {
      ParseNodeList cl = node.getChildList();
      if (cl != null) {
        // The previous node is saved before unlinking, since it is the anchor the child nodes are
        // moved in after.
        ParseNode before = node.prev;
        cl.unwrapNested();
        node.unlink();
        // Iteration resumes from the last moved child, so the next step visits the node that
        // followed the container. Children that are themselves containers were already flattened
        // by the recursive call.
        node = cl.isEmpty() ? before : cl.getLast();
        cl.moveToEnd(before);
      }
    }
  }

  /**
   * Sets the contents of this list to the given one.
   */
  public void setContents(ParseNodeList nl) {
    // Old nodes are removed one by one before the links of nl's nodes are taken over. nl ends
    // empty.
    removeAll();
    if (nl.isEmpty())
      initEmpty();
    else {
      sentinel.next = nl.sentinel.next;
      sentinel.prev = nl.sentinel.prev;
      sentinel.next.prev = sentinel;
      sentinel.prev.next = sentinel;
      nl.initEmpty();
    }
  }

  /**
   * Moves the nodes in the given range behind the given node, keeping
   * their order.
   */
  public static void moveRange(ParseNode p1, ParseNode p2, ParseNode dest) {
    // The range is inclusive of p2, and p1 must reach p2 by following next links, or the loop runs
    // past the end.
    p2 = p2.getNext();
    while (p1 != p2) {
      ParseNode n = p1;
      p1 = p1.getNext();
      n.unlink();
      // dest moves forward after each insert, so the nodes keep their original order after the
      // starting dest.
      n.insertAfter(dest);
      dest = n;
    }
  }

  public ParseNode findNextBreak(ParseNode p) {
    for (;;p = p.getNext()) {
      int ty = p.getType();
      // Types 9 and 100 or above end the search as a break. Any other type of 4 or more ends it
      // with null. Lower types are skipped, and with no end test the loop relies on a terminating
      // type being met.
      if (ty == 9 || ty >= 100)
        return p;
      if (ty >= 4 || ty == 4)
        return null;
    }
  }

  public void removeUntil(ParseNode other) {
    while (!isEmpty() && getFirst() != other)
      getFirst().remove();
  }

  public void removeAll() {
    while (!isEmpty())
      getFirst().remove();
  }

  public void updateAll() {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      p.update();
  }

  public void resetSentinel() {
    sentinel = new EofToken();
    initEmpty();
  }

  public void activateAll() {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      p.activate();
  }

  public void setScopeAll(Scope s) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      p.setOuterScope(s);
  }

  public void normalizeAll() {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      p.normalize();
  }

  public Enumeration nodes() {
    return new Enumeration() {
      ParseNodeList nl = ParseNodeList.this;
      ParseNode current = nl.getFirst();

      public boolean hasMoreElements() {
        return current != nl.sentinel;
      }
      public Object nextElement() {
        ParseNode n = current;
        current = current.next;
        return n;
      }
    };
  }

  public Enumeration nodesOfType(final int type) {
    return new Enumeration() {
      ParseNodeList nl = ParseNodeList.this;
      // started means p must still be advanced to a match; hasMoreElements clears it so that a
      // repeated call does not skip the node already found.
      boolean started = true;
      ParseNode p = nl.getFirst();

      public boolean hasMoreElements() {
        if (started) {
          for (; p != nl.sentinel; p = p.next) {
            if (p.getType() == type)
              return true;
          }
          started = false;
        }
        return p != nl.sentinel;
      }
      public Object nextElement() {
        if (started) {
          // If there is no match, this returns null instead of throwing NoSuchElementException.
          if (!hasMoreElements())
            return null;
        }
        else
          started = true;
        ParseNode n = p;
        p = p.next;
        return n;
      }
    };
  }

  public Enumeration markedNodes() {
    return new Enumeration() {
      ParseNodeList nl = ParseNodeList.this;
      ParseNode current = nl.getFirst();

      public boolean hasMoreElements() {
        // Only nodes of type 5 are yielded; nextElement relies on hasMoreElements having been
        // called first to skip the others.
        while (current != nl.sentinel) {
          if (current.getType() == 5)
            return true;
          current = current.getNext();
        }
        return false;
      }
      public Object nextElement() {
        ParseNode n = current;
        current = current.getNext();
        return n;
      }
    };
  }

  /**
   * Removes all nodes between p1 and p2, not including p1 or p2
   * themselves. Stops at the first node of type 4.
   */
  public static void removeBetween(ParseNode p1, ParseNode p2) {
    if (p1 == p2)
      return;
    ParseNode p = p1.next;
    // Removal also stops early at a type 4 node, leaving it and everything after it in place.
    while (p != p2 && p.getType() != 4) {
      ParseNode n = p;
      p = p.next;
      n.remove();
    }
  }

  /**
   * Removes the nodes from p1 up to and including p2. Stops at the
   * first node of type 4.
   */
  public static void removeBetweenReverse(ParseNode p1, ParseNode p2) {
    ParseNode p = p2.next;
    // Removes from p1 through p2 inclusive, unless a type 4 node is met first.
    while (p1 != p && p1.getType() != 4) {
      ParseNode n = p1;
      p1 = p1.next;
      n.remove();
    }
  }

  public Object clone() {
    ParseNodeList nl = new ParseNodeList();
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      nl.addLast((ParseNode)p.clone());
    return nl;
  }

  public Object copyVisible() {
    ParseNodeList nl = new ParseNodeList();
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (!p.isHidden()) {
        ParseNode cl = (ParseNode)p.clone();
        // The copies get width 0, unlike copyNonHidden, which keeps the widths.
        cl.setWidth(0);
        nl.addLast(cl);
      }
    }
    return nl;
  }

  public Object copyNonHidden() {
    ParseNodeList nl = new ParseNodeList();
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (!p.isHidden())
        nl.addLast((ParseNode)p.clone());
    }
    return nl;
  }

  /**
   * Clones the node list and resets the cloned nodes.
   */
  public ParseNodeList copyAndReset() {
    ParseNodeList nl = new ParseNodeList();
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      ParseNode cl = (ParseNode)p.clone();
      cl.normalize();
      nl.addLast(cl);
    }
    return nl;
  }

  /**
   * Unlinks p1 through p2 inclusive into a new list, in order. p2 must be reachable forward from
   * p1.
   */
  public ParseNodeList cutRange(ParseNode p1, ParseNode p2) {
    ParseNodeList nl = new ParseNodeList();
    ParseNode p = p2.getNext();
    while (p1 != p) {
      ParseNode n = p1;
      p1 = p1.getNext();
      n.unlink();
      nl.addLast(n);
    }
    return nl;
  }

  public final void finalize() {
  }

  /**
   * Dispose of all content recursively.
   */
  public void dispose() {
    for (ParseNode node = getFirst(); node != sentinel;) {
      ParseNodeList cl = node.getChildList();
      if (cl != null) {
        cl.dispose();
      }
      ParseNode next = node.next;
      // Each node is pointed at this sentinel before afterDetach is called on it.
      node.prev = node.next = sentinel;
      node.afterDetach();
      node = next;
    }
    initEmpty();
  }

  public ParseNode getFirst() {
    return sentinel.next;
  }

  public ParseNode getEnd() {
    return sentinel;
  }

  public ParseNode getLast() {
    return sentinel.prev;
  }

  public ParseNode findAtOffset(Point2 pt) {
    for (ParseNode p = getFirst();p != sentinel; p = p.next) {
      // Nodes are matched by comparing pt.x against pt.y as widths accumulate into pt.x, so pt is
      // changed by the call.
      if (pt.x >= pt.y) {
        return p;
      }
      ParseNodeList nl = p.getChildList();
      if (nl != null) {
        ParseNode n = nl.findAtOffset(pt);
        if (n != null) {
          return n;
        }
      }
      else
        pt.x += p.getWidth();
    }
    return null;
  }

  /**
   * Finds the node of this list that corresponds to the given node of
   * the other list, skipping the hidden nodes of the other list.
   */
  public ParseNode correspondingNode(ParseNodeList that, ParseNode n) {
    // A hidden node in that list has no counterpart here, so mine only advances past visible
    // nodes. Example: with that = [A, hidden H, B], B maps to the second node here.
    ParseNode aux = that.getFirst(), mine = getFirst();
    for (; aux != that.sentinel; aux = aux.next) {
      if (aux == n)
        return mine;
      if (!aux.isHidden())
        mine = mine.next;
    }
    return null;
  }

  public ParseNode findFirstOfType(int type) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (p.getType() == type)
        return p;
    }
    return null;
  }

  public ParseNode findFirstOfTwo(int type1, int type2) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (p.getType() == type1)
        return p;
      if (p.getType() == type2)
        break;
    }
    return null;
  }

  public ParseNode findFirstOfThree(int type1, int type2, int type3) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (p.getType() == type1)
        return p;
      if (p.getType() == type2 || p.getType() == type3)
        break;
    }
    return null;
  }

  /**
   * Iterates until end node.
   */
  public ParseNode findTypeAfter(ParseNode p, int type) {
    // The null test also ends the walk when p was detached with null links.
    for (p = p.next; p != null && p != sentinel; p = p.next) {
      if (p.getType() == type)
        return p;
    }
    return null;
  }

  /**
   * Iterates until end node.
   */
  public ParseNode findTypeAfterTwo(ParseNode p, int sthg, int stop) {
    for (p = p.next; p != null && p != sentinel; p = p.next) {
      if (p.getType() == sthg)
        return p;
      if (p.getType() == stop)
        break;
    }
    return null;
  }

  /**
   * Iterates until end node.
   */
  public ParseNode findTypeAfterThree(ParseNode p, int sthg, int stop1, int stop2) {
    for (p = p.next; p != null && p != sentinel; p = p.next) {
      if (p.getType() == sthg)
        return p;
      if (p.getType() == stop1 || p.getType() == stop2)
        break;
    }
    return null;
  }

  /**
   * Iterates until end node.
   */
  public ParseNode findTypeAfterFive(ParseNode p, int sthg, int stop1, int stop2, int stop3, int stop4) {
    for (p = p.next; p != null && p != sentinel; p = p.next) {
      if (p.getType() == sthg)
        return p;
      if (p.getType() == stop1 || p.getType() == stop2 || p.getType() == stop3 || p.getType() == stop4)
        break;
    }
    return null;
  }

  // backward search
  public ParseNode findLastOfType(int type) {
    for (ParseNode p = getLast(); p != sentinel; p = p.prev) {
      if (p.getType() == type)
        return p;
    }
    return null;
  }

  // backward search
  public ParseNode findLastOfTwo(int type1, int type2) {
    for (ParseNode p = getLast(); p != sentinel; p = p.prev) {
      if (p.getType() == type1)
        return p;
      if (p.getType() == type2)
        break;
    }
    return null;
  }

  // backward search
  public ParseNode findLastOfThree(int type1, int type2, int type3) {
    for (ParseNode p = getLast(); p != sentinel; p = p.prev) {
      if (p.getType() == type1)
        return p;
      if (p.getType() == type2 || p.getType() == type3)
        break;
    }
    return null;
  }

  /**
   * Iterates until start node.
   */
  public ParseNode findPrevOfType(ParseNode p, int type) {
    for (p = p.getPrev(); p != null && p != sentinel; p = p.prev) {
      if (p.getType() == type)
        return p;
    }
    return null;
  }

  /**
   * Iterates until start node.
   */
  public ParseNode findPrevOfTwo(ParseNode p, int sthg, int stop) {
    for (p = p.getPrev(); p != null && p != sentinel; p = p.prev) {
      if (p.getType() == sthg)
        return p;
      if (p.getType() == stop)
        break;
    }
    return null;
  }

  /**
   * Iterates until start node.
   */
  public ParseNode findPrevOfThree(ParseNode p, int sthg, int stop1, int stop2) {
    for (p = p.getPrev(); p != null && p != sentinel; p = p.prev) {
      if (p.getType() == sthg)
        return p;
      if (p.getType() == stop1 || p.getType() == stop2)
        break;
    }
    return null;
  }

  /**
   * Iterates until start node.
   */
  public ParseNode findPrevOfFive(ParseNode p, int type1, int type2, int type3, int stop1, int stop2) {
    for (p = p.getPrev(); p != null && p != sentinel; p = p.prev) {
      if (p.getType() == type1 || p.getType() == type2 || p.getType() == type3)
        return p;
      if (p.getType() == stop1 || p.getType() == stop2)
        break;
    }
    return null;
  }

  /**
   * Iterates until start node.
   */
  public ParseNode findPrevOfFiveStop(ParseNode p, int sthg1, int sthg2, int sthg3, int stop1, int stop2) {
    for (p = p.getPrev(); p != null && p != sentinel; p = p.prev) {
      if (p.getType() == sthg1)
        return p;
      // Here sthg2 and sthg3 act as stop types, not matches.
      if (p.getType() == stop2 || p.getType() == stop1 || p.getType() == sthg3 || p.getType() == sthg2)
        break;
    }
    return null;
  }

  /**
   * Flattens the given hierarchy and stores it in a list.
   */
  public static void flattenInto(ParseNode start, ParseNode end, ParseNodeList flat) {
    end = end.getNext();
    for (ParseNode n = start; n != end; n = n.getNext()) {
      ParseNodeList cnl = n.getChildList();
      if (cnl == null) {
        // Only visible leaves of type 4 or more are copied; container nodes contribute their
        // flattened children.
        if (!n.isHidden() && n.getType() >= 4)
          flat.addLast((ParseNode)n.clone());
      }
      else
        flattenInto(cnl.getFirst(), cnl.getLast(), flat);
    }
  }

  /**
   * Returns a flat list with copies of the visible content nodes.
   */
  public ParseNodeList flatten() {
    ParseNodeList flat = new ParseNodeList();
    flattenInto(getFirst(), getLast(), flat);
    return flat;
  }

  public static char[] extractChars(ParseNode start, ParseNode end) {
    int totlen = 0;
    end = end.next;
    // Both passes stop at a type 4 node as well as after end, so the array size and the writes
    // agree.
    for (ParseNode n = start; n.getType() != 4 && n != end; n = n.next) {
      if (!n.isHidden())
        totlen += n.getWidth();
    }
    // The first pass sizes the array exactly, so writeTo must write exactly getWidth characters.
    char[] text = new char[totlen];
    int offs = 0;
    for (ParseNode n = start; n.getType() != 4 && n != end; n = n.next) {
      if (!n.isHidden()) {
        n.writeTo(text, offs);
        offs += n.getWidth();
      }
    }
    return text;
  }

  public static char[] extractContentChars(ParseNode start, ParseNode end) {
    int totlen = 0;
    end = end.next;
    for (ParseNode n = start; n.getType() != 4 && n != end; n = n.next) {
      if (n.getType() >= 4 && !n.isHidden())
        totlen += n.getWidth();
    }
    char[] text = new char[totlen];
    int offs = 0;
    for (ParseNode n = start; n.getType() != 4 && n != end; n = n.next) {
      if (n.getType() >= 4 && !n.isHidden()) {
        n.writeTo(text, offs);
        offs += n.getWidth();
      }
    }
    return text;
  }

  /**
   * Returns the total width of the visible content nodes in front of
   * the given node.
   */
  public int getWidthBefore(ParseNode end) {
    int len = 0;
    for (ParseNode n = getFirst(); n != sentinel && n != end; n = n.next) {
      if (n.getType() >= 4 && !n.isHidden())
        len += n.getWidth();
    }
    return len;
  }

  /**
   * Returns the total width of the visible nodes in front of the
   * given node.
   */
  public int getVisibleWidthBefore(ParseNode end) {
    int len = 0;
    for (ParseNode n = getFirst(); n != sentinel && n != end; n = n.next) {
      if (!n.isHidden())
        len += n.getWidth();
    }
    return len;
  }

  public int getContentLength() {
    int totlen = 0;
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (p.getType() >= 4 && !p.isHidden())
        totlen += p.getWidth();
    }
    return totlen;
  }

  public int getLength() {
    int totlen = 0;
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      ParseNodeList nl = p.getChildList();
      if (nl == null) {
        // Markers take no width here; nested lists add their own length, matching what writeChars
        // emits.
        if (!p.isMarker())
          totlen += p.getWidth();
      }
      else
        totlen += nl.getLength();
    }
    return totlen;
  }

  public int getVisibleWidth() {
    int w = 0;
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (!p.isHidden())
        w += p.getWidth();
    }
    return w;
  }

  /**
   * Finds starting offset of node. Assumes that position to search
   * for is already in the subtree of this hierarchy.
   */
  public int offsetOf(ParseNode pt) {
    // The search state lives in static fields, so two offsetOf calls running at the same time on
    // any lists would overwrite each other.
    position = 0;
    target = pt;
    // Returns -1 when the target is not in this hierarchy. Example: leaf widths 3 and 5 ahead of
    // the target give 8.
    int pos = findTarget() ? position : -1;
    target = null;
    return pos;
  }

  public static int position;
  public static ParseNode target;
  public static int counter = 0;

  /**
   * Detects if a node does change the position even if hidden.
   * This is the case if from the hidden node comes markers.
   */
  private boolean isPinned(ParseNode node) {
    if (node.isMarker())
      return true;
    ParseNodeList nl = node.getChildList();
    if (nl == null)
      return false;
    return isPinned(nl.getFirst());
  }

  private boolean findTarget() {
    // savedPos holds the position from before the previous node, and only when that node was
    // hidden; it is -1 otherwise.
    int savedPos = -1;
    for (ParseNode node = getFirst(); node != sentinel; node = node.next) {
      if (node == target) {
        // When the target is pinned, it reports the position before the preceding hidden node, not
        // the one after it.
        if (isPinned(node) && savedPos != -1)
          position = savedPos;
        return true;
      }
      boolean hidden = node.isHidden();
      savedPos = hidden ? position : -1;
      ParseNodeList nl = node.getChildList();
      if (nl == null) {
        if (!node.isMarker())
          position += node.getWidth();
      }
      else if (hidden)
        position += nl.getLength();
      else {
        if (nl.findTarget()) {
          if (isPinned(node) && savedPos != -1)
            position = savedPos;
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Writes character data for all the nodes in this hierarchy directly
   * to the given char array starting at the given offset.
   */
  public void writeChars(char[] text, int offs) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      ParseNodeList nl = p.getChildList();
      if (nl == null) {
        if (!p.isMarker()) {
          p.writeTo(text, offs);
          offs += p.getWidth();
        }
      }
      else {
        nl.writeChars(text, offs);
        // offs advances by getLength of the child list, the same count writeChars writes for it.
        offs += nl.getLength();
      }
    }
  }

  public void writeVisibleChars(char[] text, int offs) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (!p.isHidden()) {
        p.writeTo(text, offs);
        offs += p.getWidth();
      }
    }
  }

  public void writeContentChars(char[] text, int offs) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      if (p.getType() >= 4 && !p.isHidden()) {
        p.writeTo(text, offs);
        offs += p.getWidth();
      }
    }
  }

  public void writeCharsUntil(char[] text, int offs, ParseNode stop_at) {
    for (ParseNode p = getFirst(); p != sentinel && p!=stop_at; p = p.next) {
      if (p.getType() >= 4 && !p.isHidden()) {
        p.writeTo(text, offs);
        offs += p.getWidth();
      }
    }
  }

  /**
   * Returns the text of all nodes. A run of non-content nodes is
   * written as a single space; text ends at a node of type 4.
   */
  public String getText() {
    StringBuffer sb = new StringBuffer();
    ParseNode p = getFirst();
    while (p != sentinel) {
      ParseNodeList nl = p.getChildList();
      if (nl != null) {
        sb.append(nl.getText());
        p = p.next;
        continue;
      }
      if (p.getType() >= 4 && p.getType() != 16 && p.getType() != 1) {
        if (!p.isHidden())
          sb.append(p.toString());
        p = p.next;
        continue;
      }
      // skip the whole run of non-content nodes
      do {
        p = p.next;
      } while (p.getType() < 4 || p.getType() == 16 || p.getType() == 1);
      if (p.getType() == 4)
        break;
      sb.append(' ');
    }
    return sb.toString();
  }

  /** The text from the first node up to the first of the type (all of it when there is none). */
  public String getTextUpTo(int type) {
    ParseNode end = findFirstOfType(type);
    return getTextRange(getFirst(), end == null ? getEnd() : end);
  }

  public String getTextRange(ParseNode start, ParseNode end) {
    StringBuffer sb = new StringBuffer();
    ParseNode p = start;
    while (p != end) {
      ParseNodeList nl = p.getChildList();
      if (nl != null) {
        sb.append(nl.getText());
        p = p.next;
        continue;
      }
      if (p.getType() >= 4 && p.getType() != 16 && p.getType() != 1) {
        if (!p.isHidden())
          sb.append(p.toString());
        p = p.next;
        continue;
      }
      // skip the whole run of non-content nodes
      do {
        p = p.next;
      } while (p != end && (p.getType() < 4 || p.getType() == 16 || p.getType() == 1));
      // Stopping on end ends the text without a separator space.
      if (p.getType() == 4 || p == end)
        break;
      sb.append(' ');
    }
    return sb.toString();
  }

  public EofToken sentinel = new EofToken();

  public static void checkRange(ParseNode p1, ParseNode p2, Object key) {
    ParseNodeList nl;
    while (true) {
      nl = p1.getChildList();
      if (nl == null)
        break;
      // Descends to the innermost last leaf of p1 and the innermost first leaf of p2, and throws
      // only when both are read-only.
      p1 = nl.getLast();
    }
    while (true) {
      nl = p2.getChildList();
      if (nl == null)
        break;
      p2 = nl.getFirst();
    }
    if (p2.isReadOnly() && p1.isReadOnly())
      throw new ReadOnlyTokenException(key);
  }

  public static void checkAround(AbstractNode n, Object key) {
    ParseNodeList nl = n.getChildList();
    if (nl.getFirst().isReadOnly() && n.getPrev().isReadOnly()) 
      throw new ReadOnlyTokenException(key);
  }

  public static void checkAroundBoth(AbstractNode n, Object key) {
    ParseNodeList nl = n.getChildList();
    if ((nl.getFirst().isReadOnly() && n.getPrev().isReadOnly()) || 
        (nl.getLast().isReadOnly() && n.getNext().isReadOnly())) 
      throw new ReadOnlyTokenException(key);
  }

  public ParseNode contains(ParseNode p1) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      if (p == p1)
        return p;
    return null;
  }

  public static void checkNode(ParseNode n, Object key) {
    ParseNodeList nl = n.getChildList();
    if (nl != null)
      nl.checkNoFlags(key);
    else if (n.isReadOnly())
      throw new ReadOnlyTokenException(key);
  }

  public static void checkRangeFlag(ParseNode p1, ParseNode p2, Object key) {
    p2 = p2.next;
    boolean all = true;
    while (p1 != p2) {
      // Throws only when every node in the inclusive range is read-only. A single writable node
      // lets the edit through.
      all &= p1.isReadOnly();
      p1 = p1.next;
    }
    if (all)
      throw new ReadOnlyTokenException(key);
  }

  public static void checkAnyFlag(ParseNode p1, ParseNode p2, Object key) {
    p2 = p2.next;
    while (p1 != p2) {
      if (p1.isReadOnly())
        throw new ReadOnlyTokenException(key);
      p1 = p1.next;
    }
  }

  public void checkNoFlags(Object key) {
    if (containsFlagged())
      throw new ReadOnlyTokenException(key);
  }

  public boolean isSimpleBetween(ParseNode start, ParseNode end) {
    boolean simple = true;
    for (ParseNode p = start.getNext(); p != sentinel && p != end; p = p.getNext()) {
      // Types 0 to 3 count as simple. The start and end nodes themselves are not checked.
      if (p.getType() > 3) {
        simple = false;
        break;
      }
    }
    return simple;
  }

  public static void checkFollowing(ParseNode n, Object key) {
    if (n.isReadOnly())
      throw new ReadOnlyTokenException(key);
    ParseNode p = n.next;
    // Scans forward over non-content nodes up to and including the first content node, throwing if
    // any is read-only. A type 4 node stops the scan.
    while (p.getType() != 4) {
      if (p.isReadOnly())
        throw new ReadOnlyTokenException(key);
      if (p.getType() >= 4)
        break;
      p = p.next;
    }
  }

  public static void checkPreceding(ParseNode n, Object key) {
    if (n.isReadOnly())
      throw new ReadOnlyTokenException(key);
    ParseNode p = n.prev;
    while (p.getType() != 4) {
      if (p.isReadOnly())
        throw new ReadOnlyTokenException(key);
      if (p.getType() >= 4)
        break;
      p = p.prev;
    }
  }

    public void normalizeEnds() {
        // Strips leading and trailing nodes of type below 4. The sentinel must have type 4 or
        // above, or this would also remove the sentinel.
        while (sentinel.next.getType() < 4) {
            sentinel.next.remove();
        }
        while (sentinel.prev.getType() < 4) {
            sentinel.prev.remove();
        }
    }
  // Other names the parsers and scopes use for the searches above.

  /** The first node of the list (where a parser starts reading). */
  public ParseNode getHead() {
    return getFirst();
  }

  public ParseNode getTail() {
    return getLast();
  }

  public ParseNode last() {
    return getLast();
  }

  public void append(ParseNode node) {
    addLast(node);
  }

  public void add(ParseNode node) {
    addLast(node);
  }

  public void prepend(ParseNode node) {
    addFirst(node);
  }

  /** Same as findFirstOfType. */
  public ParseNode findFirst(int type) {
    return findFirstOfType(type);
  }

  /** Same as findFirstOfType. */
  public ParseNode find(int type) {
    return findFirstOfType(type);
  }

  /** Same as findFirstOfType. */
  public ParseNode findByKind(int type) {
    return findFirstOfType(type);
  }

  /** The first child node of the given type (same as findFirstOfType). */
  public ParseNode getChild(int type) {
    return findFirstOfType(type);
  }

  /** Same as findLastOfType. */
  public ParseNode findLast(int type) {
    return findLastOfType(type);
  }

  /** Same as findTypeAfter. */
  public ParseNode findNext(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findTypeAfter. */
  public ParseNode findNextOfType(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findTypeAfter. */
  public ParseNode findNextOfKind(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findTypeAfter. */
  public ParseNode find(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findTypeAfterTwo. */
  public ParseNode findNextOfTwo(ParseNode p, int type, int stop) {
    return findTypeAfterTwo(p, type, stop);
  }

  /** Same as findTypeAfterThree. */
  public ParseNode findNextOfThree(ParseNode p, int type, int stop1, int stop2) {
    return findTypeAfterThree(p, type, stop1, stop2);
  }

  /** Same as findPrevOfType. */
  public ParseNode findPrevious(ParseNode p, int type) {
    return findPrevOfType(p, type);
  }
  /** The first node of type1, or null when one of type2 or type3 comes first (as findPrevOfAny). */
  public ParseNode findFirstOfAny(int type1, int type2, int type3) {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next) {
      int t = p.getType();
      if (t == type1 || t == type2 || t == type3)
        return t == type1 ? p : null;
    }
    return null;
  }

  /** The first node after p of type1, or null when one of type2 or type3 comes first. */
  public ParseNode findNextOfAny(ParseNode p, int type1, int type2, int type3) {
    for (p = p.next; p != null && p != sentinel; p = p.next) {
      int t = p.getType();
      if (t == type1 || t == type2 || t == type3)
        return t == type1 ? p : null;
    }
    return null;
  }

  /** Same as findTypeAfter. */
  public ParseNode findFollowingOfType(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findFirstOfType. */
  public ParseNode findChild(int type) {
    return findFirstOfType(type);
  }

  /** Same as findFirstOfType. */
  public ParseNode findKind(int type) {
    return findFirstOfType(type);
  }

  /** Same as findFirstOfType. */
  public ParseNode findNode(int type) {
    return findFirstOfType(type);
  }

  /** Same as findFirstOfType. */
  public ParseNode findToken(int type) {
    return findFirstOfType(type);
  }

  /** The first node of the given type before a node of the stop type (findFirstOfTwo). */
  public ParseNode findToken(int type, int stop) {
    return findFirstOfTwo(type, stop);
  }

  /** Same as findFirstOfTwo. */
  public ParseNode findBefore(int type, int stop) {
    return findFirstOfTwo(type, stop);
  }

  /** Same as findFirstOfTwo. */
  public ParseNode findKindBefore(int type, int stop) {
    return findFirstOfTwo(type, stop);
  }

  /** Same as findFirstOfTwo. */
  public ParseNode findFirstLinkOfTwo(int type, int stop) {
    return findFirstOfTwo(type, stop);
  }

  /** Same as findLastOfType. */
  public ParseNode lastOfKind(int type) {
    return findLastOfType(type);
  }

  /** Same as findLastOfType. */
  public ParseNode findLastToken(int type) {
    return findLastOfType(type);
  }

  /** Same as findTypeAfter. */
  public ParseNode findKindFrom(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findTypeAfter. */
  public ParseNode findNodeAfter(ParseNode p, int type) {
    return findTypeAfter(p, type);
  }

  /** Same as findTypeAfterTwo. */
  public ParseNode findNextUntil(ParseNode p, int type, int stop) {
    return findTypeAfterTwo(p, type, stop);
  }

  /** Same as findTypeAfterThree. */
  public ParseNode findNextUntilEither(ParseNode p, int type, int stop1, int stop2) {
    return findTypeAfterThree(p, type, stop1, stop2);
  }

  /** Same as findTypeAfterThree. */
  public ParseNode findFrom(ParseNode p, int type, int stop1, int stop2) {
    return findTypeAfterThree(p, type, stop1, stop2);
  }

  /** Same as findPrevOfThree. */
  public ParseNode findPreviousUntilEither(ParseNode p, int type, int stop1, int stop2) {
    return findPrevOfThree(p, type, stop1, stop2);
  }

  /** Same as findPrevOfThree (the comma before a parameter, stopping at the list's start). */
  public ParseNode findPrevOfAny(ParseNode p, int type, int stop1, int stop2) {
    return findPrevOfThree(p, type, stop1, stop2);
  }

  /** Same as findTypeAfterThree (the next name of a list, stopping at its end). */
  public ParseNode findNextAny(ParseNode p, int type, int stop1, int stop2) {
    return findTypeAfterThree(p, type, stop1, stop2);
  }

  /** Same as findPrevOfThree. */
  public ParseNode findPrevAny(ParseNode p, int type, int stop1, int stop2) {
    return findPrevOfThree(p, type, stop1, stop2);
  }

  /** The nearest node of the given type before p (the name before a parameter list). */
  public ParseNode findChildOfType(ParseNode p, int type) {
    return findPrevOfType(p, type);
  }

  /** Same as nodesOfType. */
  public Enumeration elementsOfKind(int type) {
    return nodesOfType(type);
  }

  /** Same as findFirstOfAny. */
  public ParseNode firstOfKinds(int type1, int type2, int type3) {
    return findFirstOfAny(type1, type2, type3);
  }

  /** Same as findNextOfAny. */
  public ParseNode nextOfKinds(ParseNode p, int type1, int type2, int type3) {
    return findNextOfAny(p, type1, type2, type3);
  }

  /** Same as findPrevOfType. */
  public ParseNode previousOfKind(ParseNode p, int type) {
    return findPrevOfType(p, type);
  }

  /** Same as nodesOfType. */
  public Enumeration elements(int type) {
    return nodesOfType(type);
  }

  /** Same as getFirst. */
  public ParseNode getStart() {
    return getFirst();
  }

  /** The first node from p on (p included) that is neither blank (type below 4) nor the end. */
  public ParseNode nextSignificant(ParseNode p) {
    for (; p != null && p != sentinel; p = p.next) {
      if (p.getType() > 4)
        return p;
      if (p.getType() == 4)
        break;
    }
    return null;
  }

  /** Same as nextSignificant. */
  public ParseNode skipBlank(ParseNode p) {
    return nextSignificant(p);
  }

  /** The first significant node after p if it has the given type, else null. */
  public ParseNode extractAt(ParseNode p, int type) {
    ParseNode n = nextSignificant(p.next);
    return n != null && n.getType() == type ? n : null;
  }

  /** True when a comes before b in this list (or is b). */
  public boolean isOrdered(ParseNode a, ParseNode b) {
    for (ParseNode p = a; p != null && p != sentinel; p = p.next) {
      if (p == b)
        return true;
    }
    return false;
  }

  /** Same as cutRange: unlinks start through end into a new list. */
  public ParseNodeList subList(ParseNode start, ParseNode end) {
    return cutRange(start, end);
  }

  /** Moves every node after p to the end of dest (the body parser splits a.b at a '.' so). */
  public void moveTail(ParseNode p, ParseNodeList dest) {
    if (p != getLast())
      dest.appendList(cutRange(p.getNext(), getLast()));
  }

  /** Links this list's nodes in right before p (a macro expansion into the token stream). */
  public void splice(ParseNode p) {
    moveToStart(p);
  }

  /**
   * Opens a sublist: node stays the last node of this list and everything after it moves into
   * list, which the parser fills until it closes it with closeSublist.
   */
  public void addSublist(ParseNode node, ParseNodeList list) {
    insertBefore(node, list);
  }

  /** Links node in before the token it starts at (its link) and opens list after it. */
  public void insert(ParseNode node, ParseNodeList list) {
    node.insertBefore(node.getLink());
    insertBefore(node, list);
  }

  /** Closes the open sublist list just before end: end and what follows come back here. */
  public void closeSublist(ParseNode end, ParseNodeList list) {
    spliceIn(end, list);
  }

  /** Same as closeSublist. */
  public void endAt(ParseNode end, ParseNodeList list) {
    spliceIn(end, list);
  }

  /** Gives every node of the list the owner's scope (the declaration the tokens belong to). */
  public void attach(Object owner) {
    if (owner instanceof Scope)
      setScopeAll((Scope)owner);
  }

  public void dump() {
    for (ParseNode p = getFirst(); p != sentinel; p = p.next)
      p.dump();
  }

  /** Same as dump. */
  public void printTokens() {
    dump();
  }

  /** The text of start through end (the same as extractChars). */
  public static char[] textBetween(ParseNode start, ParseNode end) {
    return extractChars(start, end);
  }

  /**
   * Removes the nodes from one end of the range to the other, both included; the two ends may be
   * given in either order.
   */
  public static void removeRange(ParseNode p1, ParseNode p2) {
    ParseNode p = p1;
    while (p != p2 && p.getType() != 4)
      p = p.next;
    if (p != p2) {
      ParseNode swap = p1;
      p1 = p2;
      p2 = swap;
    }
    ParseNode stop = p2.next;
    while (p1 != stop) {
      ParseNode n = p1;
      p1 = p1.next;
      n.remove();
    }
  }

  /** Checks that the tokens of the symbol may be edited (see checkAroundBoth). */
  public static void checkSymbolRange(AskTokenList node, Object key) {
    checkAroundBoth(node, key);
  }

  /** Takes the node of a symbol out of its list, once its tokens may be edited. */
  public static void unlink(AbstractNode node, Object key) {
    checkAroundBoth(node, key);
    node.remove();
  }
}
