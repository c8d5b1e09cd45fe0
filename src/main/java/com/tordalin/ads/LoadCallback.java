/*
 * Result callback with one failure path carrying an error code and message, and one success path.
 */
package com.tordalin.ads;

public interface LoadCallback {
    void fail(int errCode, String msg);

    void success();
}
