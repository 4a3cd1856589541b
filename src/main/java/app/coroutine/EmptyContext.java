/*
 * A singleton context with no elements: lookups find nothing, folding returns the initial value
 * untouched, and removing a key changes nothing.
 */
package app.coroutine;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyContext implements CoroutineContext, Serializable {
	public static final EmptyContext INSTANCE = new EmptyContext();
	
	private EmptyContext() {
	}

	@Override
	public CoroutineContext.Element get(CoroutineContext.Key key) {
		return null;
	}

	@Override
	public Object fold(Object initial, Function2 operation) {
		return initial;
	}

	@Override
	public CoroutineContext plus(CoroutineContext context) {
		// Example: adding context ctx to the empty context gives ctx itself, with no wrapper
		// around it.
		return context;
	}

	@Override
	public CoroutineContext minusKey(CoroutineContext.Key key) {
		return this; // Nothing to remove.
	}

	@Override
	public int hashCode() {
		// Every empty context hashes alike, as no elements contribute.
		return 0;
	}

	@Override
	public String toString() {
		return "EmptyCoroutineContext";
	}
}
