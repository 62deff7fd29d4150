/*
 * Abstract ContentProvider base whose only state is a per-thread Boolean holder, created empty.
 */
package com.ixlerel.dev931550.app1115500;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction;

    public SQLiteContentProvider() {
        this.inTransaction = new ThreadLocal<>();
    }

}
