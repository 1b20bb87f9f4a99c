/*
 * Holds the 16 raw bytes of a GUID, either given directly or parsed from braced text by a native
 * call, and formats them back as uppercase braced hex. A null byte array marks an invalid GUID.
 */
package com.pelririo;

public class GUID {
 private byte[] bytes;

 public GUID(String str) {
  bytes = StringToGUIDData(str);
 }

 public GUID(byte[] dt) {
  bytes = dt;
 }

 public static GUID StringToGUID(String str) {
  return new GUID(str);
 }

 /**
  * Accepts only 38 characters with braces at positions 0 and 37. A wrong shape, a failed call or a
  * nonzero result all give null.
  */
 private static byte[] StringToGUIDData(String s) {
  if (s.length() != (32+6)) return null;
  if ((s.charAt(0) != '{') || (s.charAt(32+5) != '}')) return null;

  Coroutine co = new Coroutine("OLE32", "CLSIDFromString");
  co.addArgUnicodeString(s);
  co.addArg(new byte[16]);

  if (co.invoke() != 0) return null;
  if (co.answerAsInteger() != 0) return null;

  return co.byteArrayFromParameterAt(1, 16);
 }

 private String byteAsHexString(int bt) {
  if (bt==0) return "00";
  long lng;
  if (bt < 0)
   lng = bt + 0x100l;
  else
   lng = bt;
  String x = Long.toString(lng, 16);
  return (x.length() < 2) ? "0"+x : x;
 }

 public byte[] bytes() {
  return bytes;
 }

 private String dwordAsHexString(int dword) {
  long lng;
  if (dword < 0)
   lng=dword+0x100000000l;
  else
   lng=dword;

  String x=Long.toString(lng, 16);
  // Pads to 8 digits, so 0x1A gives 0000001a before uppercasing.
  return new String("00000000").substring(0, 8-x.length())+x;
 }

 public boolean isValid() {
  return (bytes != null);
 }

 /**
  * Formats bytes 0 to 3 as one dword and bytes 4 to 5 and 6 to 7 as words, then bytes 8 to 15
  * singly with a dash after byte 9; a byte of -1 prints as FF.
  */
 public String toString() {
  if (bytes == null) return "{}";
  String str  = "{";

  str += dwordAsHexString(Coroutine.getDWORDAtOffset(bytes, 0)) + "-";

  str += wordAsHexString(Coroutine.getWORDAtOffset(bytes, 4)) + "-";

  str += wordAsHexString(Coroutine.getWORDAtOffset(bytes, 6)) + "-";

  for (int i = 8; i < 16; i++) {
   str += byteAsHexString(bytes[i]);
   if (i==9) str+="-";
  }

  str += '}';
  
  return str.toUpperCase();
 }

 private String wordAsHexString(int word) {
  long lng;
  if (word < 0)
   lng=word+0x10000;
  else
   lng=word;

  String x = Long.toString(lng, 16);
  return new String ("0000").substring(0, 4-x.length())+x;
 }
}
