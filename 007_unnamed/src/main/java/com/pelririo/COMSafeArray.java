package com.pelririo;

import java.awt.Point;
import java.util.Vector;

public class COMSafeArray {
 public static int FADF_AUTO     = 0x0001; /* An array that is allocated on the stack. */
 public static int FADF_STATIC   = 0x0002; /* An array that is statically allocated. */
 public static int FADF_EMBEDDED = 0x0004; /* An array that is embedded in a structure. */
 public static int FADF_FIXEDSIZE= 0x0010; /* An array that may not be resized or reallocated. */
 public static int FADF_BSTR     = 0x0100; /* An array of BSTRs. VT_BSTR */
 public static int FADF_UNKNOWN  = 0x0200; /* An array of IUnknown*.  VT_UNKNOWN */
 public static int FADF_DISPATCH = 0x0400; /* An array of IDispatch*. VT_DISPATCH */
 public static int FADF_VARIANT  = 0x0800; /* An array of VARIANTARGs. VT_VARIANT */
 public static int FADF_RESERVED = 0xF0E8; /* Bits reserved for future use */

 int                   varType;
 int                   elementSize;
 Vector                bounds;
 int                   psa = 0;

 public boolean Allocate(int varType, int size) {
  Vector v = new Vector();
  // Point.x is the element count and Point.y the lower bound, here 0.
  v.addElement(new Point(size, 0));
  return Allocate(varType, v);
 }

 public boolean Allocate(int varType, Vector bounds) {
  this.bounds          = bounds;
  this.varType         = varType;

  Coroutine coro = new Coroutine("oleaut32", "SafeArrayCreate");

  coro.addArg(varType);
  coro.addArg(bounds.size());
  // Each bound takes 8 bytes, the element count followed by the lower bound, so 3 dimensions need
  // 24 bytes.
  byte [] bnds = new byte[8*bounds.size()];
  for (int i=0; i < bounds.size(); i++) {
   Point p = (Point)bounds.elementAt(i);
   Coroutine.setDWORDAtOffset(bnds, p.x, i*8);
   Coroutine.setDWORDAtOffset(bnds, p.y, i*8 + 4);
  }
  coro.addArg(bnds);

  // The invoke status is ignored; a zero psa from the answer is what signals failure.
  coro.invoke();

  psa = coro.answerAsInteger();

  return (psa != 0);
 }

 public void Destroy() {
  if (psa == 0) return;
  bounds = null;
  varType = 0;

  Coroutine coro = new Coroutine("oleaut32", "SafeArrayDestroy");
  coro.addArg(psa);
  coro.invoke();

  psa = 0;
 }

 public COMHResult PutElement(int index, int data) {
  Coroutine coro = new Coroutine("oleaut32", "SafeArrayPutElement");

  coro.addArg(psa);

  byte tmp[] = new byte[4];
  // Single-dimension put: the index is passed through a 4-byte buffer.
  Coroutine.setDWORDAtOffset(tmp, index, 0);
  coro.addArg(tmp);
  coro.addArg(data);

  coro.invoke();

  return new COMHResult(coro.answerAsInteger());

 }

 public COMHResult PutElement(int[] indexes, int data) {
  Coroutine coro = new Coroutine("oleaut32", "SafeArrayPutElement");

  coro.addArg(psa);
  coro.addArg(indexes);
  coro.addArg(data);

  coro.invoke();

  return new COMHResult(coro.answerAsInteger());
 }

 public int asCoroutineParameter() { return psa; }

 public int asPtr() {
  return asCoroutineParameter();
 }

 /**
  * Destroys the native array during garbage collection if Destroy was never called.
  */
 protected void finalize() {
  if (psa != 0) Destroy();
 }
}
