/*
 * Starts a coroutine from a suspending function with a receiver and sends its result or failure to
 * completion.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStartKt {

	public static final void startCoroutine(Function2 operation, Object receiver, Continuation completion) {
		// Interception lets an interceptor in completion's context pick where the body first runs.
		Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(operation, receiver, completion));
		// A successful Result is the value itself.
		continuation.resumeWith(Unit.INSTANCE);
	}
}
