/*
 * One caption of a network row: which check it shows, its state and, for the adapter and SDK, a
 * version.
 */
package com.mitavio.testsuite.core;

public class CaptionItem {
    public final NetworkLevel level;
    public final Type type;
    public final String version;

    public CaptionItem(NetworkLevel level, Type type, String version) {
        this.level = level;
        this.type = type;
        this.version = version;
    }

    public enum Type {
        ADAPTER("Adapter"), SDK("SDK"), CONFIGURE("Configure"), INSTANCE("Instance");

        public final String label;

        Type(String label) {
            this.label = label;
        }
    }
}
