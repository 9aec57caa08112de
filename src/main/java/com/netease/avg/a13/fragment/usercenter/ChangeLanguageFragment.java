/*
 * Lets the user pick a display language from a list of rows. click maps each row to a fixed
 * integer code, and setLanguage stores that code in preferences, posts a LanguageChangedEvent and
 * closes the screen, in that order. The back icon closes the screen without changing anything.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.util.PreferenceUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import com.netease.avg.a13.event.LanguageChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class ChangeLanguageFragment extends BaseFragment {

    @BindView(R.id.chinese)
    RelativeLayout mChinese;
    @BindView(R.id.english)
    RelativeLayout mEnglish;
    @BindView(R.id.japanese)
    RelativeLayout mJapanese;
    @BindView(R.id.vietnamese)
    RelativeLayout mVietnamese;
    @BindView(R.id.korean)
    RelativeLayout mKorean;
    @BindView(R.id.thai)
    RelativeLayout mThai;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.complex_font)
    RelativeLayout mComplexFont;

    /**
     * No-argument constructor, so the platform can re-create the fragment.
     */
    @SuppressLint("ValidFragment")
    public ChangeLanguageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_language_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Row codes are: chinese 1, english 2, complex_font 3, japanese 4, korean 5, vietnamese 6,
     * thai 7. The switch below lists them in a different order from their numbers.
     */
    @OnClick({R.id.chinese, R.id.english, R.id.complex_font, R.id.korean, R.id.thai, R.id.japanese,
            R.id.vietnamese, R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.chinese:
                setLanguage(1);
                break;
            case R.id.english:
                setLanguage(2);
                break;
            case R.id.complex_font:
                setLanguage(3);
                break;
            case R.id.korean:
                setLanguage(5);
                break;
            case R.id.japanese:
                setLanguage(4);
                break;
            case R.id.vietnamese:
                setLanguage(6);
                break;
            case R.id.thai:
                setLanguage(7);
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * The stored type is updated before the event is posted, so the new value is already saved
     * when any subscriber is notified. Popping comes last.
     */
    private void setLanguage(int type) {
        PreferenceUtil.setLanguageType(type);
        EventBus.getDefault().post(new LanguageChangedEvent(0));
        A13FragmentManager.getInstance().popTopFragment(getActivity());
    }

}
