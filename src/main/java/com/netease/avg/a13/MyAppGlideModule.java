package com.netease.avg.a13;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Both overrides only delegate to super, so behaviour is that of the superclass.
 */
public class MyAppGlideModule extends AppGlideModule {

        @Override
        public void a(@NonNull Context context, @NonNull Glide glide,
                                       @NonNull Registry registry) {
            super.a(context, glide, registry);
        }

        @Override
        public void b(@NonNull Context context, @NonNull GlideBuilder builder) {
            super.b(context, builder);
        }
}
