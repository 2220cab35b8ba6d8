package com.apps.mainpage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generateur de  d'identitfiant en entier unique  pour les widgets
 */
public class IdGenerator {

	/**
	 * Returns the value before the increment. The compare-and-set loop keeps ids distinct across
	 * threads.
	 */
	public static int nextId() {
		int current, next;

		do {
			current = idCounter.get();
			next = current + 1;
			// Ids wrap back to 1 after 0xFFFFFF, the largest value that fits in 24 bits, so ids
			// can repeat once the counter has wrapped.
			if (next > 0xFFFFFF) {
				next = 1;
			}

		} while (!idCounter.compareAndSet(current, next));

		return current;
	}

	/**
	 * Starts at 101, so the first id handed out is 101.
	 */
	private static final AtomicInteger	idCounter	= new AtomicInteger(101);
}
