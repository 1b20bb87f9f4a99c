package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.TreeData;

import java.io.Serializable;
import java.util.Hashtable;

/**
* Keeps a shared data model per key, together with a count of its consumers.
* The constructor is protected, meaning it can only be accessed by
* sub-classes.
*/
public class IDEDataBinding implements Serializable {

    protected static Hashtable hashtable;

    static {
	hashtable = new Hashtable();
    }
    protected DataModel dataModel;

    protected int consumerCount;
    
    protected IDEDataBinding(Object key){
	dataModel = null;
	consumerCount = 1;
	// The new entry is registered under the key with one consumer, replacing any entry already
	// stored for that key.
	hashtable.put(key, this);
	dataModel = new TreeData();
    }
    
    public static void detach(Object key){
	IDEDataBinding dataValue = (IDEDataBinding)hashtable.get(key);
	if (dataValue == null){
	    System.out.println("IDEDataBinding Error: An attempt to detach non-existing entry.");
	} else {
	    // Each detach undoes one attach; the entry is dropped when the count reaches zero, and
	    // further detaches report a missing entry.
	    dataValue.consumerCount--;
	    if (dataValue.consumerCount == 0){
		hashtable.remove(key);
	    }
	}
    }
    
    static IDEDataBinding getDataBinding(Object key){
	IDEDataBinding dataValue = (IDEDataBinding)hashtable.get(key);
	if (dataValue != null){
	    // Every successful lookup counts as a new consumer and must be matched by one detach call.
	    dataValue.consumerCount++;
	}
	return dataValue;
    }
    
    public DataModel getDataModel(){
	return dataModel;
    }
}
