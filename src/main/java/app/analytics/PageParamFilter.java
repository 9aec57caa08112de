/*
 * Returns true unless the bean and its first page name are both non-null and that name equals the
 * fixed string compared below. A null bean or a null name counts as not that page.
 */
package app.analytics;

import com.netease.a13.base.bean.PageParamBean;

public class PageParamFilter {
    public static boolean isNotRecommendPage(PageParamBean pageParamBean) {
        if (pageParamBean == null) {
            return true;
        }
        if (pageParamBean.getPageName1() == null) {
            return true;
        }
        if (!pageParamBean.getPageName1().equals("推荐")) {
            return true;
        }
        return false;
    }
}
