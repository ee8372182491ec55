/*
 * Declares a waitable lock whose acquire takes a wait time and may throw the unchecked Timed_out.
 */
package com.ctc.webbean.controller;

/*
 * Simple synchronization interface
 */
interface Semaphore {
	class Timed_out extends RuntimeException {
		Timed_out() {
			super("Timed out while waiting to acquire semaphore");
		}
	}
	public void acquire(long wait_time) throws InterruptedException, Timed_out;
	public void release();
	public int id();
}
