/*
 * Maps local Uris with the file, android.resource or content scheme to Glide load data. handles
 * filters by scheme, and buildLoadData pairs a cache key made from the Uri with a fetcher from a
 * pluggable DataFetcherFactory. Each of the three nested factories plays both roles. As a
 * ModelLoaderFactory it builds a UriLoader and passes itself in. As a DataFetcherFactory it
 * returns a ContentResolver-backed fetcher for its own data type: InputStream,
 * ParcelFileDescriptor or AssetFileDescriptor. Every fetcher a factory creates therefore shares
 * the resolver given to that factory's constructor, and the MultiModelLoaderFactory passed to
 * build is never consulted.
 */
package app.loader.uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A wrapper for loading types that can be represented as {@link android.content.ContentResolver}
 * {@link android.net.Uri}s.
 *
 * <p>Note - this loader will handle only explicit types of Uris -
 * {@link android.content.ContentResolver#SCHEME_FILE}
 * {@link android.content.ContentResolver#SCHEME_ANDROID_RESOURCE} and
 * {@link android.content.ContentResolver#SCHEME_CONTENT}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Fixed, unmodifiable set read by handles. A Uri whose scheme is not in it, such as http or a
     * Uri with no scheme, is declined, which leaves it for other registered loaders.
     */
    private static final Set<String> SCHEMES = Collections.unmodifiableSet(
                    new HashSet<String>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));
    
    /**
     * Set once in the constructor and used for every load, so one UriLoader instance always
     * produces one data type.
     */
    private final DataFetcherFactory<Data> factory;

    /**
     * A concrete implementation will return a new data fetcher for the given Uri.
     */
    public interface DataFetcherFactory<Data> {
        /**
         * Implemented by each nested factory below, which wraps the Uri in a fetcher bound to that
         * factory's ContentResolver.
         */
        com.bumptech.glide.load.data.DataFetcher<Data> buildFetcher(Uri uri);
    }

    public UriLoader(DataFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {
        // The key wraps only the Uri, so equal Uris map to the same key whatever width, height or
        // options are passed. None of those three arguments is used to build either the key or the
        // fetcher.
        return new ModelLoader.LoadData<>(new ObjectKey(model), factory.buildFetcher(model));
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        return SCHEMES.contains(model.getScheme());
    }

    /**
     * Loads {@link InputStream}s from {@link android.net.Uri}s using an
     * {@link android.content.ContentResolver}.
     */
    public static class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        /**
         * Shared by every InputStream fetcher this factory builds.
         */
        private final ContentResolver resolver;

        public InputStreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Passing this makes the loader call back into buildFetcher below for every load.
            return new UriLoader<>(this);
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<InputStream> buildFetcher(Uri uri) {
            // Opens the Uri's content as an InputStream through the resolver when Glide runs the
            // fetcher.
            return new com.bumptech.glide.load.data.StreamLocalUriFetcher(resolver, uri);
        }

        /**
         * Nothing to release; the factory holds only the resolver reference.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Loads {@link android.os.ParcelFileDescriptor}s from
     * {@link android.net.Uri}s using an {@link android.content.ContentResolver}.
     */
    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver resolver;

        public ParcelFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Same wiring as InputStreamFactory: the loader's fetchers come from buildFetcher
            // below.
            return new UriLoader<>(this);
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Yields a ParcelFileDescriptor for the Uri, obtained through the stored resolver.
            return new com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Loads {@link AssetFileDescriptor}s from Android Uris using an
     * {@link android.content.ContentResolver}.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // Yields an AssetFileDescriptor for the Uri, obtained through the stored resolver.
            return new com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Passes itself, so each loader built here routes fetches through this factory's
            // resolver.
            return new UriLoader<>(this);
        }
    }
}
