/*
 * NetCenter calls it with an empty name and the POST body stream.
 */
package app.net;

public interface ParamListener {
    void onParam(String name, Object out);
}
