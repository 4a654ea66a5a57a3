/*
 * Sleeps the given milliseconds, rethrowing interruption as an unchecked RuntimeException.
 */
package com.quavero.util;

public class TbsSystem {
	public static void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
