/*
 * Checked throwable that only carries a message, extending Throwable directly.
 */
package com.pridero.p21.excp;

public class Dir2NotExsistException extends Throwable{

	public Dir2NotExsistException(String message){
		super(message);
	}
	
}
