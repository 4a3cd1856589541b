/*
 * Gives a coroutine-context element a key fixed at construction and sends every other
 * CoroutineContext operation to the interface's default implementations through DefaultImpls, the
 * route Java uses to reach Kotlin interface defaults.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class ContextElement implements CoroutineContext.Element {
	private final CoroutineContext.Key key;

	public ContextElement(CoroutineContext.Key key) {
		this.key = key;
	}

	@Override
	public CoroutineContext.Element get(CoroutineContext.Key key) {
		// Returns this element when the given key equals its own, otherwise null.
		return CoroutineContext.Element.DefaultImpls.get(this, key);
	}

	@Override
	public CoroutineContext.Key getKey() {
		return this.key;
	}

	@Override
	public CoroutineContext plus(CoroutineContext context) {
		return CoroutineContext.Element.DefaultImpls.plus(this, context);
	}

	@Override
	public CoroutineContext minusKey(CoroutineContext.Key key) {
		// Yields an empty context when the key is this element's own, otherwise this element.
		return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
	}

	@Override
	public Object fold(Object initial, Function2 operation) {
		return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
	}
}
