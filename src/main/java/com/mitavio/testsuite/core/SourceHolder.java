/*
 * Keeps a reference to an InstanceListFragment as a Notifier callback holder.
 */
package com.mitavio.testsuite.core;

public class SourceHolder implements Notifier.Callback {
    public final InstanceListFragment source;

    public SourceHolder(InstanceListFragment source) {
        this.source = source;
    }
}
