/*
 * Holds a raw COM interface pointer, where 0 means nothing is attached, and calls methods 0, 1 and
 * 2 of that pointer through native calls. QueryInterface fills another wrapper's pointer and picks
 * the interface from that wrapper's IID(), so subclasses only override IID(). AddRef and Release
 * return -1 when unattached or when the call fails. Release clears the pointer only after a
 * successful call.
 */
package com.pelririo;

public class COMIUnknown {
 public  long ifPtr = 0;
 public  long error;

 public int AddRef() {
   if (ifPtr == 0)
    return -1;

   Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(ifPtr, 1);
   int rc=co.invoke();

   if (rc != 0)
    return -1;
   else
    return co.answerAsInteger();
  }

  /**
   * Passes the GUID bytes in a native buffer that is freed right after the call. On success, the
   * pointer written into the 4-byte output slot becomes this object's pointer.
   */
  public COMHResult AttachToActiveObject(GUID guid) {
  Coroutine co = new Coroutine("oleaut32", "GetActiveObject");
  ExternalObject eo = new ExternalObject(guid.bytes(),16);
  co.addArg(eo.getValue());

  co.addArgNull();
  co.addArg(new byte[4]);

  int rc=co.invoke();
  eo.free();

  if (rc != 0)
   return new COMHResult(2147549183L);

  int x=co.answerAsInteger();

  if (x==0) {
   setIfPtr(co.intFromParameterAt(2));
   return new COMHResult(0L);
  } else
    return  new COMHResult(co.answerAsInteger());
 }

 public COMHResult AttachToActiveObject(String prog_id) {
  GUID clsid=COMClassObject.CLSIDFromProgID(prog_id);

  if ((clsid == null) || (!clsid.isValid()))
   return new COMHResult(2147549183L);

  return AttachToActiveObject(clsid);
 }

 public String IID() {
  return new String("{00000000-0000-0000-C000-000000000046}");
 }

 /**
  * On success the returned 32-bit pointer is widened to unsigned before it is stored, so -1
  * becomes 4294967295. Failing codes are widened the same way.
  */
 public COMHResult QueryInterface(COMIUnknown iu) {
//returns COMHresult
  if (ifPtr == 0) return new COMHResult(2147549183L);
  GUID iid=new GUID(iu.IID());
  COMHResult result = new COMHResult();

  Coroutine co    = Coroutine.BuildCoroutineFromObjectPtr(ifPtr, 0);

  co.addArg(iid.bytes(), 16);
  byte[] pObj = new byte[4];
  ExternalObject pObjEo = new ExternalObject(pObj, 4);
  co.addArg(pObjEo.getValue());

  int rc=co.invoke();

  if (rc != 0) {
   pObjEo.free();
   result.setValue(2147549183L);
   return result;
  }
  if (co.answerAsInteger()==0) {

   ExternalObject eo = co.parameterAt(2);
   byte[] ba = eo.valueAsByteArray(4);
   eo.free();
   int x=Coroutine.getDWORDAtOffset(ba, 0);
   long ptr;
   if (x < 0)
    ptr=0x100000000l+x;
   else
    ptr=x;
   iu.setIfPtr(ptr); 

   result.setValue(0L);
   return result;
  } else {
    pObjEo.free();
    int x=co.answerAsInteger();
    if (x<0)
     result.setValue(0x100000000l+x);
    else result.setValue(x);
    return result;
  }
 }

 public int Release() {
  if (ifPtr == 0)
   return -1;
  Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(ifPtr, 2);
  int rc=co.invoke();

  if (rc != 0)
   return -1;
  else {
   ifPtr = 0;
   return co.answerAsInteger();
  }
 }

 public long ifPtr() {
  return ifPtr;
 }

 public void setIfPtr(long ifPtr) {
  this.ifPtr = ifPtr;
 }
}
