/*
 * Declaration scope node whose clone copies its state into a fresh no-argument instance.
 */
package unnamed;

public class CobolScope extends DeclarationBase {

	public CobolScope() {
		super();
	}

	public CobolScope (AskScope oS, int oL){
		super(oS, oL);
	}

	/**
	 * @see Object#clone()
	 */

	public Object clone() {
		return copyTo(new CobolScope());
	}
	
}
