package com.norvofen.union.common;

import org.json.JSONObject;

/**
 * Result of an SDK step: a code (10 success, 11 failure, 12 cancel, 20/21 pay, 30-33 quit), a message and
 * optional data.
 */
public interface DefaultCallback {
    void onCallback(int code, String msg, JSONObject data);
}
