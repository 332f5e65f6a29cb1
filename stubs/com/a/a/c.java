// Stand-in for the Facebook client's request listener (com.a.a.c), which can't be had here.
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface c {
    void a(String response, Object state);

    void a(IOException e, Object state);

    void a(FileNotFoundException e, Object state);

    void a(MalformedURLException e, Object state);

    void a(h e, Object state);
}
