package com.cyrenia.component.query;

/** This exception is throwed in case of incorrect query wording. The position is -1
 * when it is not known.
 */
public class QueryException extends Exception{
	/**
	 * Position -1 means the position is unknown, and toString then omits it.
	 */
	public QueryException(String message){
		myMessage=message;
		myPosition=-1;
	}
	public QueryException(String message,int pos){
		myMessage=message;
		myPosition=pos;
	}
	public String getMessage(){
		return myMessage;
	}
	public int getPosition(){
		return myPosition;
	}
	public String toString(){
		// Only a non-negative position is appended, for example "bad token in position 7".
		if (myPosition>=0)
			return new StringBuffer().append(myMessage).append(" in position ").append(myPosition).toString();
		else
			return myMessage;
	}
		
	private String myMessage;
	private int myPosition;
}
