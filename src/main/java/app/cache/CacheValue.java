package app.cache;

/**
 * An entry kept by a Cache.
 */
public class CacheValue {
}
