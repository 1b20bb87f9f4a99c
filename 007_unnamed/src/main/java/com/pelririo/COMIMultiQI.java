/*
 * Queries several interfaces in one native call. Each IID goes into a 12-byte entry that holds a
 * pointer to its bytes, an interface slot and a status slot. ptrs receives the pointer for each
 * entry whose status is 0, otherwise 0.
 */
package com.pelririo;

public class COMIMultiQI extends COMIUnknown {
 public final String IID() {
  return "{00000020-0000-0000-c000-000000000046}";
 }

 public final COMHResult QueryMultipleInterfaces(GUID[] iids, int[] ptrs) {
  if ((iids == null) || (ptrs == null) || (iids.length != ptrs.length))
    return new COMHResult(2147549183L);

  byte[] multi_qi=new byte[12*iids.length];
  ExternalObject[] eo = new ExternalObject[iids.length];
  int j;

  for (j=0; j < iids.length; j++) {
   eo[j] = new ExternalObject(iids[j].bytes(), iids[j].bytes().length);
   Coroutine.setDWORDAtOffset(multi_qi, eo[j].getValue(), j*12);
   Coroutine.setDWORDAtOffset(multi_qi, 0, j*12+4);
   Coroutine.setDWORDAtOffset(multi_qi, 0, j*12+8);
  }

  Coroutine co = Coroutine.BuildCoroutineFromObjectPtr(ifPtr(), 3);
  co.addArg(iids.length);
  co.addArg(multi_qi);

  if (co.invoke() != 0)
   return new COMHResult(2147549183L);

  int x=co.answerAsInteger();
  long result;

  // Widens the signed return to its unsigned 32-bit value, so -1 becomes 0xFFFFFFFF.
  if (x < 0)
   result=0x100000000l+x;
  else
   result=x;

  // This status returns early and leaves ptrs untouched.
  if (result == 0x80000002L)
   return new COMHResult(result);

  multi_qi=co.byteArrayFromParameterAt(2, iids.length*12);

  for (j=0; j < iids.length; j++) {
   int hr = Coroutine.getDWORDAtOffset(multi_qi,j*12+8);
   if (hr == 0)
    ptrs[j] = Coroutine.getDWORDAtOffset(multi_qi,j*12+4);
   else
    ptrs[j] = 0;
  }

  return new COMHResult(result);
 }
}
