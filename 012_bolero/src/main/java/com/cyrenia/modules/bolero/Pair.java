/*
 * Holds two public object fields, readable directly or through static accessors; toString renders
 * "(fst,snd)" by calling toString on both fields.
 */
package com.cyrenia.modules.bolero;

public class Pair {
  
  public Object fst;
  public Object snd;
  
  public Pair(Object fstP, Object sndP) {
    fst = fstP;
    snd = sndP;
  }
  
  public static Object getFst(Pair p) {
    return p.fst;
  }
  
  public static Object getSnd(Pair p) {
    return p.snd;
  }
  
  public static Pair pair(Object fstP, Object sndP) {
    return new Pair(fstP, sndP);
  }
  
  public String toString() {
    return "(" + fst.toString() + "," + snd.toString() + ")";
  }
}
