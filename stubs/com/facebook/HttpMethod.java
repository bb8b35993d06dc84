// Stand-in for the HTTP method of a Facebook graph request (the Facebook SDK can't be had here).
package com.facebook;

public enum HttpMethod {
    GET
}
