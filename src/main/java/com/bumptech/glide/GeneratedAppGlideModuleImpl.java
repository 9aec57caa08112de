/*
 * Passes options, components and the manifest-parsing choice to one MyAppGlideModule created at
 * construction, and excludes no other modules. It also supplies the factory that makes Glide build
 * AppRequestManager instances instead of plain RequestManagers. The class sits in Glide's package
 * because getExcludedModuleClasses and getRequestManagerFactory are package-private in
 * GeneratedAppGlideModule.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.netease.avg.a13.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

import app.media.AppRequestManager;

/**
 * Glide looks this class up by name when it starts. It hands the options and components to
 * {@link MyAppGlideModule} and makes Glide build {@link AppRequestManager}s.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every request manager Glide builds through this factory is an AppRequestManager,
                // which is why the casts in GlideFacade hold.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
