// Stand-in for the Facebook client's dialog error (com.a.a.d), which can't be had here.
package com.a.a;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
