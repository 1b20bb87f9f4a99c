/*
 * Holds one UpdateManagerFactory in a static field, readable by any caller.
 */
package com.cyrenia.component.update;

public abstract class UpdateManagerAccess{
	public static UpdateManagerFactory getUpdateManagerFactory(){
		return myFactory;
	}
	public static void setUpdateManagerFactory(UpdateManagerFactory factory){
		// Once a non-null factory is set, every later call throws.
		if (myFactory!=null) throw new RuntimeException("Tried to set another update manager factory");
		myFactory=factory;
	}
	public static UpdateManagerFactory myFactory=null;
}
