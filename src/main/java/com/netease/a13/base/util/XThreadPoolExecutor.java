/*
 * Thread pool whose tasks carry an int priority. Every task it builds is a ComparableFutureTask,
 * so a queue that sorts its elements, such as a PriorityBlockingQueue passed to the constructor,
 * hands them out in priority order. Tasks submitted through the inherited submit methods get
 * priority 0 through the newTaskFor overrides. The execute and submit overloads that take a
 * priority wrap the command themselves.
 */
package com.netease.a13.base.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于源码继承的，可添加优先级的线程池类
 *
 */
public class XThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * 可比较的future 封装了优先级
     */
    static class ComparableFutureTask<T> extends FutureTask<T>
            implements Comparable<ComparableFutureTask<T>> {
        /**
         * Volatile; lower values compare first, so with a PriorityBlockingQueue lower numbers run
         * earlier.
         */
        volatile int priority = 0;

        public ComparableFutureTask(Callable<T> tCallable, int priority) {
            super(tCallable);
            this.priority = priority;
        }

        public ComparableFutureTask(Runnable runnable, T value, int priority) {
            super(runnable, value);
            this.priority = priority;
        }

        @Override
        public int compareTo(ComparableFutureTask<T> another) {
            // Boxes both values and compares them; e.g. priorities 1 and 5 give a negative result,
            // so the priority-1 task reaches the queue head first.
            Integer i1 = this.priority;
            Integer i2 = another.priority;
            return i1.compareTo(i2);
        }
    }

    /**
     * 传入的callable若已是RunnableFuture则直接返回，否则以默认优先级封装
     */
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // An argument that is already a RunnableFuture is returned as is; any other callable is
        // wrapped with the default priority.
        if (callable instanceof RunnableFuture) {
            return (RunnableFuture) callable;
        }
        return new ComparableFutureTask<T>(callable, 0);
    }

    /**
     * 传入的runnable若已是RunnableFuture则直接返回，否则以默认优先级封装
     */
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Returning an existing RunnableFuture unchanged keeps its priority, because the priority
        // overloads pass a ComparableFutureTask into super.submit, which calls this method.
        if (runnable instanceof RunnableFuture) {
            return (RunnableFuture) runnable;
        }
        return new ComparableFutureTask<T>(runnable, value, 0);
    }

    /**
     * 构造函数
     */
    public XThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                               long keepAliveTime, TimeUnit unit,
                               BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue);
    }

    /**
     * 执行任务，设置优先级
     */
    public void execute(Runnable command,  int priority) {
        // Wrapped with a null result so the queued element is comparable; the caller gets no
        // handle to the task.
        super.execute(new ComparableFutureTask<Object>(command, null, priority));
    }

    /**
     * 提交任务，设置优先级
     */
    public Future<?> submit(Runnable command, int priority) {
        // The returned Future is the ComparableFutureTask itself, passed through newTaskFor
        // unchanged, and yields null when done.
        return super.submit(new ComparableFutureTask<Object>(command, null, priority));
    }

}
