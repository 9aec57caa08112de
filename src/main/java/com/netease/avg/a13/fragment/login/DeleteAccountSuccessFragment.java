/*
 * Ends the deletion flow with a page whose back and ok actions post ExitPageEvent instead of
 * popping the page directly. This fragment also subscribes to that event, so each post pops it,
 * and every earlier deletion step that is still registered pops as well.
 */
package com.netease.avg.a13.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import com.netease.avg.a13.event.ExitPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteAccountSuccessFragment extends BaseFragment {

    @SuppressLint("ValidFragment")
    public DeleteAccountSuccessFragment() {
    }

    /**
     * Both ids go through the same close event, so back and ok behave the same.
     */
    @OnClick({R.id.ic_back, R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.ok:
                EventBus.getDefault().post(new ExitPageEvent());
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account_success_layout, container, false);
    }

    /**
     * Posts the same close event as the buttons and always returns false.
     */
    public boolean postCloseEvent() {
        EventBus.getDefault().post(new ExitPageEvent());
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here lets the event posted by click reach this fragment too; the unregister
        // call in onDestroyView keeps the two in pairs.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitPageEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
