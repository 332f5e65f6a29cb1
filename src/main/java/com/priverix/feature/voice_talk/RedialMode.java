/*
 * Two redial kinds, each with an integer code. fromCode maps a code back to its constant by a
 * linear scan.
 */
package com.priverix.feature.voice_talk;

enum RedialMode
{
    PLAIN(1),

    RETRY(2);

    private int code;

    RedialMode(final int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }

    public static RedialMode fromCode(final int code)
    {
        for (final RedialMode w : RedialMode.values())
        {
            if (w.getCode() == code)
            {
                return w;
            }
        }
        // Any code other than 1 or 2 yields null, so callers must check the result.
        return null;
    }
}
