/*
 * Standalone RequestOptions whose builder methods cast the superclass result back, so chains
 * started on a GlideRequestOptions stay typed as one. Each method only delegates. The cast holds
 * because RequestOptions returns either this object or, after autoClone, a clone of it. Since the
 * class is final, the clone's runtime class is also GlideRequestOptions. Instances carry no load
 * model and take effect once applied to a request.
 */
package app.media;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Extension of {@link RequestOptions} whose builder methods return this type.
 */
public final class GlideRequestOptions extends RequestOptions {
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Copies every option set on requestOptions onto this object, overriding values already
        // present.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @NonNull 
    @Override
    public GlideRequestOptions autoClone() {
        // Once this is called on a locked object, later changes work on a clone instead of being
        // rejected, so callers must keep the returned value.
        return (GlideRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // The copy can be modified without touching this object, which matters when a shared
        // options instance is locked.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Requests a fixed decode size. For example, override(120, 120) loads a 120x120 result
        // whatever the target view measures.
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull 
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Multiplies the target size. For example, 0.25 on an 800x600 target decodes at 200x150;
        // the annotation limits the value to 0 through 1.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions skipMemoryCache(boolean isCacheable) {
        // Passing true keeps results loaded with these options out of the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions dontTransform() {
        // Clears any transformations set earlier, including those added by centerCrop or
        // transform.
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        // For video models, picks the frame at this time in microseconds. For example, 2000000
        // requests the frame near two seconds in.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull 
    @Override
    public GlideRequestOptions lock() {
        // Returns this object after marking it locked; further changes are rejected unless
        // autoClone was used.
        return (GlideRequestOptions) super.lock();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Unlike the optional variants above, this transformation is required for the decoded
        // Bitmap.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull 
    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean skip) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(skip);
    }
}
