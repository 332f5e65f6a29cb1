// Stand-in for the Facebook client's dialog listener (com.a.a.g), which can't be had here.
package com.a.a;

import android.os.Bundle;

public interface g {
    /** Completed with the dialog's values. */
    void a(Bundle values);

    void a(h e);

    void a(d e);

    /** Cancelled. */
    void a();
}
