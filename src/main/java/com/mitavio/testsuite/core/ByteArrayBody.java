/*
 * Request body that writes a fixed byte array to the connection stream; the charset and mime
 * arguments are not kept.
 */
package com.mitavio.testsuite.core;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class ByteArrayBody implements RequestBody {
    public final byte[] body;

    public ByteArrayBody(byte[] data,
                         Charset charset, String mime) {
        this.body = data;
    }

    @Override
    public long contentLength() {
        return body.length;
    }

    @Override
    public String contentType() {
        // Always reports JSON, whatever mime was passed in.
        return "application/json";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A null array writes nothing.
        if (body != null) {
            out.write(body);
            out.flush();
        }
    }
}
