// Stand-in for the Facebook client's flow-finished listener (com.a.a.l), which can't be had here.
package com.a.a;

public interface l {
    void a();
}
