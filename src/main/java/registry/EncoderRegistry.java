/*
 * Maps data classes to Glide Encoders in registration order. find returns the first entry whose
 * registered class is the requested class or a supertype of it, so an earlier, broader
 * registration wins over a later, narrower one. Both public methods synchronize on the registry.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all known {@link Encoder encoders} for encoding data.
 */
public class EncoderRegistry {
  private final List<EncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Duplicates are kept. A second encoder registered for the same class is never returned while
   * the first one matches.
   */
  public synchronized <T> void register(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
    encoders.add(new EncoderEntry<>(dataClass, encoder));
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <T> Encoder<T> find(@NonNull Class<T> dataClass) {
    for (EncoderEntry<?> entry : encoders) {
      if (entry.handles(dataClass)) {
        return (Encoder<T>) entry.encoder;
      }
    }
    // Returns null when no registered class accepts dataClass.
    return null;
  }

  private static final class EncoderEntry<T> {
    private final Class<T> dataClass;
    final Encoder<T> encoder;

    EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
