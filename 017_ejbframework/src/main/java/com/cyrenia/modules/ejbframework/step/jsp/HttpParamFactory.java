/*
 * Maps a type name string to the HttpParameter subclass that handles that type in generated pages.
 * The eight primitive names and the String and wrapper names are matched exactly and
 * case-sensitively, each to its own class. Any other string, including qualified names such as
 * "java.lang.Integer" or array types such as "int[]", falls through to HttpParamTooComplex.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamBoolean;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamByte;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamChar;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamDouble;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamFloat;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamInteger;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamLong;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamShort;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamString;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParamTooComplex;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_boolean;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_byte;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_char;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_double;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_float;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_int;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_long;
import com.cyrenia.modules.ejbframework.step.jsp.httpparam.HttpParam_short;
import com.cyrenia.openapi.rwi.RwiElement;

public class HttpParamFactory {

	/**
	 * Type must not be null, because type.equals would throw NullPointerException. Every test is
	 * an exact match on a distinct string, so their order does not change the result; for example
	 * "Integer" gives HttpParamInteger, while "integer" gives HttpParamTooComplex. Only the
	 * fallback passes the type name on; every other class is given just the name and the
	 * associated member.
	 */
	public static HttpParameter createParameter(String type, String name, RwiElement associatedMember) {
		if (type.equals("long")) {
			return new HttpParam_long(name, associatedMember);
		}
		if (type.equals("String")) {
			return new HttpParamString(name, associatedMember);
		}
		if (type.equals("int")) {
			return new HttpParam_int(name, associatedMember);
		}
		if (type.equals("boolean")) {
			return new HttpParam_boolean(name, associatedMember);
		}
		if (type.equals("double")) {
			return new HttpParam_double(name, associatedMember);
		}
		if (type.equals("float")) {
			return new HttpParam_float(name, associatedMember);
		}
		if (type.equals("byte")) {
			return new HttpParam_byte(name, associatedMember);
		}
		if (type.equals("char")) {
			return new HttpParam_char(name, associatedMember);
		}
		if (type.equals("short")) {
			return new HttpParam_short(name, associatedMember);
		}
		if (type.equals("Boolean")) {
			return new HttpParamBoolean(name, associatedMember);
		}
		if (type.equals("Byte")) {
			return new HttpParamByte(name, associatedMember);
		}
		if (type.equals("Character")) {
			return new HttpParamChar(name, associatedMember);
		}
		if (type.equals("Double")) {
			return new HttpParamDouble(name, associatedMember);
		}
		if (type.equals("Float")) {
			return new HttpParamFloat(name, associatedMember);
		}
		if (type.equals("Integer")) {
			return new HttpParamInteger(name, associatedMember);
		}
		if (type.equals("Long")) {
			return new HttpParamLong(name, associatedMember);
		}
		if (type.equals("Short")) {
			return new HttpParamShort(name, associatedMember);
		}
		return new HttpParamTooComplex(type, name, associatedMember);
	}
}
