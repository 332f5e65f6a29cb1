// Stand-in for the Facebook client's asynchronous request runner (com.a.a.a_2), which can't be had
// here. Only logout is called: it drops the session's token and reports completion.
package com.a.a;

import android.content.Context;

public class a_2 {
    private final e session;

    public a_2(e session) {
        this.session = session;
    }

    /** Logout; the listener gets the answer "true" as the server's would be. */
    public void a(Context context, c listener) {
        session.d();
        listener.a("true", null);
    }
}
