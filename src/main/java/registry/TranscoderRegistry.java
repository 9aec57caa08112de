/*
 * Groups ResourceDecoders into named buckets and answers which decoders, or which output classes,
 * turn a given decoded class into a requested class. transcodeClassKeys records bucket order.
 * Lookups walk the buckets in that order and each bucket's entries in list order, so both bucket
 * position and append versus prepend decide priority. reorderKeys changes bucket order without
 * dropping any bucket, and all public methods synchronize on the registry.
 */
package registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains various registries mapping a pair of {@link Class}es that are loaded to an {@link
 * ResourceDecoder} used to transform the loaded data into a resource used by the application.
 */
public class TranscoderRegistry {
  /**
   * Bucket names in priority order. After reorderKeys this may also hold names that have no list
   * yet, and lookups skip those.
   */
  private final List<String> transcodeClassKeys = new ArrayList<>();
  private final Map<String, List<ConverterEntry<?, ?>>> transcoders = new HashMap<>();

  @NonNull
  private synchronized List<ConverterEntry<?, ?>> getTranscodersForKey(
          @NonNull String transcodeClassKey) {
    // A name's first use appends it to the end of the order, so a new bucket has the lowest
    // priority until reorderKeys moves it.
    if (!transcodeClassKeys.contains(transcodeClassKey)) {
      transcodeClassKeys.add(transcodeClassKey);
    }
    List<ConverterEntry<?, ?>> matchingTranscoders = transcoders.get(transcodeClassKey);
    if (matchingTranscoders == null) {
      matchingTranscoders = new ArrayList<>();
      transcoders.put(transcodeClassKey, matchingTranscoders);
    }
    return matchingTranscoders;
  }

  /**
   * Adds to the end of the bucket, behind entries already there.
   */
  public synchronized <Z, R> void append(
          @NonNull String transcodeClassKey, @NonNull ResourceDecoder<Z, R> decoder, @NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
    List<ConverterEntry<?, ?>> entries = getTranscodersForKey(transcodeClassKey);
    entries.add(new ConverterEntry<>(decodedClass, transcodedClass, decoder));
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Z, R> List<ResourceDecoder<Z, R>> getTranscoders(
          @NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
    // An entry decoding Object to String matches a request for (Integer, CharSequence), because
    // Object accepts Integer and a String is a CharSequence. An entry taking String as input does
    // not match.
    List<ResourceDecoder<Z, R>> result = new ArrayList<>();
    for (String key : transcodeClassKeys) {
      List<ConverterEntry<?, ?>> converters = transcoders.get(key);
      // Skips names that reorderKeys added but nothing was ever stored under.
      if (converters == null) {
        continue;
      }
      for (ConverterEntry<?, ?> converter : converters) {
        if (converter.handles(decodedClass, transcodedClass)) {
          result.add((ResourceDecoder<Z, R>) converter.decoder);
        }
      }
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Z, R> List<Class<R>> getResourceClasses(
          @NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String key : transcodeClassKeys) {
      List<ConverterEntry<?, ?>> converters = transcoders.get(key);
      if (converters == null) {
        continue;
      }
      for (ConverterEntry<?, ?> entry : converters) {
        // The duplicate check lists each output class once, in first-found order. getTranscoders
        // does no such filtering.
        if (entry.handles(decodedClass, transcodedClass)
                && !result.contains((Class<R>) entry.transcodedClass)) {
          // Stores the entry's own output class rather than the requested one, so asking for
          // CharSequence can yield String.
          result.add((Class<R>) entry.transcodedClass);
        }
      }
    }

    return result;
  }

  /**
   * Same as append, except the entry goes to the front of its bucket; dataClass and transcodeClass
   * play the roles of append's decodedClass and transcodedClass.
   */
  public synchronized <Z, R> void prepend(
          @NonNull String transcodeClassKey, @NonNull ResourceDecoder<Z, R> decoder, @NonNull Class<Z> dataClass, @NonNull Class<R> transcodeClass) {
    List<ConverterEntry<?, ?>> entries = getTranscodersForKey(transcodeClassKey);
    entries.add(0, new ConverterEntry<>(dataClass, transcodeClass, decoder));
  }

  /**
   * Given the order [a, b, c] and keys [c, x], the result is [c, x, a, b]: the given names come
   * first and the rest keep their previous relative order. x has no list until something is
   * appended under it, which then reuses its slot.
   */
  public synchronized void reorderKeys(@NonNull List<String> keys) {
    List<String> previousKeys = new ArrayList<>(transcodeClassKeys);
    transcodeClassKeys.clear();
    for (String key : keys) {
      transcodeClassKeys.add(key);
    }
    for (String previousKey : previousKeys) {
      if (!keys.contains(previousKey)) {
        transcodeClassKeys.add(previousKey);
      }
    }
  }

  private static class ConverterEntry<Z, R> {
    private final Class<Z> decodedClass;
    final Class<R> transcodedClass;

    final ResourceDecoder<Z, R> decoder;

    public ConverterEntry(
            @NonNull Class<Z> decodedClass,
            @NonNull Class<R> transcodedClass,
            ResourceDecoder<Z, R> decoder) {
      this.decodedClass = decodedClass;
      this.transcodedClass = transcodedClass;
      this.decoder = decoder;
    }

    public boolean handles(@NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
      // An entry matches when its input class accepts the requested class and its output class is
      // the requested class or a subtype of it.
      return decodedClass.isAssignableFrom(resourceClass)
              && transcodeClass.isAssignableFrom(transcodedClass);
    }
  }
}
