/*
 * A store of CacheValue entries keyed by string, with a release step.
 */
package app.cache;

public interface Cache {
    void put(String key, CacheValue cacheValue);
    CacheValue get(String url);
    void release();
}
