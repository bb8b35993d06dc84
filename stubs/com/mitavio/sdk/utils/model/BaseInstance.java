// Stand-in for the Mitavio ad SDK's ad instance model (the real SDK can't be had here): one network
// instance of a placement, and whether it filled when the SDK last loaded it.
package com.mitavio.sdk.utils.model;

public class BaseInstance {
    private final String name;
    private boolean filled;

    public BaseInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
