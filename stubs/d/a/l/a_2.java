package d.a.l;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxJava 2's Schedulers under its shrunk name: the background (io) scheduler.
 */
public final class a_2 {
    public static final Scheduler a = Schedulers.io();
}
