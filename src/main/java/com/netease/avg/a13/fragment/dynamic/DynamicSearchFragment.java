/*
 * Hosts a search screen with one edit box above a frame that shows one of three panels: saved
 * history, live suggestions or results. Typing goes through the text watcher to switchPanel, which
 * hides every panel, creates the result view the first time it is needed and shows the panel for
 * the current mode. The suggestion request is posted after the panel switch, so the prompt view is
 * visible when it runs. Picks from history or suggestions, the IME search key and the hint all end
 * in the result panel. searchMode, set by switchPanel, decides which page parameters
 * ensurePageParams reports.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

@SuppressLint("ValidFragment")
public class DynamicSearchFragment extends BaseFragment implements TextView.OnEditorActionListener,
        DynamicSearchHistoryView.SearchListener, DynamicSearchEditPromptView.OnKeywordSelectListener {

    /**
     * Panel modes passed to switchPanel and stored in searchMode.
     */
    private static final int TYPE_SEARCH_HISTORY = 0;
    private static final int TYPE_SEARCH_EDIT = 1;
    private static final int TYPE_SEARCH_RESULT = 2;

    @BindView(R.id.ic_back)
    ImageView mIcBack;

    @BindView(R.id.search_text_edit)
    CommonEditText mCommonEditText;

    @BindView(R.id.clear_edit_text)
    ImageView mIcClearCommonEditText;

    @BindView(R.id.view_layout)
    FrameLayout mViewLayout;

    DynamicSearchHistoryView historyView;
    DynamicSearchEditPromptView promptView;
    DynamicSearchResultView resultView;

    private int searchMode;
    /**
     * Passed to all three panels. switchPanel treats 0 as community, while ensurePageParams treats
     * every value other than 1 as community.
     */
    private int searchType;//1、首页搜索 其他、社区搜索
    private SearchHisDaoUtils historyDao;
    /**
     * Time of the last accepted search, used by the 500 ms repeat guard in performSearch; it
     * starts at zero, so the first search passes the guard.
     */
    private long lastSearchTime;
    private Runnable showInputRunnable;

    public DynamicSearchFragment() {
    }

    public DynamicSearchFragment(int searchType) {
        this.searchType = searchType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_search_layout, container, false);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the key event to default handling after the search has run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
        }
        return false;
    }

    @OnClick({R.id.clear_edit_text, R.id.ic_back, R.id.go_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_edit_text:
                mCommonEditText.setText("");
                break;
            case R.id.ic_back:
                // From results, back returns to history instead of closing the screen; clearing
                // the text also makes the watcher switch to history.
                if (resultView != null && resultView.getVisibility() == View.VISIBLE) {//搜索结果页
                    switchPanel(TYPE_SEARCH_HISTORY, "");
                    mCommonEditText.setText("");
                    return;
                }
                CommonUtil.hideSoftInput(mCommonEditText, getActivity());
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            // This button hides the keyboard and closes the screen, the same as back outside
            // results.
            case R.id.go_search:
                CommonUtil.hideSoftInput(mCommonEditText, getActivity());
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // The page parameters depend on searchMode and searchType; only the community results
        // branch also creates a new session.
        if (searchMode == TYPE_SEARCH_RESULT) {
            if (searchType == 1) {
                pageParam.setPageName(getString(R.string.search_results));
                pageParam.setPageUrl("/search/result");
                pageParam.setPageDetailType("search_result");
                pageParam.setPageType("WEBSITE");
            } else {
                pageParam.setPageName("社区搜索结果");
                pageParam.setPageUrl("/topic/search/result");
                pageParam.setPageDetailType("topic_search_result");
                pageParam.setPageType("COMMUNITY");
                CommonUtil.createSession();
            }
        } else {
            if (searchType == 1) {
                pageParam.setPageName(getString(R.string.search));
                pageParam.setPageUrl("/home/search");
                pageParam.setPageDetailType("home_search");
                pageParam.setPageType("WEBSITE");
            } else {
                pageParam.setPageName("社区搜索");
                pageParam.setPageUrl("/topic/search");
                pageParam.setPageDetailType("topic_search");
                pageParam.setPageType("COMMUNITY");
            }
        }
    }

    @Override
    public void onHistoryKeywordSelected(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // setText fires the watcher, which shows the suggestion panel and schedules a request.
            // The switch to results below hides that panel again, so the later request returns
            // without fetching.
            mCommonEditText.setText(keyword);
            // The cursor goes to the end of the keyword but no further than position 30, so a
            // 35-character keyword puts it at 30.
            int length = keyword.length();
            if (keyword.length() > 30) {
                length = 30;
            }
            mCommonEditText.setSelection(length);

            if (resultView != null) {
                // Results always open on the first tab.
                resultView.selectTab(0);
            }

            switchPanel(TYPE_SEARCH_RESULT, keyword);
        }
    }

    /**
     * Same as onHistoryKeywordSelected but capped at 20; a 25-character keyword puts the cursor at 20.
     */
    @Override
    public void onKeywordSelected(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mCommonEditText.setText(keyword);
            int length = keyword.length();
            if (keyword.length() > 20) {
                length = 20;
            }
            mCommonEditText.setSelection(length);

            if (resultView != null) {
                resultView.selectTab(0);
            }
            switchPanel(TYPE_SEARCH_RESULT, keyword);
        }
    }

    @Override
    public void onHotWordLoaded(String keyword) {
        if (!TextUtils.isEmpty(keyword) && isAdded() && mCommonEditText != null) {
            // Line breaks in the hot word are stripped before it becomes the hint, which
            // performSearch may later use as the query.
            mCommonEditText.setHint(keyword.replaceAll("\n", ""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These static log fields are set to community result values whatever searchType or mode
        // is current.
        A13LogManager.sPageDetailType = "topic_search_result";
        A13LogManager.sPageType = "COMMUNITY";
        A13LogManager.sFromPageDetailType = "topic_search";
        A13LogManager.sFromPageType = "COMMUNITY";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyDao = new SearchHisDaoUtils(getContext());

        mCommonEditText.setOnEditorActionListener(this);
        mCommonEditText.requestFocus();
        // This watcher needs historyView and promptView, so a text change before createSubViews
        // below would fail; none happens in between.
        mCommonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                if (text != null && !TextUtils.isEmpty(text.toString())) {
                    mIcClearCommonEditText.setVisibility(View.VISIBLE);
                    // The panel is switched first because requestAssociation returns early unless
                    // the prompt view is visible; the request is posted 50 ms later.
                    switchPanel(TYPE_SEARCH_EDIT, text.toString());
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    promptView.requestAssociation(text.toString());
                                } catch (Exception e) {

                                }
                            }
                        }, 50);
                    }
                } else {
                    // Empty text shows history and hides the clear icon. This includes setText("")
                    // from the clear and back buttons.
                    switchPanel(TYPE_SEARCH_HISTORY, text.toString());
                    mIcClearCommonEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The panels must exist before the first switchPanel call on the next line.
        createSubViews();
        switchPanel(TYPE_SEARCH_HISTORY, "");

        mCommonEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        showInputRunnable = new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftInput(mCommonEditText, getActivity());
            }
        };
        if (handler != null) {
            // The keyboard is shown 400 ms after the view is created, not at once.
            handler.postDelayed(showInputRunnable, 400);
        }
    }

    /**
     * Lets the host route back presses here. True means the fragment handled the press by leaving
     * results; false leaves it to the host's normal back handling.
     */
    public boolean consumeBackPress() {
        if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
            switchPanel(TYPE_SEARCH_HISTORY, "");
            mCommonEditText.setText("");
            return true;
        }
        return false;
    }

    private void performSearch() {
        // With no network, a toast is shown and nothing is searched, and lastSearchTime stays
        // unchanged.
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }

        long currTime = System.currentTimeMillis();
        // abs keeps the guard working if the clock moves backward; a second search 300 ms after
        // the last one is ignored.
        long delType = Math.abs(lastSearchTime - currTime);
        if (delType < 500) {
            return;
        }

        if (resultView != null) {
            resultView.selectTab(0);
        }

        // Set before the text check, so a blank-input toast also starts a new 500 ms window.
        lastSearchTime = System.currentTimeMillis();

        // Text that is empty or only spaces falls through to the hint. For example, "  " searches
        // for the hint when one is set.
        if (mCommonEditText != null && mCommonEditText.getText() != null && !TextUtils.isEmpty(mCommonEditText.getText().toString())
                && !TextUtils.isEmpty(mCommonEditText.getText().toString().replaceAll(" ", ""))) {
            RealmSearchHistoryBean data = new RealmSearchHistoryBean(mCommonEditText.getText().toString(), 1, String.valueOf(System.currentTimeMillis()));
            historyDao.insertData(data);
            switchPanel(TYPE_SEARCH_RESULT, mCommonEditText.getText().toString());
        } else if (mCommonEditText != null && !TextUtils.isEmpty(mCommonEditText.getHint())) {
            // Copying the hint into the box fires the watcher, which briefly shows suggestions
            // before the switch to results below.
            mCommonEditText.setText(mCommonEditText.getHint().toString());
            RealmSearchHistoryBean data = new RealmSearchHistoryBean(mCommonEditText.getHint().toString(), 1, String.valueOf(System.currentTimeMillis()));
            historyDao.insertData(data);
            switchPanel(TYPE_SEARCH_RESULT, mCommonEditText.getHint().toString());
        } else {
            ToastUtil.getInstance().toast(getString(R.string.entered_content_is_blank));
        }
    }

    private void createSubViews() {
        historyView = new DynamicSearchHistoryView(getActivity(), this, searchType);
        promptView = new DynamicSearchEditPromptView(getActivity(), this, searchType);
        mViewLayout.addView(historyView);
        mViewLayout.addView(promptView);
    }

    /**
     * Every panel is hidden first, so only one is visible at a time. The result view is created on
     * its first use, added last to the frame and reused after that.
     */
    private void switchPanel(int mode, String keyword) {
        historyView.setVisibility(View.INVISIBLE);
        promptView.setVisibility(View.INVISIBLE);
        if (resultView != null) {
            resultView.setVisibility(View.INVISIBLE);
        } else if (mode == TYPE_SEARCH_RESULT) {
            resultView = new DynamicSearchResultView(getActivity(), this, searchType);
            mViewLayout.addView(resultView);
        }
        searchMode = mode;
        switch (mode) {
            case TYPE_SEARCH_HISTORY:
                historyView.setVisibility(View.VISIBLE);
                historyView.loadSearchHistory();
                break;
            case TYPE_SEARCH_EDIT:
                promptView.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEARCH_RESULT:
                // Logs a page click from this screen's parameters to the result page parameters,
                // using community values when searchType is 0.
                PageParamBean mPageParamBean = new PageParamBean();
                if (searchType == 0) {
                    mPageParamBean.setPageName("社区搜索结果");
                    mPageParamBean.setPageUrl("/topic/search/result");
                    mPageParamBean.setPageDetailType("topic_search_result");
                    mPageParamBean.setPageType("COMMUNITY");
                } else {
                    mPageParamBean.setPageName(getString(R.string.search_results));
                    mPageParamBean.setPageUrl("/search/result");
                    mPageParamBean.setPageDetailType("search_result");
                    mPageParamBean.setPageType("WEBSITE");
                }
                A13LogManager.getInstance().logPageClick(pageParam, mPageParamBean);
                CommonUtil.hideSoftInput(mCommonEditText, getActivity());
                if (resultView != null) {
                    resultView.setVisibility(View.VISIBLE);
                    // resultView.search runs on every switch to results, with the keyword passed
                    // in.
                    resultView.search(keyword);
                }
                break;
            default:
                break;
        }
    }
}
