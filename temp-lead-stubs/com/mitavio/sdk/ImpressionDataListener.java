// TEMP: placeholder until the lead's stand-in is merged; drop with this directory.
package com.mitavio.sdk;

public interface ImpressionDataListener {
}
