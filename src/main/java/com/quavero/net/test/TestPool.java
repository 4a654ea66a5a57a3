/*
 * Constructs one ConnectionPool and then keeps the process alive indefinitely, sleeping in 100 ms
 * steps.
 */
package com.quavero.net.test;

import com.quavero.net.ConnectionPool;

public class TestPool {
	public static void main(String[] ss) throws InterruptedException {
		new ConnectionPool();
		while (true) {
			Thread.sleep(100L);
		}
	}
}
