/*
 * Callbacks the host supplies for init results, account switching and login data.
 */
package com.talritia.netsdk.callbak;

public interface SDKResult {
    void initSuc();
    void initFail();

    void switchAccount();
    void loginSucNorvofen(String json);
}
