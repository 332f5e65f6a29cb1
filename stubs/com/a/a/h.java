// Stand-in for the Facebook client's server error (com.a.a.h), which can't be had here.
package com.a.a;

public class h extends RuntimeException {
    public h(String message) {
        super(message);
    }
}
