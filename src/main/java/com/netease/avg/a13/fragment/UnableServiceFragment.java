/*
 * Inflates a fixed layout and fills its title and info views from the data bean handed to the
 * constructor. The OK button then clears the app-playing flag in TextInfoUtil, finishes the host
 * activity and posts KillAllActivityEvent on the default EventBus. The bean lives only in a field,
 * so a fragment rebuilt through the empty constructor shows the layout's own texts.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.a13.base.bean.ServiceAavailableBean;
import com.netease.a13.base.event.KillAllActivityEvent;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-page notice that the service is stopped (isStop 1): shows the server's title and text; OK
 * closes every activity of the app.
 */
public class UnableServiceFragment extends BaseFragment {

    /**
     * Set only by the one-argument constructor; null after the system re-creates the fragment, and
     * onViewCreated then leaves both text views unchanged.
     */
    private ServiceAavailableBean.DataBean mDataBean;

    /**
     * Used when the framework re-creates the fragment; it leaves mDataBean null.
     */
    @SuppressLint("ValidFragment")
    public UnableServiceFragment() {
    }

    /**
     * The bean is kept in a field rather than in the arguments Bundle, so it does not survive
     * re-creation.
     */
    @SuppressLint("ValidFragment")
    public UnableServiceFragment(ServiceAavailableBean.DataBean dataBean) {
        mDataBean = dataBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_unavailable_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonTextView title = view.findViewById(R.id.title);
        CommonTextView info = view.findViewById(R.id.info);
        // Guards the re-created case; without it getTitle would throw on a null bean.
        if (mDataBean != null) {
            title.setText(mDataBean.getTitle());
            info.setText(mDataBean.getContent());
        }
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInfoUtil.setAppIsPlaying(false);
                // getActivity returns null once the fragment is detached; the event below is
                // posted either way.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // Reaches every subscriber of this event on the default bus, not only the host
                // activity.
                EventBus.getDefault().post(new KillAllActivityEvent());
            }
        });
    }
}
