/*
 * Parses the detail response for one role. "data" combines the role's profile (roleInfo), a gift
 * list, a voice catalogue, an album, three ranking lists and a second profile object
 * (userRoleInfo), each read through its getter. The three ranking lists share one item type and
 * the two profiles share RoleInfoBean, so changing either type changes both uses. Gson fills
 * everything by reflection, and absent keys leave null objects, null lists and zero numbers, so
 * each section must be checked before use.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleDetailBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    /**
     * Null when "data" is absent, and then none of the sections exist.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("roleInfo")
        private RoleInfoBean roleInfo;
        @SerializedName("roleGiftList")
        private List<RoleDetailBean.DataBean.RoleGiftListBean> roleGiftList;
        @SerializedName("voice")
        private VoiceBean voice;
        /**
         * Typed as the payload class of PersonBoxBean, so this section parses exactly as that type
         * does, and changes to that type affect this response too.
         */
        @SerializedName("album")
        private PersonBoxBean.DataBean album;
        /**
         * The week, month and total rankings arrive as three independent arrays of the same item
         * type, so any one can be null while the others are present.
         */
        @SerializedName("weekRankingList")
        private List<RoleDetailBean.DataBean.RankListBean> weekRankingList;
        @SerializedName("monthRankingList")
        private List<RoleDetailBean.DataBean.RankListBean> monthRankingList;
        @SerializedName("totalRankingList")
        private List<RoleDetailBean.DataBean.RankListBean> totalRankingList;
        /**
         * Parsed into the same RoleInfoBean type as roleInfo. Fields that the response fills for
         * only one of the two stay at 0 or null in the other.
         */
        @SerializedName("userRoleInfo")
        private RoleDetailBean.DataBean.RoleInfoBean userRoleInfo;

        public RoleInfoBean getRoleInfo() {
            return roleInfo;
        }

        public List<RoleDetailBean.DataBean.RoleGiftListBean> getRoleGiftList() {
            return roleGiftList;
        }

        public VoiceBean getVoice() {
            return voice;
        }

        public PersonBoxBean.DataBean getAlbum() {
            return album;
        }

        public List<RoleDetailBean.DataBean.RankListBean> getWeekRankingList() {
            return weekRankingList;
        }

        public List<RoleDetailBean.DataBean.RankListBean> getMonthRankingList() {
            return monthRankingList;
        }

        public List<RoleDetailBean.DataBean.RankListBean> getTotalRankingList() {
            return totalRankingList;
        }

        public RoleDetailBean.DataBean.RoleInfoBean getUserRoleInfo() {
            return userRoleInfo;
        }

        /**
         * One ranking row. The list keeps the array order Gson reads and is never sorted by order
         * here.
         */
        public static class RankListBean {
            @SerializedName("order")
            private int order;
            @SerializedName("userName")
            private String userName;
            @SerializedName("remark")
            private String remark;
            /**
             * A missing key reads as 0, which cannot be told apart from a real zero.
             */
            @SerializedName("sugar")
            private int sugar;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("vip")
            private int vip;
            @SerializedName("userId")
            private int userId;

            public int getOrder() {
                return order;
            }

            public String getUserName() {
                return userName;
            }

            public String getRemark() {
                return remark;
            }

            public int getSugar() {
                return sugar;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getVip() {
                return vip;
            }

            public int getUserId() {
                return userId;
            }
        }

        /**
         * One gift offered for the role, with a price, picture, name, optional animation, tip and
         * description link.
         */
        public static class RoleGiftListBean {
            @SerializedName("id")
            private int id;
            @SerializedName("price")
            private int price;
            @SerializedName("picUrl")
            private String picUrl;
            @SerializedName("name")
            private String name;
            /**
             * Null when the gift has no "adAni" object, so callers must check it before reading
             * the url or duration.
             */
            @SerializedName("adAni")
            private AdAniBean adAni;
            @SerializedName("tip")
            private String tip;
            @SerializedName("descriptionUrl")
            private String descriptionUrl;

            public int getId() {
                return id;
            }

            public int getPrice() {
                return price;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getName() {
                return name;
            }

            public AdAniBean getAdAni() {
                return adAni;
            }

            public String getTip() {
                return tip;
            }

            public String getDescriptionUrl() {
                return descriptionUrl;
            }

            /**
             * Both values come from the same object, so an adAni that is present can still have a
             * null url or zero duration when those keys are missing.
             */
            public static class AdAniBean {
                @SerializedName("url")
                private String url;
                @SerializedName("duration")
                private int duration;

                public String getUrl() {
                    return url;
                }

                public int getDuration() {
                    return duration;
                }
            }
        }

        /**
         * A role profile: ranking, sugar and card-level numbers and a popularity flag sit beside
         * display fields such as name, painting, audio and brief. Every field is read-only except
         * briefBean.
         */
        public static class RoleInfoBean {
            @SerializedName("myWeekRanking")
            private int myWeekRanking;
            @SerializedName("myMonthRanking")
            private int myMonthRanking;
            @SerializedName("myTotalRanking")
            private int myTotalRanking;
            @SerializedName("sugarTotalAmount")
            private int sugarTotalAmount;
            @SerializedName("userCurrentCardLevel")
            private int userCurrentCardLevel;
            @SerializedName("userCardLevel")
            private int userCardLevel;
            @SerializedName("isPopular")
            private int isPopular;
            /**
             * The key is literally "briefBean", distinct from the "brief" string key below. The
             * two are parsed independently, and nothing here derives one from the other.
             */
            @SerializedName("briefBean")
            private RoleDetailBean.DataBean.RoleInfoBean.BriefBean briefBean;
            @SerializedName("roleName")
            private String roleName;
            @SerializedName("gameId")
            private int gameId;
            @SerializedName("brief")
            private String brief;
            @SerializedName("reserve")
            private int reserve;
            @SerializedName("painting")
            private String painting;
            @SerializedName("cardLevel")
            private int cardLevel;
            /**
             * monthRank and monthSugar are separate keys from myMonthRanking and sugar. Each is
             * filled only from its own key, so a response that sends one name but not the other
             * leaves the missing one at 0.
             */
            @SerializedName("monthRank")
            private int monthRank;
            @SerializedName("monthSugar")
            private int monthSugar;
            @SerializedName("sugar")
            private int sugar;
            @SerializedName("audio")
            private String audio;
            @SerializedName("popularTip")
            private String popularTip;
            @SerializedName("popularUrl")
            private String popularUrl;
            @SerializedName("id")
            private int id;

            public int getMyWeekRanking() {
                return myWeekRanking;
            }

            public int getMyMonthRanking() {
                return myMonthRanking;
            }

            public int getMyTotalRanking() {
                return myTotalRanking;
            }

            public int getSugarTotalAmount() {
                return sugarTotalAmount;
            }

            public int getUserCurrentCardLevel() {
                return userCurrentCardLevel;
            }

            public int getUserCardLevel() {
                return userCardLevel;
            }

            public int getIsPopular() {
                return isPopular;
            }

            public RoleDetailBean.DataBean.RoleInfoBean.BriefBean getBriefBean() {
                return briefBean;
            }

            /**
             * Replaces the whole structured brief. Passing null clears it, and getBriefBean then
             * returns null.
             */
            public void setBriefBean(RoleDetailBean.DataBean.RoleInfoBean.BriefBean briefBean) {
                this.briefBean = briefBean;
            }

            public String getRoleName() {
                return roleName;
            }

            public int getGameId() {
                return gameId;
            }

            public String getBrief() {
                return brief;
            }

            public int getReserve() {
                return reserve;
            }

            public String getPainting() {
                return painting;
            }

            public int getCardLevel() {
                return cardLevel;
            }

            public int getMonthRank() {
                return monthRank;
            }

            public int getMonthSugar() {
                return monthSugar;
            }

            public int getSugar() {
                return sugar;
            }

            public String getAudio() {
                return audio;
            }

            public String getPopularTip() {
                return popularTip;
            }

            public String getPopularUrl() {
                return popularUrl;
            }

            public int getId() {
                return id;
            }

            /**
             * Biographical fields of a role, all strings, so even age arrives as text and must be
             * parsed before it is used as a number. A missing key leaves its field null.
             */
            public static class BriefBean {
                @SerializedName("name")
                private String name;
                @SerializedName("age")
                private String age;
                @SerializedName("constellation")
                private String constellation;
                @SerializedName("position")
                private String position;
                @SerializedName("character")
                private String character;
                @SerializedName("residence")
                private String residence;
                @SerializedName("ability")
                private String ability;
                @SerializedName("hobby")
                private String hobby;
                @SerializedName("declaration")
                private String declaration;
                @SerializedName("personalDescription")
                private String personalDescription;

                public String getName() {
                    return name;
                }

                /**
                 * The only BriefBean setter, so the name is the one brief field that can change
                 * after parsing.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                public String getAge() {
                    return age;
                }

                public String getConstellation() {
                    return constellation;
                }

                public String getPosition() {
                    return position;
                }

                public String getCharacter() {
                    return character;
                }

                public String getResidence() {
                    return residence;
                }

                public String getAbility() {
                    return ability;
                }

                public String getHobby() {
                    return hobby;
                }

                public String getDeclaration() {
                    return declaration;
                }

                public String getPersonalDescription() {
                    return personalDescription;
                }
            }
        }

        /**
         * The voice catalogue for the role: a total count, an owned value and the list of voice
         * items.
         */
        public static class VoiceBean {
            @SerializedName("total")
            private int total;
            /**
             * A string while total is an int, so comparing owned against total means converting
             * one of them first.
             */
            @SerializedName("owned")
            private String owned;
            @SerializedName("voices")
            private List<VoicesBean> voices;

            public int getTotal() {
                return total;
            }

            public String getOwned() {
                return owned;
            }

            public List<VoicesBean> getVoices() {
                return voices;
            }

            /**
             * One voice item. price, paid and purchaseType are separate ints, and no method here
             * combines them, so any purchase state is worked out by callers.
             */
            public static class VoicesBean {
                @SerializedName("price")
                private int price;
                @SerializedName("name")
                private String name;
                @SerializedName("id")
                private int id;
                @SerializedName("content")
                private String content;
                @SerializedName("paid")
                private int paid;
                @SerializedName("purchaseType")
                private int purchaseType;
                /**
                 * Null when the item has no "url" key.
                 */
                @SerializedName("url")
                private String url;

                public int getPrice() {
                    return price;
                }

                public String getName() {
                    return name;
                }

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public int getPaid() {
                    return paid;
                }

                public int getPurchaseType() {
                    return purchaseType;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
