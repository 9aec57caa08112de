/*
 * Shows a role's brief profile as a column of label-and-value lines. onCreateView inflates the
 * layout and keeps each text view; setRoleInfo then stores the popular flag and the brief data and
 * calls refreshTexts. refreshTexts picks a color set from the flag and fills the views. Each
 * line's label is the view's text at the first refresh, cached by labelOf, and the value is
 * appended with its own color; a line with an empty value is hidden. getContentView hands the
 * scroll container to the base class.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.util.CommonUtil;

@SuppressLint("ValidFragment")
public class RoleSummaryFragment extends BaseFragment {
    /**
     * Scroll container returned by getContentView; null until onCreateView has run.
     */
    private View scrollSummaryView;
    private CommonTextView nameView, ageView, identityView, characterView, starView, summaryView, likeView, wordView,
            residenceView, abilityView;
    /**
     * Brief data of the current role; set only by setRoleInfo and read by refreshTexts.
     */
    private RoleDetailBean.DataBean.RoleInfoBean.BriefBean briefInfo;
    /**
     * Copied from getIsPopular; the value 1 selects the colors shared with MainRoleCardFragment,
     * and any other value selects the fixed grays.
     */
    private int  popularFlag;

    @SuppressLint("ValidFragment")
    public RoleSummaryFragment() {

    }

    /**
     * A null argument is ignored, leaving the earlier flag, data and texts in place; otherwise the
     * texts are rebuilt at once from the new data.
     */
    public void setRoleInfo(RoleDetailBean.DataBean.RoleInfoBean roleInfoBean) {
        if (roleInfoBean != null) {
            popularFlag = roleInfoBean.getIsPopular();
            briefInfo = roleInfoBean.getBriefBean();
            refreshTexts();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.role_summary_layout, container, false);
        nameView = view.findViewById(R.id.role_name);
        ageView = view.findViewById(R.id.role_age);
        starView = view.findViewById(R.id.role_star);
        identityView = view.findViewById(R.id.role_identity);
        characterView = view.findViewById(R.id.role_character);
        likeView = view.findViewById(R.id.role_like);
        summaryView = view.findViewById(R.id.role_summary);
        wordView = view.findViewById(R.id.role_word);
        residenceView = view.findViewById(R.id.role_residence);
        abilityView =view.findViewById(R.id.role_ability);
        scrollSummaryView = view.findViewById(R.id.sc_summary);

        CommonUtil.boldText(nameView);
        return view;

    }


    /**
     * This needs the views bound and briefInfo non-null. The label is read from each view's text
     * on the first call and kept for later calls.
     */
    public void refreshTexts() {
        int primaryTextColor;
        int tabTextColor;
        int textColor;
        // Three colors are chosen: primary for the name, tab as each line's base color, which
        // paints the label, and text for the span over the value. With the flag at 1, the name and
        // the values share one color.
        if (popularFlag == 1) {
            primaryTextColor = MainRoleCardFragment.popularTextColor;//主要文字
            tabTextColor = MainRoleCardFragment.popularTabTextColor; // 标签
            textColor = MainRoleCardFragment.popularTextColor;
        } else {
            primaryTextColor = 0xFF333333;
            tabTextColor = 0xFF999999;
            textColor = 0xFF151515;
        }
        nameView.setTextColor(primaryTextColor);
        // The name is set as plain text with no label, and it is not hidden when empty.
        nameView.setText(briefInfo.getName()); // 角色名称

        // 每一项：标签文字后拼接内容，内容部分单独着色
        if (!TextUtils.isEmpty(briefInfo.getAge())) {
            ageView.setTextColor(tabTextColor);
            // Example: a label "Age:" (4 chars) and an age of "18" give "Age:18". The span runs
            // from 4 to 6, so only "18" takes textColor, while "Age:" keeps tabTextColor from
            // setTextColor.
            SpannableString ss = new SpannableString(labelOf(ageView) + briefInfo.getAge());
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the value color
            // as well.
            ss.setSpan(new ForegroundColorSpan(textColor), labelOf(ageView).length(), ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ageView.setText(ss); // 年龄
        } else {
            // TextUtils.isEmpty is true for null as well as "", so either one hides the whole
            // line, label included.
            ageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getConstellation())) {
            starView.setTextColor(tabTextColor);
            SpannableString ss5 = new SpannableString(labelOf(starView) + briefInfo.getConstellation());
            ss5.setSpan(new ForegroundColorSpan(textColor), labelOf(starView).length(), ss5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            starView.setText(ss5); // 星座
        } else {
            starView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getPosition())) {
            identityView.setTextColor(tabTextColor);
            SpannableString ss2 = new SpannableString(labelOf(identityView) + briefInfo.getPosition());
            ss2.setSpan(new ForegroundColorSpan(textColor), labelOf(identityView).length(), ss2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            identityView.setText(ss2); // 身份
        } else {
            identityView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getCharacter())) {
            characterView.setTextColor(tabTextColor);
            SpannableString ss3 = new SpannableString(labelOf(characterView) + briefInfo.getCharacter());
            ss3.setSpan(new ForegroundColorSpan(textColor), labelOf(characterView).length(), ss3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            characterView.setText(ss3); // 性格
        } else {
            characterView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getResidence())) {
            residenceView.setTextColor(tabTextColor);
            SpannableString ss8 = new SpannableString(labelOf(residenceView) + briefInfo.getResidence());
            ss8.setSpan(new ForegroundColorSpan(textColor), labelOf(residenceView).length(), ss8.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            residenceView.setText(ss8); // 居住地
        } else {
            residenceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getAbility())) {
            abilityView.setTextColor(tabTextColor);
            SpannableString ss9 = new SpannableString(labelOf(abilityView) + briefInfo.getAbility());
            ss9.setSpan(new ForegroundColorSpan(textColor), labelOf(abilityView).length(), ss9.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            abilityView.setText(ss9); //特长
        } else {
            abilityView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getHobby())) {
            likeView.setTextColor(tabTextColor);
            SpannableString ss4 = new SpannableString(labelOf(likeView) + briefInfo.getHobby());
            ss4.setSpan(new ForegroundColorSpan(textColor), labelOf(likeView).length(), ss4.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            likeView.setText(ss4); // 爱好
        } else {
            likeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getDeclaration())) {
            wordView.setTextColor(tabTextColor);
            SpannableString ss6 = new SpannableString(labelOf(wordView) + briefInfo.getDeclaration());
            ss6.setSpan(new ForegroundColorSpan(textColor), labelOf(wordView).length(), ss6.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            wordView.setText(ss6); // 角色宣言
        } else {
            wordView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(briefInfo.getPersonalDescription())) {
            summaryView.setTextColor(tabTextColor);
            SpannableString ss7 = new SpannableString(labelOf(summaryView) + briefInfo.getPersonalDescription());
            ss7.setSpan(new ForegroundColorSpan(textColor), labelOf(summaryView).length(), ss7.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            summaryView.setText(ss7); // 个人简介
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the view's label, stored in the tag under the view's own id. The first call stores
     * the trimmed text; later calls must reuse it, because setText has by then replaced the text
     * with label plus value. Reading it again would give "Age:18" as the label and then "Age:1819"
     * after the next refresh.
     */
    private String labelOf(CommonTextView view) {
        Object label = view.getTag(view.getId());
        if (label == null) {
            label = view.getText().toString().trim();
            view.setTag(view.getId(), label);
        }
        // The tag under this key holds the String stored above, so the cast holds.
        return (String) label;
    }

    /**
     * Gives the base class the scroll view; null if the view has not been created yet.
     */
    @Override
    public View getContentView() {
        return scrollSummaryView;
    }

    /**
     * Left empty: this page sends no heartbeat and starts no page tracking.
     */
    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void startPageTracking() {

    }

}
