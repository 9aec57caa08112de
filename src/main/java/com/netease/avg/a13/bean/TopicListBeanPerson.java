/*
 * Describes a list reply whose JSON keys Gson maps onto fields through each @SerializedName, so
 * renaming a field is safe only while its annotation keeps the key. The top level holds a list of
 * DataBean posts. Each post nests an AuthorBean, lists of ThemesBean and CardEquipmentsBean, and a
 * collection and top themes typed by TopicListBean's nested classes. Every method here only reads
 * or writes one field, so data moves one way, from parsed JSON through the getters to callers,
 * with no checks or shared state.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人主页的列表结构
 */
public class TopicListBeanPerson extends BaseBean{
	/**
	 * Null when the reply has no "data" key or the value is JSON null, while an empty JSON array
	 * yields an empty list, so callers must handle both cases.
	 */
	@SerializedName("data")
	private List<DataBean> data;

	/**
	 * Returns the stored list itself rather than a copy, so a caller that changes it changes this
	 * object too.
	 */
	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Being static lets Gson create each post without an enclosing instance; any key missing from
	 * a post's JSON leaves its field at 0, false or null.
	 */
	public static class DataBean {
		/**
		 * audioInfo, imageInfo, videoInfo and pictures are kept as raw strings; Gson does no
		 * further parsing, so whatever structure they carry must be decoded by the caller.
		 */
		@SerializedName("audioInfo")
		private String audioInfo;
		/**
		 * Holds only level, title, verification text and vip; the author's id, name and avatar
		 * arrive as separate flat keys on the post, not inside this object.
		 */
		@SerializedName("author")
		private AuthorBean author;
		@SerializedName("authorAvatar")
		private String authorAvatar;
		@SerializedName("authorAvatarAttachmentUrl")
		private String authorAvatarAttachmentUrl;
		@SerializedName("authorId")
		private int authorId;
		@SerializedName("authorName")
		private String authorName;
		@SerializedName("canModify")
		private boolean canModify;
		@SerializedName("cardEquipments")
		private List<CardEquipmentsBean> cardEquipments;
		/**
		 * Typed by TopicListBean's nested class, as topThemes is too, so this post shape and that
		 * list share one parsing type, and changing that class changes how these keys parse here.
		 */
		@SerializedName("collection")
		private TopicListBean.DataBean.ListBean.CollectionBean collection;
		@SerializedName("commentCount")
		private int commentCount;
		@SerializedName("content")
		private String content;
		@SerializedName("contentAbstract")
		private String contentAbstract;
		/**
		 * The only long among the numeric fields, so a value beyond int range still parses here,
		 * whereas the same value in an int field would make Gson throw.
		 */
		@SerializedName("createTime")
		private long createTime;
		@SerializedName("favoriteCount")
		private int favoriteCount;
		@SerializedName("id")
		private int id;
		@SerializedName("imageInfo")
		private String imageInfo;
		/**
		 * isAuthorFocus and isDelete are int, not boolean like isFavorite and isLike, so the JSON
		 * must carry numbers for them; a JSON true or false here makes Gson throw
		 * JsonSyntaxException.
		 */
		@SerializedName("isAuthorFocus")
		private int isAuthorFocus;
		@SerializedName("isDelete")
		private int isDelete;
		/**
		 * Gson binds the key straight to this field, so the accessor names isFavorite() and
		 * setFavorite() have no effect on parsing.
		 */
		@SerializedName("isFavorite")
		private boolean isFavorite;
		@SerializedName("isLike")
		private boolean isLike;
		@SerializedName("likeCount")
		private int likeCount;
		@SerializedName("pictures")
		private String pictures;
		@SerializedName("position1")
		private String position1;
		@SerializedName("position2")
		private String position2;
		@SerializedName("position3")
		private String position3;
		@SerializedName("reviewStatus")
		private int reviewStatus;
		@SerializedName("themes")
		private List<ThemesBean> themes;
		@SerializedName("title")
		private String title;
		@SerializedName("topThemes")
		private List<TopicListBean.DataBean.ListBean.TopThemeBean> topThemes;
		@SerializedName("type")
		private int type;
		@SerializedName("videoInfo")
		private String videoInfo;
		@SerializedName("viewCount")
		private int viewCount;
		@SerializedName("wordCount")
		private int wordCount;

