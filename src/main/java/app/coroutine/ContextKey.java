/*
 * Lets one key stand for a family of elements under a shared top-level key: matches accepts the
 * key itself or that top key, and tryCast runs the supplied cast function on an element.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class ContextKey implements CoroutineContext.Key {
	private final Function1 safeCast;
	private final CoroutineContext.Key topKey;

	public ContextKey(CoroutineContext.Key baseKey, Function1 safeCast) {
		this.safeCast = safeCast;
		// A key derived from another ContextKey shares that key's top-level key.
		CoroutineContext.Key key = baseKey instanceof ContextKey ? ((ContextKey) baseKey).topKey : baseKey;
		this.topKey = key;
	}

	public final boolean matches(CoroutineContext.Key key) {
		return key == this || this.topKey == key;
	}

	public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
		return (CoroutineContext.Element) this.safeCast.invoke(element);
	}
}
