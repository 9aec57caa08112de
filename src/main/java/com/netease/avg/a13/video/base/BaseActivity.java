package com.netease.avg.a13.video.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the video pick, record and preview screens: sets the layout, binds the views, then runs
 * init, initViews and loadVideos in that order. Subscriptions handed to subscribe end with the
 * activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initViews() {
    }

    protected void loadVideos() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        init();
        initViews();
        loadVideos();
    }

    public void subscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
