package app.coroutine;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStartKt {

	/**
	 * Builds the coroutine, routes it through its interceptor, then resumes it with Unit to run
	 * the first step.
	 */
	public static final void startCoroutine(Function2 operation, Object receiver, Continuation completion) {
		Continuation it = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(operation, receiver, completion));
		Result.Companion companion = Result.Companion;
		// A successful Result is the value itself.
		it.resumeWith(Unit.INSTANCE);
	}
}
