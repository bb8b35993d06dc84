/*
 * The body of an HTTP request: its length, its content type and how it is written out.
 */
package com.mitavio.testsuite.core;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    long contentLength();

    String contentType();

    void writeTo(OutputStream out) throws IOException;
}
