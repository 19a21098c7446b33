/*
 * Builds threads named "SyncThread #n" with priority 4, one below normal.
 */
package com.wellaren.mobile.manager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class SyncThreadFactory
    implements ThreadFactory
{

    SyncThreadFactory()
    {
        // Numbering starts at 1, so the first thread is "SyncThread #1".
        threadNumber = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable)
    {
        // getAndIncrement keeps numbers unique across concurrent calls.
        Thread thread = new Thread(runnable, (new StringBuilder("SyncThread #")).append(threadNumber.getAndIncrement()).toString());
        thread.setPriority(4);
        return thread;
    }

    private final AtomicInteger threadNumber;
}
