/*
 * Glide's app-level module. Both hooks only call the superclass, so Glide keeps its default
 * components and options; this is where registrations or builder options would go.
 */
package com.netease.avg.a13;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {

        @Override
        public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                       @NonNull Registry registry) {
            super.registerComponents(context, glide, registry);
        }

        @Override
        public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
            super.applyOptions(context, builder);
        }
}
