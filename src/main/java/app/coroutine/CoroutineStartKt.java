package app.coroutine;

import core.Result;
import core.Unit;
import functions.Operation;
import intrinsics.IntrinsicsKt;

public abstract class CoroutineStartKt {

	/**
	 * Builds the coroutine, routes it through its interceptor, then resumes it with Unit to run
	 * the first step.
	 */
	public static final void startCoroutine(Operation operation, Object receiver, Continuation completion) {
		Continuation it = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(operation, receiver, completion));
		Result.Companion companion = Result.Companion;
		it.resumeWith(Result.constructorImpl(Unit.INSTANCE));
	}
}
