package unnamed;

/**
Exception signaled when numbered error detected.
*/
public final class ErrorCodeException extends Exception {
	/**
	 * The numbered code that was passed in. No other detail is kept.
	 */
	public int errorCode;
	
	public ErrorCodeException(int code) {
		errorCode = code;
	}
}
