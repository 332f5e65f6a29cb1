/*
 * Base for API requests: a response map passed to submitTask is handled by an ApiRequestTask on a
 * shared pool of ten threads. That task checks the response code, then posts an ApiResponseTask to
 * the main looper, which calls the subclass's process. Runtime exceptions on both threads pass
 * through wrapException. ignoredCodes and silentTypes, filled in each constructor, decide which
 * responses skip the toast.
 */
package com.priverix.system.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ApiRequest {
    /**
     * One pool serves all instances. It is created by the first constructor that finds it null.
     */
    private static volatile ExecutorService executor;
    public boolean failed;
    public Exception lastException;
    public long timestamp;

    /**
     * Response codes whose message is never shown as a toast.
     */
    final Set ignoredCodes = new HashSet();
    /**
     * Values of extras "type" whose responses never show a toast.
     */
    final Set silentTypes = new HashSet();
    public Map extras;
    final Context context;

    public ApiRequest(Context context) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(10);
        }
        this.context = context;
        ignoredCodes.add("9019");
        ignoredCodes.add("1007");
        ignoredCodes.add("9109");
        ignoredCodes.add("1005");
        ignoredCodes.add("2020");
        silentTypes.add("voice_talk_ping");
        silentTypes.add("read_msg");
    }

    public abstract void process(Map map);

    public void submitTask(Map map) {
        executor.execute(new ApiRequestTask(this, map));
    }

    public void postOnMain(Map map) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ApiResponseTask(this, map));
    }

    RuntimeException wrapException(RuntimeException runtimeexception)
    {
        // With no lastException recorded, the original exception is returned unchanged. Otherwise
        // it becomes the cause of a new exception whose message holds the earlier stack.
        if(lastException != null)
            runtimeexception = new RuntimeException((new StringBuilder("Exception from bellow stack\n")).append(buildStackTrace(lastException)).toString(), runtimeexception);
        return runtimeexception;
    }

    private String buildStackTrace(Exception exception)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("--------------------\n");
        StackTraceElement astacktraceelement[] = exception.getStackTrace();
        int i = astacktraceelement.length;
        // Each frame becomes a tab, then "Class.method(File:line)", then a newline, and the frames
        // sit between two dashed separator lines.
        for(int j = 0; j < i; j++)
        {
            StackTraceElement stacktraceelement = astacktraceelement[j];
            stringbuilder.append((new StringBuilder("\t")).append(stacktraceelement.getClassName()).append(".").append(stacktraceelement.getMethodName()).append("(").append(stacktraceelement.getFileName()).append(":").append(stacktraceelement.getLineNumber()).append(")\n").toString());
        }

        stringbuilder.append("--------------------\n");
        return stringbuilder.toString();
    }
}
