/*
 * Checked exception whose text is kept in errMsg, not in getMessage.
 */
package velvolia;

class UnDetectableException extends Exception {
	
	public String errMsg;
	
	UnDetectableException(String message){
		errMsg = message;
	}	
}
