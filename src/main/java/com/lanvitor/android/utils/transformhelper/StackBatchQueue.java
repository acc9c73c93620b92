/*
 * Stacks incoming tasks and answers each one with a 100 ms retry request to the listener. When a
 * retry comes back as enqueue(null) and that listener reports no other pending retry, the whole
 * stack is drained into batches of at most batchSize.
 */
package com.lanvitor.android.utils.transformhelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * 栈式（后进先出）
 */
public final class StackBatchQueue<F, T> implements BatchQueue<ViewTask<F, T>> {

    private final Stack<ViewTask<F, T>> stack = new Stack<ViewTask<F, T>>();
    private final int batchSize;

    public StackBatchQueue(int batchSize) {
        this.batchSize = batchSize;
    }

    @Override
    public void enqueue(ViewTask<F, T> task, Listener<ViewTask<F, T>> listener) {
        if (task == null) { // retryAfter结束
            if (!listener.hasPending()) {
                // A HashSet drops repeated tasks, and batch order follows the set rather than the
                // stack.
                Set<ViewTask<F, T>> temp = new HashSet<ViewTask<F, T>>();
                while (stack.size() > 0) {
                    while (stack.size() > 0 && temp.size() < batchSize) {
                        temp.add(stack.pop());
                    }
                    listener.processBatch(temp.toArray(new ViewTask[temp.size()]));
                    temp.clear();
                }
            }
        } else {
            stack.add(task);
            listener.retryAfter(100);
        }
    }
}
