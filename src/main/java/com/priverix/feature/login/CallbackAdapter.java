/*
 * Gives empty bodies for the four a(...) overloads that take an exception and a data object, so a
 * subclass such as PostLoginCallback overrides only what it needs.
 */
package com.priverix.feature.login;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class CallbackAdapter implements com.a.a.c {
    @Override
    public void a(IOException e, Object data) {
    }

    @Override
    public void a(MalformedURLException e, Object data) {
    }

    @Override
    public void a(FileNotFoundException e, Object data) {
    }

    @Override
    public void a(com.a.a.h e, Object data) {
    }
}
