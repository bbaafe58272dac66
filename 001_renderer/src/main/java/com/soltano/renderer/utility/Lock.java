package com.soltano.renderer.utility;

import com.soltano.renderer.communication.Session;

public class Lock {

	private Thread currentThread = null;
	private Session currentSession = null;
	
	private int lockCount = 0;
	
	
	/**
	 * Reentrant lock keyed either by thread (when the session is null) or by session. A holder
	 * that asks again does not wait but raises the count, so it unlocks once for each lock.
	 */
	public synchronized void lock(Session s) {

		if (s == null) {
			if (currentThread != Thread.currentThread()) {
				// Interrupts are swallowed and the wait resumes, so a waiting caller cannot be
				// interrupted out of lock.
				while (lockCount > 0) {
					try {
						wait();
					} catch (InterruptedException e) {				
					}
				}
				currentThread = Thread.currentThread();
			}
			lockCount++;
		} else {
			// Equality with the current session lets every thread using an equal session pass
			// without waiting.
			if (!s.equals(currentSession)) {
				while (lockCount > 0) {
					try {
						wait();
					} catch (InterruptedException e) {				
					}
				}
				currentSession = s;
			}
			lockCount++;
		}
	}
	
	/**
	 * Extra calls when the count is already zero do nothing but clear the owner and wake waiters
	 * again.
	 */
	public synchronized void unlock() {
		if (lockCount > 0) {
			lockCount--;
		}
		
		// Owner fields are cleared only when the count reaches zero; notifyAll wakes every waiter
		// so each rechecks the count.
		if (lockCount == 0) {
			currentThread = null;
			currentSession = null;
			notifyAll();
		}
	}
	
	@Override
	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Thread: " + ((currentThread == null) ? "none" : currentThread.toString())).append('\n');
		buf.append("Session: " + ((currentSession == null) ? "none" : currentSession.toString())).append('\n');
		buf.append("Lock count: " + lockCount);
		return buf.toString();
	}
}
