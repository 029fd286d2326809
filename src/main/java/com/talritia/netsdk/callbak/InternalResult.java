/*
 * Callback pair reporting success with an extra string, or failure with a message.
 */
package com.talritia.netsdk.callbak;

public interface InternalResult {
    void success(String extra);
    void fail(String msg);
}
