package com.cyrenia.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A node of a tree kept as links: its parent, its first and last child and its previous and next
 * sibling. Children are kept in order.
 */
public class LinkedTreeNode {
  public LinkedTreeNode myParent = null;
  public LinkedTreeNode myFirstChild = null;
  public LinkedTreeNode myLastChild = null;
  public LinkedTreeNode myPrevSibling = null;
  public LinkedTreeNode myNextSibling = null;

  public LinkedTreeNode getParent() {
    return myParent;
  }

  public LinkedTreeNode getFirstChild() {
    return myFirstChild;
  }

  public LinkedTreeNode getLastChild() {
    return myLastChild;
  }

  public LinkedTreeNode getNextSibling() {
    return myNextSibling;
  }

  public LinkedTreeNode getPrevSibling() {
    return myPrevSibling;
  }

  public boolean hasChildren() {
    return myFirstChild != null;
  }

  public int getChildCount() {
    int count = 0;
    for (LinkedTreeNode child = myFirstChild; child != null; child = child.myNextSibling) {
      count++;
    }
    return count;
  }

  /**
   * The children in order.
   */
  public Enumeration children() {
    return new Enumeration() {
      public LinkedTreeNode myNext = myFirstChild;

      public boolean hasMoreElements() {
        return myNext != null;
      }

      public Object nextElement() {
        if (myNext == null) {
          throw new NoSuchElementException();
        }
        LinkedTreeNode result = myNext;
        myNext = myNext.myNextSibling;
        return result;
      }
    };
  }

  /**
   * Makes the node the first child of this one, taking it from its old parent.
   */
  public void insertChild(LinkedTreeNode child) {
    child.remove();
    child.myParent = this;
    child.myNextSibling = myFirstChild;
    if (myFirstChild != null) {
      myFirstChild.myPrevSibling = child;
    } else {
      myLastChild = child;
    }
    myFirstChild = child;
  }

  /**
   * Makes the node the last child of this one, taking it from its old parent.
   */
  public void appendChild(LinkedTreeNode child) {
    child.remove();
    child.myParent = this;
    child.myPrevSibling = myLastChild;
    if (myLastChild != null) {
      myLastChild.myNextSibling = child;
    } else {
      myFirstChild = child;
    }
    myLastChild = child;
  }

  /**
   * Puts the node just before this one, under this one's parent.
   */
  public void insertSiblingBefore(LinkedTreeNode sibling) {
    if (myParent == null || sibling == this) {
      return;
    }
    sibling.remove();
    sibling.myParent = myParent;
    sibling.myNextSibling = this;
    sibling.myPrevSibling = myPrevSibling;
    if (myPrevSibling != null) {
      myPrevSibling.myNextSibling = sibling;
    } else {
      myParent.myFirstChild = sibling;
    }
    myPrevSibling = sibling;
  }

  /**
   * Puts the node just after this one, under this one's parent.
   */
  public void insertSiblingAfter(LinkedTreeNode sibling) {
    if (myParent == null || sibling == this) {
      return;
    }
    sibling.remove();
    sibling.myParent = myParent;
    sibling.myPrevSibling = this;
    sibling.myNextSibling = myNextSibling;
    if (myNextSibling != null) {
      myNextSibling.myPrevSibling = sibling;
    } else {
      myParent.myLastChild = sibling;
    }
    myNextSibling = sibling;
  }

  /**
   * Moves this node, with its subtree, to the end of the new parent's children.
   */
  public void changeParent(LinkedTreeNode newParent) {
    if (newParent == null) {
      remove();
    } else {
      newParent.appendChild(this);
    }
  }

  /**
   * Takes this node, with its subtree, out of its parent.
   */
  public void remove() {
    if (myParent == null) {
      return;
    }
    if (myPrevSibling != null) {
      myPrevSibling.myNextSibling = myNextSibling;
    } else {
      myParent.myFirstChild = myNextSibling;
    }
    if (myNextSibling != null) {
      myNextSibling.myPrevSibling = myPrevSibling;
    } else {
      myParent.myLastChild = myPrevSibling;
    }
    myParent = null;
    myPrevSibling = null;
    myNextSibling = null;
  }

  public void removeChild(LinkedTreeNode child) {
    if (child.myParent == this) {
      child.remove();
    }
  }

  public boolean isAncestorOf(LinkedTreeNode node) {
    for (LinkedTreeNode p = node == null ? null : node.myParent; p != null; p = p.myParent) {
      if (p == this) {
        return true;
      }
    }
    return false;
  }
}
