/*
 * A Cache that keeps nothing: put is ignored and get always returns null.
 */
package app.cache;

public class NullCache implements Cache {
    @Override
    public void put(String key, CacheValue cacheValue) {}

    @Override
    public CacheValue get(String url) {
        return null;
    }

    @Override
    public void release() {

    }
}
