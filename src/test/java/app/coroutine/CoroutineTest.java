/*
 * Unit-tests the app's coroutine context types and its start function against the Kotlin coroutine
 * context contract, with no Android runtime. The first test builds two single-element contexts
 * under distinct keys. It checks that the empty context acts as an identity for plus, fold, get
 * and minusKey, and checks combining, replacing, removing by key and fold order. It then checks
 * how a key built on another key matches. The second test starts a block with a receiver and
 * captures the value handed to the completion continuation.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public class CoroutineTest {

    /**
     * Anonymous key instances have identity equality, so NAME and ID are always distinct keys.
     */
    private static final CoroutineContext.Key NAME = new CoroutineContext.Key() { };
    private static final CoroutineContext.Key ID = new CoroutineContext.Key() { };

    private static final class Element extends ContextElement {
        Element(CoroutineContext.Key key) {
            super(key);
        }
    }

    /**
     * Passes the base key and a function that keeps only Element instances and maps any other
     * element to null.
     */
    private static final class Key extends ContextKey {
        Key(CoroutineContext.Key base) {
            super(base, element -> element instanceof Element ? element : null);
        }
    }

    @Test
    public void contextsAndKeysBehaveAsCoroutineContexts() {
        Element name = new Element(NAME);
        Element id = new Element(ID);
        EmptyContext empty = EmptyContext.INSTANCE;
        assertSame(name, empty.plus(name));
        assertEquals("start", empty.fold("start", (acc, element) -> "changed"));
        assertNull(empty.get(NAME));
        assertSame(empty, empty.minusKey(NAME));

        assertSame(name, name.get(NAME));
        assertNull(name.get(ID));
        assertSame(name, name.plus(empty));
        CoroutineContext both = name.plus(id);
        assertSame(name, both.get(NAME));
        assertSame(id, both.get(ID));
        Element otherName = new Element(NAME);
        // Adding an element under a key already present replaces the old element rather than
        // keeping both.
        assertSame(otherName, both.plus(otherName).get(NAME));
        assertNull(both.minusKey(NAME).get(NAME));
        assertSame(name, name.minusKey(ID));
        List<Object> folded = new ArrayList<>();
        both.fold(folded, (acc, element) -> {
            folded.add(element);
            return acc;
        });
        // Fold visits elements in the order they were combined, so name comes before id.
        assertEquals(List.of(name, id), folded);

        Key key = new Key(NAME);
        Key derived = new Key(key);
        assertTrue(key.matches(key));
        assertTrue(key.matches(NAME));
        // A key built on another key matches the root key NAME but not the intermediate key it was
        // built from.
        assertTrue(derived.matches(NAME));
        assertFalse(derived.matches(key));
        assertFalse(key.matches(ID));
        assertSame(name, key.tryCast(name));
    }

    @Test
    public void startCoroutineRunsTheOperationToItsCompletion() {
        Object[] result = new Object[1];
        Continuation<Object> completion = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        };
        // The block returns its value directly without suspending, so the completion receives
        // "hello world" as soon as startCoroutine runs it.
        CoroutineStartKt.startCoroutine((receiver, continuation) -> "hello " + receiver, "world",
                completion);
        assertEquals("hello world", result[0]);
    }
}
