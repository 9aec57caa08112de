/*
 * Shows a blocking screen while an IP check fails and lets the user retry it. Views are bound, the
 * fragment registers with EventBus and `isShowing` is set once the view exists. A refresh tap
 * starts a new check through `IpCheckUtil`. The resulting `CheckIpEvent` on the main thread either
 * switches the screen to a final failed state or pops the fragment. Registration is undone in
 * `onDestroyView`.
 */
package com.netease.avg.a13.fragment.ip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.netease.a13.base.event.CheckIpEvent;
import com.netease.a13.base.util.IpCheckUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.fragment.usercenter.FeedbackFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ShowIpFragment extends BaseFragment {

    /**
     * Global flag set true when the view is created and cleared just before a successful check
     * pops the fragment.
     */
    public static volatile boolean isShowing = false;

    @BindView(R.id.question_img)
    ImageView mQuestionImg;
    @BindView(R.id.question_text)
    CommonTextView mQuestionText;
    @BindView(R.id.tips_text)
    CommonTextView mTipsText;
    @BindView(R.id.refresh_button)
    CommonTextView mRefreshButton;
    @BindView(R.id.bottom_click)
    View mBottomClick;

    private long lastClickTime;
    /**
     * 0 allows retries; -1 is set after a failed check event and makes `setupViews` show the
     * final, non-retryable layout.
     */
    private int checkState = 0;

    public ShowIpFragment() {
    }

    public ShowIpFragment(int i) {
        checkState = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ip_insulate_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setupViews();
        ShowIpFragment.isShowing = true;
    }

    /**
     * Runs once on creation and again after a failure, so each call must fully set the views for
     * the current `checkState`; the bottom listener is simply replaced.
     */
    private void setupViews() {
        if (checkState == -1) {
            mQuestionImg.setImageResource(R.drawable.empty_1);
            mQuestionText.setText(R.string.sorry_this_service_is_not_1 );
            mTipsText.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.GONE);
        } else {
            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading view stays up until the next `CheckIpEvent` clears it.
                    showNewLoadingView();
                    IpCheckUtil.avgCheckIp(ShowIpFragment.this.getActivity(), "");
                }
            });
        }
        mBottomClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap within 500 ms opens the feedback page
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                    BaseFragment mBaseFragment = new FeedbackFragment(1);
                    mBaseFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getActivity(), mBaseFragment);
                }
                // Stamped on every tap, so taps at 0, 400 ms open feedback, while 0, 600 ms do
                // not, and a third tap at 900 ms does.
                lastClickTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //---------------------------------ip------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckIpEvent event) {
        Log.e("IPIPIP", ":" + event.mCheckType + ":" + checkState + IpCheckUtil.sHadCheckingIp);
        // Events are handled in the normal state or while a check is in flight; after a failure,
        // stray events are ignored.
        if (checkState == 0 || IpCheckUtil.sHadCheckingIp) {
            clearNewLoadingView();
        } else {
            return;
        }

        // Any type other than -1 or 1 only clears the loading view.
        if (event.mCheckType == -1) {
            //失败
            checkState = -1;
            setupViews();
        } else if (event.mCheckType == 1) {
            // Cleared before popping so code reading the flag sees the screen as gone.
            ShowIpFragment.isShowing = false;
            //成功
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
