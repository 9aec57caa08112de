/*
 * Holds ResourceEncoders in an ordered list and returns the first whose registered resource class
 * is the requested class or a supertype of it. register adds to the end and prepend adds to the
 * front, so a prepended encoder outranks every existing one. All methods synchronize on the
 * registry.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all known {@link ResourceEncoder ResourceEncoders} for encoding resources.
 */
public class ResourceEncoderRegistry {
  private final List<ResourceEncoderEntry<?>> encoders = new ArrayList<>();

  public synchronized <Z> void register(
          @NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    encoders.add(new ResourceEncoderEntry<>(resourceClass, encoder));
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <Z> ResourceEncoder<Z> find(@NonNull Class<Z> resourceClass) {
    // Suppose an encoder is registered for Object and a later one for Bitmap. A Bitmap lookup
    // returns the Object encoder, unless the Bitmap one was prepended.
    int size = encoders.size();
    for (int i = 0; i < size; i++) {
      ResourceEncoderEntry<?> entry = encoders.get(i);
      if (entry.handles(resourceClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    // Returns null when no registered class accepts resourceClass.
    return null;
  }

  public synchronized <Z> void prepend(
          @NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    // Index 0 puts this entry ahead of every match already registered.
    encoders.add(0, new ResourceEncoderEntry<>(resourceClass, encoder));
  }

  private static final class ResourceEncoderEntry<T> {
    private final Class<T> resourceClass;
    final ResourceEncoder<T> encoder;

    ResourceEncoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceEncoder<T> encoder) {
      this.resourceClass = resourceClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> resourceClass) {
      return this.resourceClass.isAssignableFrom(resourceClass);
    }
  }
}