		public String getAudioInfo() {
			return audioInfo;
		}

		public AuthorBean getAuthor() {
			return author;
		}

		public String getAuthorAvatar() {
			return authorAvatar;
		}

		public String getAuthorAvatarAttachmentUrl() {
			return authorAvatarAttachmentUrl;
		}

		public int getAuthorId() {
			return authorId;
		}

		public String getAuthorName() {
			return authorName;
		}

		public List<CardEquipmentsBean> getCardEquipments() {
			return cardEquipments;
		}

		public TopicListBean.DataBean.ListBean.CollectionBean getCollection() {
			return collection;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public String getContent() {
			return content;
		}

		public String getContentAbstract() {
			return contentAbstract;
		}

		public long getCreateTime() {
			return createTime;
		}

		public int getFavoriteCount() {
			return favoriteCount;
		}

		public int getId() {
			return id;
		}

		public String getImageInfo() {
			return imageInfo;
		}

		public int getIsAuthorFocus() {
			return isAuthorFocus;
		}

		public int getIsDelete() {
			return isDelete;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public String getPictures() {
			return pictures;
		}

		public String getPosition1() {
			return position1;
		}

		public String getPosition2() {
			return position2;
		}

		public String getPosition3() {
			return position3;
		}

		public int getReviewStatus() {
			return reviewStatus;
		}

		public List<ThemesBean> getThemes() {
			return themes;
		}

		public String getTitle() {
			return title;
		}

		public List<TopicListBean.DataBean.ListBean.TopThemeBean> getTopThemes() {
			return topThemes;
		}

		public int getType() {
			return type;
		}

		public String getVideoInfo() {
			return videoInfo;
		}

		public int getViewCount() {
			return viewCount;
		}

		public int getWordCount() {
			return wordCount;
		}

		public boolean isCanModify() {
			return canModify;
		}

		public boolean isFavorite() {
			return isFavorite;
		}

		/**
		 * The doubled prefix follows the field name isLike; the JSON key is fixed by the field's
		 * annotation, not by this method's name.
		 */
		public boolean isIsLike() {
			return isLike;
		}

		public void setAudioInfo(String audioInfo) {
			this.audioInfo = audioInfo;
		}

		public void setAuthor(AuthorBean author) {
			this.author = author;
		}

		public void setAuthorAvatar(String authorAvatar) {
			this.authorAvatar = authorAvatar;
		}

		public void setAuthorAvatarAttachmentUrl(String authorAvatarAttachmentUrl) {
			this.authorAvatarAttachmentUrl = authorAvatarAttachmentUrl;
		}

		public void setAuthorId(int authorId) {
			this.authorId = authorId;
		}

		public void setAuthorName(String authorName) {
			this.authorName = authorName;
		}

		public void setCanModify(boolean canModify) {
			this.canModify = canModify;
		}

		/**
		 * Stores the given list reference without copying, so later changes to that list are seen
		 * through getCardEquipments().
		 */
		public void setCardEquipments(List<CardEquipmentsBean> cardEquipments) {
			this.cardEquipments = cardEquipments;
		}

		public void setCollection(TopicListBean.DataBean.ListBean.CollectionBean collection) {
			this.collection = collection;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setContentAbstract(String contentAbstract) {
			this.contentAbstract = contentAbstract;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setFavorite(boolean favorite) {
			isFavorite = favorite;
		}

		public void setFavoriteCount(int favoriteCount) {
			this.favoriteCount = favoriteCount;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImageInfo(String imageInfo) {
			this.imageInfo = imageInfo;
		}

		public void setIsAuthorFocus(int isAuthorFocus) {
			this.isAuthorFocus = isAuthorFocus;
		}

		public void setIsDelete(int isDelete) {
			this.isDelete = isDelete;
		}

		public void setIsLike(boolean isLike) {
			this.isLike = isLike;
		}

		public void setLikeCount(int likeCount) {
			this.likeCount = likeCount;
		}

		public void setPictures(String pictures) {
			this.pictures = pictures;
		}

		public void setPosition1(String position1) {
			this.position1 = position1;
		}

		public void setPosition2(String position2) {
			this.position2 = position2;
		}

		public void setPosition3(String position3) {
			this.position3 = position3;
		}

		public void setReviewStatus(int reviewStatus) {
			this.reviewStatus = reviewStatus;
		}

		public void setThemes(List<ThemesBean> themes) {
			this.themes = themes;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTopThemes(List<TopicListBean.DataBean.ListBean.TopThemeBean> topThemes) {
			this.topThemes = topThemes;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setVideoInfo(String videoInfo) {
			this.videoInfo = videoInfo;
		}

		public void setViewCount(int viewCount) {
			this.viewCount = viewCount;
		}

		public void setWordCount(int wordCount) {
			this.wordCount = wordCount;
		}

		/**
		 * A missing "author" key leaves the post's author null, so code reading lv or vip through
		 * getAuthor() must check for null first.
		 */
		public static class AuthorBean {
			@SerializedName("lv")
			private int lv;
			@SerializedName("userTitle")
			private String userTitle;
			@SerializedName("verificationInfo")
			private String verificationInfo;
			@SerializedName("vip")
			private int vip;

			public int getLv() {
				return lv;
			}

			public String getUserTitle() {
				return userTitle;
			}

			public String getVerificationInfo() {
				return verificationInfo;
			}

			public int getVip() {
				return vip;
			}

			public void setLv(int lv) {
				this.lv = lv;
			}

			public void setUserTitle(String userTitle) {
				this.userTitle = userTitle;
			}

			public void setVerificationInfo(String verificationInfo) {
				this.verificationInfo = verificationInfo;
			}

			public void setVip(int vip) {
				this.vip = vip;
			}
		}

		/**
		 * Element type of the themes list; topThemes uses TopicListBean's own type instead, so the
		 * two lists are not interchangeable even though both describe themes.
		 */
		public static class ThemesBean {
			@SerializedName("gameId")
			private int gameId;
			@SerializedName("id")
			private int id;
			@SerializedName("name")
			private String name;

			public int getGameId() {
				return gameId;
			}

			public int getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public void setGameId(int gameId) {
				this.gameId = gameId;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}
		}

		/**
		 * One element of cardEquipments; its reviewStatus and userId are separate from the post's
		 * own reviewStatus and authorId and are parsed from the card's JSON object alone.
		 */
		public static class CardEquipmentsBean {
			@SerializedName("cardUrl")
			private String cardUrl;
			@SerializedName("certificationAuthorId")
			private int certificationAuthorId;
			@SerializedName("cover")
			private String cover;
			@SerializedName("description")
			private String description;
			@SerializedName("gameCardBoxId")
			private int gameCardBoxId;
			@SerializedName("gameId")
			private int gameId;
			@SerializedName("id")
			private int id;
			@SerializedName("name")
			private String name;
			@SerializedName("property")
			private int property;
			@SerializedName("reviewStatus")
			private int reviewStatus;
			@SerializedName("userId")
			private int userId;
			@SerializedName("userName")
			private String userName;

			public String getCardUrl() {
				return cardUrl;
			}

			public int getCertificationAuthorId() {
				return certificationAuthorId;
			}

			public String getCover() {
				return cover;
			}

			public String getDescription() {
				return description;
			}

			public int getGameCardBoxId() {
				return gameCardBoxId;
			}

			public int getGameId() {
				return gameId;
			}

			public int getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public int getProperty() {
				return property;
			}

			public int getReviewStatus() {
				return reviewStatus;
			}

			public int getUserId() {
				return userId;
			}

			public String getUserName() {
				return userName;
			}

			public void setCardUrl(String cardUrl) {
				this.cardUrl = cardUrl;
			}

			public void setCertificationAuthorId(int certificationAuthorId) {
				this.certificationAuthorId = certificationAuthorId;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setGameCardBoxId(int gameCardBoxId) {
				this.gameCardBoxId = gameCardBoxId;
			}

			public void setGameId(int gameId) {
				this.gameId = gameId;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setProperty(int property) {
				this.property = property;
			}

			public void setReviewStatus(int reviewStatus) {
				this.reviewStatus = reviewStatus;
			}

			public void setUserId(int userId) {
				this.userId = userId;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}
		}
	}
}
