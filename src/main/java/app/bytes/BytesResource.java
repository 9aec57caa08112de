/*
 * Wraps a byte array as a Glide Resource. get hands back the stored array itself, the size
 * reported is its length in bytes, and recycle releases nothing.
 */
package app.bytes;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class BytesResource implements Resource<byte[]> {
    private final byte[] data;

    public BytesResource(byte[] data) {
        // Glide's checkNotNull throws NullPointerException on null, so data is never null after
        // this.
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
