/*
 * Caches LoadPaths by their data, resource and transcode class triple. For triples known to have
 * no path it stores a shared NO_RESULT sentinel, so a miss (null) can be told apart from a known
 * failure. Lookups borrow one reusable MultiClassKey through keyRef instead of allocating a key
 * per call. putLoadPath stores a freshly built key, so the key held in the map is never the
 * reusable one that lookups change.
 */
package registry;

import com.bumptech.glide.util.MultiClassKey;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

/**
 * A cache that stores load paths keyed by data, resource and transcode class.
 *
 */
public class LoadPathCache {
  /**
   * A placeholder path over Object with a single empty DecodePath. It is only used as a marker
   * that isEmptyLoadPath compares against.
   */
  private static final LoadPath<?, ?, ?> NO_RESULT =
          new LoadPath<>(
                    Object.class,
                    Object.class,
                    Object.class,
                  Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<>(), null)),
                    null);

  private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(
          Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    // Borrows the spare key, or a new one if another caller holds it, and fills in the three
    // classes.
    MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);

    LoadPath<Data, TResource, Transcode> result;
    synchronized (cache) {
      result = (LoadPath) cache.get(key);
    }
    // The key goes back for reuse only after the map read has finished.
    keyRef.set(key);

    // There are three outcomes: null when the triple was never stored, NO_RESULT when it was
    // stored as failed, or the cached path.
    return result;
  }

  public void putLoadPath(
          Class<?> dataClass,
          Class<?> resourceClass,
          Class<?> transcodeClass,
          @Nullable LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      cache.put(
              new MultiClassKey(dataClass, resourceClass, transcodeClass), path == null ? NO_RESULT : path);
    }
  }

  /**
   * Returns {@code true} if the given {@link LoadPath} is non-null and represents a failed
   * load.
   */
  public boolean isEmptyLoadPath(@Nullable LoadPath<?, ?, ?> path) {
    // Calls equals on the sentinel, so a null argument returns false.
    return NO_RESULT.equals(path);
  }

  private MultiClassKey getKey(
          Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) takes the key out, so no concurrent lookup can change it while it is in use.
    // A null result means the key is already out and a new one is made.
    MultiClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
