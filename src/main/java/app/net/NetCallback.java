/*
 * One-method callback for upload results, where code is the HTTP status code.
 */
package app.net;

/**
 * Told the result of an upload request: the HTTP status and what was uploaded.
 */
public interface NetCallback {
    void onResult(int code, String name);
}
