/*
 * Lets optional handler functions intercept how RxJava schedulers are created and which scheduler
 * is used. initScheduler either calls the Callable itself or hands it to initHandler, and
 * onScheduler returns a scheduler as given or as mapped by onSchedulerHandler. Both reject null
 * input, and checked exceptions from handlers or Callables surface through
 * ExceptionHelper.wrapOrThrow.
 */
package scheduler;

import io.reactivex.Scheduler;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public abstract class SchedulerHooks {
    /**
     * Each hook copies its handler into a local before testing it, so the null check and the call
     * see the same handler.
     */
    private static volatile Function onSchedulerHandler;

    private static volatile Function initHandler;

    static Object applyHandler(Function f, Object o)  {
        // Any Throwable from the handler, checked or not, is rethrown through
        // ExceptionHelper.wrapOrThrow.
        try {
            return f.apply(o);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * The handler receives the Callable, not a Scheduler, and must return a Scheduler; a null
     * result is rejected here.
     */
    static Scheduler callWithHandler(Function c, @SuppressWarnings("rawtypes") Callable s) {
        Scheduler scheduler = (Scheduler)applyHandler(c, s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static Scheduler callScheduler(@SuppressWarnings("rawtypes") Callable s) {
        try {
            // The null check sits inside the try, so its NullPointerException also passes through
            // wrapOrThrow.
            Scheduler scheduler = (Scheduler) s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler initScheduler(@SuppressWarnings("rawtypes") Callable s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function c = initHandler;
        if (c == null) {
            return callScheduler(s);
        }
        return callWithHandler(c, s);
    }

    public static Scheduler onScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function c = onSchedulerHandler;
        if (c == null) {
            // With no handler set, the given scheduler is returned unchanged.
            return scheduler;
        }
        return (Scheduler)(applyHandler(c, scheduler));
    }
}
