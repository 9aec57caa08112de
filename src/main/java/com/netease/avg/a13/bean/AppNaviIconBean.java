/*
 * Holds the parsed response for tab bar configuration: a gray flag, the tab to show by default,
 * and a nested set of icon strings. It extends BaseBean, so it also carries whatever fields that
 * base declares, and Gson fills data from the JSON key data. Callers read getData(), then
 * getTabBarIcon(), then a specific icon getter. Any level can be null when the server leaves the
 * key out, so each step needs a null check.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class AppNaviIconBean extends BaseBean {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * appGray has a getter but no setter, so it gets a value only from deserialization and stays 0
     * when the key is absent.
     */
    public static class DataBean {

        @SerializedName("appGray")
        private int appGray;
        @SerializedName("defaultShowTab")
        private String defaultShowTab;
        @SerializedName("tabBarIcon")
        private TabBarIconBean tabBarIcon;

        public int getAppGray() {
            return appGray;
        }

        public String getDefaultShowTab() {
            return defaultShowTab;
        }

        /**
         * Returns null when the response has no tabBarIcon object.
         */
        public TabBarIconBean getTabBarIcon() {
            return tabBarIcon;
        }

        public void setDefaultShowTab(String defaultShowTab) {
            this.defaultShowTab = defaultShowTab;
        }

        public void setTabBarIcon(TabBarIconBean tabBarIcon) {
            this.tabBarIcon = tabBarIcon;
        }

        /**
         * Holds icon strings in pairs. Community, home, message and personal center each have a
         * Normal and a Selected entry, and the panel button has a Normal and a Badge entry.
         */
        public static class TabBarIconBean {

            @SerializedName("iconCommunityNormal")
            private String iconCommunityNormal;
            @SerializedName("iconCommunitySelected")
            private String iconCommunitySelected;
            @SerializedName("iconHomeNormal")
            private String iconHomeNormal;
            @SerializedName("iconHomeSelected")
            private String iconHomeSelected;
            @SerializedName("iconMessageNormal")
            private String iconMessageNormal;
            @SerializedName("iconMessageSelected")
            private String iconMessageSelected;
            @SerializedName("iconPanelButtonBadge")
            private String iconPanelButtonBadge;
            @SerializedName("iconPanelButtonNormal")
            private String iconPanelButtonNormal;
            @SerializedName("iconPersonalCenterNormal")
            private String iconPersonalCenterNormal;
            @SerializedName("iconPersonalCenterSelected")
            private String iconPersonalCenterSelected;
            /**
             * The JSON key is spelled showAvtivityIcon and must match the server's key exactly for
             * Gson to fill the field. It is an int that stays 0 when the key is absent.
             */
            @SerializedName("showAvtivityIcon")
            private int showAvtivityIcon;

            public String getIconCommunityNormal() {
                return iconCommunityNormal;
            }

            public String getIconCommunitySelected() {
                return iconCommunitySelected;
            }

            public String getIconHomeNormal() {
                return iconHomeNormal;
            }

            public String getIconHomeSelected() {
                return iconHomeSelected;
            }

            public String getIconMessageNormal() {
                return iconMessageNormal;
            }

            public String getIconMessageSelected() {
                return iconMessageSelected;
            }

            public String getIconPanelButtonBadge() {
                return iconPanelButtonBadge;
            }

            /**
             * iconPanelButtonNormal has a getter but no setter, so unlike its neighbours it can
             * only be filled through deserialization.
             */
            public String getIconPanelButtonNormal() {
                return iconPanelButtonNormal;
            }

            public String getIconPersonalCenterNormal() {
                return iconPersonalCenterNormal;
            }

            public String getIconPersonalCenterSelected() {
                return iconPersonalCenterSelected;
            }

            public int getShowAvtivityIcon() {
                return showAvtivityIcon;
            }

            public void setIconCommunityNormal(String iconCommunityNormal) {
                this.iconCommunityNormal = iconCommunityNormal;
            }

            public void setIconCommunitySelected(String iconCommunitySelected) {
                this.iconCommunitySelected = iconCommunitySelected;
            }

            public void setIconHomeNormal(String iconHomeNormal) {
                this.iconHomeNormal = iconHomeNormal;
            }

            public void setIconHomeSelected(String iconHomeSelected) {
                this.iconHomeSelected = iconHomeSelected;
            }

            public void setIconMessageNormal(String iconMessageNormal) {
                this.iconMessageNormal = iconMessageNormal;
            }

            public void setIconMessageSelected(String iconMessageSelected) {
                this.iconMessageSelected = iconMessageSelected;
            }

            public void setIconPanelButtonBadge(String iconPanelButtonBadge) {
                this.iconPanelButtonBadge = iconPanelButtonBadge;
            }

            public void setIconPersonalCenterNormal(String iconPersonalCenterNormal) {
                this.iconPersonalCenterNormal = iconPersonalCenterNormal;
            }

            public void setIconPersonalCenterSelected(String iconPersonalCenterSelected) {
                this.iconPersonalCenterSelected = iconPersonalCenterSelected;
            }

            public void setShowAvtivityIcon(int showAvtivityIcon) {
                this.showAvtivityIcon = showAvtivityIcon;
            }
        }
    }
}
