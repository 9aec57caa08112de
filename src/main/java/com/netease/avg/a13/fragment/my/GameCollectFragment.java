/*
 * Shows the signed-in user's favorited games and groups as a paged list, followed by recommended
 * games that can be favorited directly. requestFavoritePage asks for pages, and FavoriteCallback
 * delivers them, sometimes chaining a recommendation fetch through RecommendCallback first. Both
 * paths end on the handler in showLoadMoreData, which replaces or appends adapter data. In edit
 * mode the user selects entries to unfavorite, stick or regroup; syncFavorites sends the removals
 * and refreshListRunnable then drops them from the list. EventBus events keep the list in step
 * with login, favorite, reserve and grouping changes.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.CollectGameBaen;
import com.netease.avg.a13.bean.CollectionGameCountBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.NewGameCollectParam;
import com.netease.avg.a13.bean.TopBusinessBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.event.FavoriteOptionEvent;
import com.netease.avg.a13.event.GameItemActionEvent;
import com.netease.avg.a13.event.GroupChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ReserveStateEvent;
import com.netease.avg.a13.event.ReserveUpdateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.UpdateCountEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.MakeSureDialog2;
import com.netease.a13.base.net.ResultCallback;

public class GameCollectFragment extends BasePageRecyclerViewFragment<CollectGameBaen.DataBean> {
	@BindView(R.id.edit)
	public CommonTextView mEditAll;
	@BindView(R.id.top_all)
	protected CommonTextView mTopAll;
	@BindView(R.id.check_all)
	protected CommonTextView mCheckAll;
	@BindView(R.id.delete_all)
	protected CommonTextView mDelAll;
	@BindView(R.id.bottom_delete)
	protected View mBottomDel;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Size of the last recommendation response. Unlike recommendCount, it isn't lowered when a
	 * recommended game is favorited, so it still shows that recommendations arrived.
	 */
	int recommendSize;
	/**
	 * Count of recommendations currently appended after the favorites. getItemCount adds it
	 * outside edit mode, and the empty checks add it to the data size.
	 */
	int recommendCount;
	/**
	 * True in edit mode. In that mode rows show checkboxes, taps toggle selection, and
	 * recommendations are left out of the item count.
	 */
	private boolean isEditing;
	/**
	 * Header text for the recommendation section. It is read once in onCreateView and reused by
	 * every bound row.
	 */
	private String recommendTitle;

	@SuppressLint("ValidFragment")
	public GameCollectFragment() {
	}

	@Override
	@Nullable
	public View onCreateView(
			@NonNull
					LayoutInflater inflater, @Nullable
					ViewGroup container, @Nullable
					Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_collect_layout, container, false);
		recommendTitle = getString(R.string.recommended_for_you);
		return view;
	}

	@Override
	public void sendHeartbeat() {
	}

	@Override
	public void startPageTracking() {
	}

	/**
	 * Confirmation dialog for unfavoriting plain games. refreshListRunnable also dismisses it once
	 * the removal finishes.
	 */
	private MakeSureDialog2 deleteDialog;
	/**
	 * Removes the deleted entries and updates the edit button and the empty state. It is posted
	 * with a 100 ms delay after a delivered page or a finished unfavorite.
	 */
	Runnable refreshListRunnable;
	/**
	 * Pending pull-to-refresh reload, kept so that onDestroyView can cancel it.
	 */
	private Runnable reloadRunnable;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending runnables are cancelled so that none of them touches views after those views are
		// destroyed.
		recommendLoaded = false;
		if (handler != null && refreshListRunnable != null) {
			handler.removeCallbacks(refreshListRunnable);
		}
		if (handler != null && clearEditRunnable != null) {
			handler.removeCallbacks(clearEditRunnable);
		}
		if (handler != null && reloadRunnable != null) {
			handler.removeCallbacks(reloadRunnable);
		}
		// Pairs with the register call in initAdapter.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginStateEvent event) {
		if (event != null && adapter != null) {
			reloadData();
		}
	}

	@Override
	public void onRefresh() {
		// The reload waits 500 ms. If edit mode is on when it fires, only the spinner stops, so
		// the selection survives.
		reloadRunnable = new Runnable() {
			@Override
			public void run() {
				if (!isEditing) {
					reloadData();
				} else {
					clearNewLoadingView();
					stopRefreshing();
				}
			}
		};
		if (handler != null) {
			handler.postDelayed(reloadRunnable, 500);
		}
	}

	@Override
	protected void initAdapter() {
		// The page size of 15 is both the request limit and the threshold in showLoadMoreData
		// below which paging ends.
		pageSize = 15;
		// Lets the LoginStateEvent2 handler ignore events that arrive within the first second.
		startTime = System.currentTimeMillis();
		EventBus.getDefault().register(this);
		setSwipeRefreshLayout(mSwipeRefreshLayout);
		adapter = new CollectGameAdapter(getActivity());
		// Restores the non-editing look after a batch sticky or an unfavorite. It doesn't change
		// isEditing or the selection; callers do that.
		clearEditRunnable = new Runnable() {
			@Override
			public void run() {
				if (mBottomDel != null && adapter != null) {
					mBottomDel.setVisibility(View.GONE);
					mEditAll.setText(getString(R.string.edit_2));
					adapter.notifyDataSetChanged();
				}
			}
		};
		refreshListRunnable = new Runnable() {
			@Override
			public void run() {
				// Any exception from dismissing is swallowed, so the list update below still runs.
				try {
					if (deleteDialog != null && deleteDialog.isShowing()) {
						deleteDialog.dismiss();
					}
				} catch (Exception e) {
				}
				// deleteFinished is set only by a successful syncFavorites, so a refresh after a
				// plain page load skips the removal.
				if (deleteFinished && adapter != null && adapter.getData() != null && mEditAll != null) {
					for (CollectGameBaen.DataBean dataBean : selectedList) {
						if (dataBean != null) {
							// The index is read before removal so that the removal notification
							// targets the row that held the entry.
							int index = adapter.getData().indexOf(dataBean);
							adapter.getData().remove(dataBean);
							adapter.notifyItemRemoved(index);
						}
					}
					selectedList.clear();
					mEditAll.setText(getString(R.string.edit_2));
					isEditing = false;
					adapter.notifyDataSetChanged();
					mBottomDel.setVisibility(View.GONE);
				}
				if (mEditAll != null && adapter != null && mCheckAll != null) {
					// With no favorites the edit button drops to alpha 0.5, and the edit click
					// ignores taps while alpha is below 1.
					if (adapter.getDataSize() > 0) {
						mEditAll.setAlpha(1f);
					} else {
						mEditAll.setAlpha(0.5f);
						{
							isEditing = false;
							adapter.notifyDataSetChanged();
						}
					}
					// When neither favorites nor recommendations remain, one reload is tried after
					// an unfavorite (needReload); otherwise the empty view is shown.
					if (adapter.getDataSize() + recommendCount == 0) {
						if (needReload) {
							needReload = false;
							reloadData();
						} else {
							showEmptyView(true);
						}
					}
				}
			}
		};
		layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
				false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		// Paging restarts from offset 0, with more pages assumed.
		pageOffset = 0;
		hasMore = true;
		loadingFavoritePage = false;
		// Clears the lists and counters left over from an earlier view of the same fragment
		// instance.
		if (favoriteList != null && recommendList != null && selectedList != null) {
			favoriteList.clear();
			recommendList.clear();
			selectedList.clear();
			recommendSize = 0;
			recommendCount = 0;
			adapter.notifyDataSetChanged();
			isEditing = false;
			adapter.notifyDataSetChanged();
		}
		setTitle(getString(R.string.favorited_games), true);
		setEmptyText(getString(R.string.how_about_favoriting_some_1));
		setEmptyImage(R.drawable.empty_3);
		CommonUtil.setGradientBackground(mCheckAll, getActivity(), 20, "#FF4958", Color.TRANSPARENT);
		CommonUtil.setGradientBackground(mDelAll, getActivity(), 20, "#96A2BE", Color.TRANSPARENT);
		CommonUtil.setClickRippleFg(getActivity(), mTopAll, 20);
		CommonUtil.setClickRippleBg(getActivity(), mEditAll, 6);
		// With no network, the first page that FavoriteCallback cached for this user is shown
		// instead.
		NetWorkUtils.NetWorkType netWorkType = NetWorkUtils.getNetWorkType(getContext());
		if (netWorkType.equals(NetWorkUtils.NetWorkType.NONE)) {
			loadCachedFavorites();
		}
	}

	/**
	 * Adapter over the favorites in data, with recommendList rows appended after them outside edit
	 * mode. Throughout the holder, a position at or beyond getDataSize() marks a recommended row.
	 */
	class CollectGameAdapter extends BasePageRecyclerViewAdapter<CollectGameBaen.DataBean> {
		public CollectGameAdapter(Context context) {
			super(context);
		}

		@Override
		public int getItemCount() {
			// Recommendations are left out while editing, so they can't be selected.
			if (isEditing) {
				return super.getItemCount();
			} else {
				return super.getItemCount() + recommendCount;
			}
		}

		@Override
		public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// view type 2 is the load-more footer
			if (viewType != 2) {
				View view = inflater.inflate(R.layout.collect_game_item_layout, viewGroup, false);
				return new CollectGameViewHolder(view);
			}
			View footerView = inflater.inflate(R.layout.bottom_loading_more_layout, viewGroup, false);
			return new LoadMoreViewHolder(footerView);
		}

		@Override
		public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
			// Positions below data.size() index the favorites, and later ones index recommendList
			// at position minus data.size(). For example, with 5 favorites, position 7 is
			// recommendation 2. A position past both lists leaves the bean null, and bindData
			// returns early.
			int realPosition = position;
			if (viewHolder instanceof CollectGameViewHolder) {
				CollectGameBaen.DataBean dataBean = null;
				if (realPosition < data.size()) {
					dataBean = data.get(realPosition);
				} else if (recommendList != null && recommendList.size() > position - data.size()) {
					dataBean = recommendList.get(position - data.size());
				}
				((CollectGameViewHolder) viewHolder).bindData(dataBean, realPosition);
			} else if (viewHolder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
				// Binding the load-more footer requests the next page.
				loadMore();
			}
		}

		/**
		 * Updates the reserve flag of the first favorite with this id, then redraws.
		 * Recommendations are not searched.
		 */
		public void setReserved(int gameId, int reserved) {
			if (data != null) {
				Iterator<CollectGameBaen.DataBean> iterator = data.iterator();
				while (iterator.hasNext()) {
					CollectGameBaen.DataBean dataBean = iterator.next();
					if (dataBean != null && dataBean.getId() == gameId) {
						dataBean.setIsReserved(reserved);
						notifyDataSetChanged();
						break;
					}
				}
			}
		}

		/**
		 * Clears the new-online and update-after-play markers of the matching favorite, which
		 * removes its tag and changes its button text on the next bind.
		 */
		public void clearUpdateFlags(int gameId, boolean entering) {
			if (data != null) {
				Iterator<CollectGameBaen.DataBean> iterator = data.iterator();
				while (iterator.hasNext()) {
					CollectGameBaen.DataBean dataBean = iterator.next();
					if (dataBean != null && dataBean.getId() == gameId) {
						dataBean.setReserveNewOnline(0);
						dataBean.setUpdateAfterLastPlay(0);
						notifyDataSetChanged();
						break;
					}
				}
			}
		}

		/**
		 * Moves a favorite that isn't stuck to the front and marks it stuck locally. A favorite
		 * that is already stuck triggers reloadFavorites instead, to take the server's order.
		 */
		public void moveToTop(long businessId) {
			CollectGameBaen.DataBean updatedBean = null;
			// index counts the entries passed before the match, so it is the match's position for
			// data.remove.
			int index = 0;
			Iterator<CollectGameBaen.DataBean> iterator = data.iterator();
			while (iterator.hasNext()) {
				CollectGameBaen.DataBean dataBean = iterator.next();
				if (dataBean != null && dataBean.getId() == businessId) {
					updatedBean = dataBean;
					break;
				}
				index++;
			}
			if (updatedBean != null) {
				if (updatedBean.getIsTop() == 0) {
					data.remove(index);
					notifyDataSetChanged();
					updatedBean.setIsTop(1);
					data.add(0, updatedBean);
					notifyDataSetChanged();
				} else {
					reloadFavorites();
				}
			}
		}

		/**
		 * Advances pageOffset and requests the next page, unless a page is already loading.
		 */
		public void loadMore() {
			if (loadingFavoritePage) {
				return;
			}
			// A first page longer than pageSize resumes at its real size; for example, 30 entries
			// from reloadFavorites give the next offset 30. Otherwise the offset steps by 15: 0,
			// 15, 30.
			if (pageOffset == 0 && data.size() > pageSize) {
				pageOffset = data.size();
			} else {
				pageOffset += pageSize;
			}
			requestFavoritePage(pageOffset, pageSize, 0, false);
		}

		@Override
		public boolean hasMore() {
			return hasMore;
		}

		@Override
		public boolean hasHeader() {
			return false;
		}

		@Override
		public boolean hasFooter() {
			return false;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (scrollOffset == 1) {
			CommonUtil.viewGray(view, 0);
		}
	}

	@OnClick({
	R.id.edit, R.id.check_all, R.id.delete_all, R.id.top_all, R.id.ic_back
	})
	public void click(View view) {
		// Handles the back, batch sticky, edit toggle, group list and batch unfavorite buttons.
		switch (view.getId()) {
			case R.id.ic_back: {
				A13FragmentManager.getInstance().popTopFragment(getActivity());
				break;
			}
			case R.id.top_all: {
				// status is 0 while canTop holds and 1 otherwise; updateTopAll sets canTop from
				// the current selection.
				int status = canTop ? 0 : 1;
				List<TopBusinessBean> topBusinessBeans = new ArrayList<>();
				// Only selected entries still in the adapter data are sent, in list order.
				// Business type 1 is sent as 4, and every other type as 1.
				if (adapter != null && adapter.getData() != null) {
					Iterator<CollectGameBaen.DataBean> iterator = adapter.getData().iterator();
					while (iterator.hasNext()) {
						CollectGameBaen.DataBean dataBean = iterator.next();
						if (selectedList != null && selectedList.contains(dataBean)) {
							TopBusinessBean topBusinessBean = new TopBusinessBean();
							topBusinessBean.setBusinessId(dataBean.getId());
							if (dataBean.getBusinessType() == 1) {
								topBusinessBean.setBusinessType(4);
							} else {
								topBusinessBean.setBusinessType(1);
							}
							topBusinessBeans.add(topBusinessBean);
						}
					}
				}
				if (topBusinessBeans.size() == 0) {
					return;
				}
				UserLikeManager.getInstance().toBatchTop(status, topBusinessBeans, new UserLikeManager
						.UserLikeManagerListener() {
					@Override
					public void success(String msg) {
						// On success, edit mode ends and the whole list reloads so the new sticky
						// order shows. A failure leaves the selection as it was.
						if (handler != null && clearEditRunnable != null) {
							handler.post(clearEditRunnable);
						}
						selectedList.clear();
						isEditing = false;
						reloadData();
					}

					@Override
					public void fail(String msg) {

					}
				});
				break;
			}
			case R.id.edit: {
				// The edit button is dimmed when there are no favorites, and then it ignores taps.
				if (mEditAll.getAlpha() < 1) {
					return;
				}
				// Entering or leaving edit mode always starts with an empty selection, so the
				// unfavorite button is dimmed and its count reads 0.
				selectedList.clear();
				mTopAll.setText(getString(R.string.sticky));
				if (!isEditing) {
					mBottomDel.setVisibility(View.VISIBLE);
					mEditAll.setText(getString(R.string.cancel_3));
					isEditing = true;
					adapter.notifyDataSetChanged();
				} else {
					mBottomDel.setVisibility(View.GONE);
					mEditAll.setText(getString(R.string.edit_2));
					isEditing = false;
					adapter.notifyDataSetChanged();
				}
				if (selectedList.size() == 0) {
					mDelAll.setAlpha(0.5f);
				} else {
					mDelAll.setAlpha(1f);
				}
				mDelAll.setText(getString(R.string.unfavorite_) + selectedList.size() + ")");
				break;
			}
			case R.id.check_all: {
				// Splits the selection into group ids (business type 1) and game ids for the group
				// picker. groupId is preset only when the sole selected entry is a group.
				if (selectedList.size() > 0) {
					List<Long> gameIds = new ArrayList<>();
					List<Long> groupIds = new ArrayList<>();
					for (CollectGameBaen.DataBean collectedGame : selectedList) {
						if (collectedGame.getBusinessType() == 1) {
							groupIds.add(Long.valueOf(collectedGame.getId()));
						} else {
							gameIds.add(Long.valueOf(collectedGame.getId()));
						}
					}
					long groupId = 0L;
					if (selectedList.size() == 1 && selectedList.get(0).getBusinessType() == 1) {
						groupId = selectedList.get(0).getId();
					}
					CommonUtil.showGameGroupList(getActivity(), getView(), 0, 0L, groupId, gameIds, groupIds, pageParam);
				}
				break;
			}
			case R.id.delete_all: {
				// The unfavorite button is dimmed while nothing is selected.
				if (mDelAll.getAlpha() < 1) {
					return;
				}
				boolean hasGroup = false;
				// If the selection contains any group, a GameDisReserveDialog shows the group
				// warning. Otherwise MakeSureDialog2 states how many entries will be removed.
				if (selectedList != null && selectedList.size() > 0) {
					for (CollectGameBaen.DataBean dataBean : selectedList) {
						if (dataBean.getBusinessType() == 1) {
							hasGroup = true;
							break;
						}
					}
				}
				if (hasGroup) {
					StringBuilder deleteHint = new StringBuilder(getString(R.string.cancelling_a_favorite_gro));
					new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
						@Override
						public void cancel() {

						}

						@Override
						public void ok() {
							unfavoriteSelected();
						}
					}, deleteHint.toString(), 4).show();
				} else {
					deleteDialog = new MakeSureDialog2(getContext(), getContext().getString(R.string
							.unfavorite_x_games_3, String.valueOf
							(selectedList.size())), new MakeSureDialog2
							.ConfirmListener() {
						@Override
						public void ok() {
							unfavoriteSelected();
							deleteDialog.dismiss();
						}

						@Override
						public void cancel() {
							deleteDialog.dismiss();
						}
					}, getString(R.string.unfavorite), "#FF4958");
					deleteDialog.setCanceledOnTouchOutside(false);
					deleteDialog.show();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * One row layout serves favorites, groups and recommendations, so bindData resets every
	 * optional part before filling it.
	 */
	class CollectGameViewHolder extends BaseRecyclerViewHolder {
		RoundImageView gameImage, gameImageMask;
		RoundImageView groupImage1, groupImage2, groupImage3, groupImage4;
		FrameLayout groupLayout;
		CommonTextView gameName;
		CommonTextView updateText;
		CommonTextView gamePlayTime, topHeader, listBottom;
		CommonTextView playButton;
		CommonTextView emptyText, emptyButton;
		ImageView checkbox, emptyImage;
		ImageView updateTag;
		View headerLayout, topLayout, emptyInfo, playLayout;
		View bottomEmptyInfo;
		CommonTextView bottomHeaderTitle;
		ImageView bottomEmptyImage;
		CommonTextView bottomEmptyText;
		View reserveTimeIcon;

		public CollectGameViewHolder(View itemView) {
			super(itemView);
			gameImage = itemView.findViewById(R.id.game_image);
			gameImageMask = itemView.findViewById(R.id.game_image_mask);
			gameName = itemView.findViewById(R.id.game_name);
			updateText = itemView.findViewById(R.id.update_text);
			updateTag = itemView.findViewById(R.id.update_tag);
			checkbox = itemView.findViewById(R.id.checkbox);
			headerLayout = itemView.findViewById(R.id.header_layout);
			gamePlayTime = itemView.findViewById(R.id.game_play_time);
			playButton = itemView.findViewById(R.id.play);
			playLayout = itemView.findViewById(R.id.play_layout);
			topLayout = itemView.findViewById(R.id.top_layout);
			topHeader = itemView.findViewById(R.id.top_header);
			emptyText = itemView.findViewById(R.id.empty_text);
			emptyButton = itemView.findViewById(R.id.empty_button);
			emptyInfo = itemView.findViewById(R.id.empty_info);
			listBottom = itemView.findViewById(R.id.list_bottom);
			bottomEmptyInfo = itemView.findViewById(R.id.bottom_empty_info);
			bottomHeaderTitle = itemView.findViewById(R.id.bottom_header_title);
			bottomEmptyImage = itemView.findViewById(R.id.bottom_empty_img);
			bottomEmptyText = itemView.findViewById(R.id.bottom_empty_text);
			emptyImage = itemView.findViewById(R.id.empty_img);
			groupImage1 = itemView.findViewById(R.id.game_image_1);
			groupImage2 = itemView.findViewById(R.id.game_image_2);
			groupImage3 = itemView.findViewById(R.id.game_image_3);
			groupImage4 = itemView.findViewById(R.id.game_image_4);
			groupLayout = itemView.findViewById(R.id.group_layout);
			CommonUtil.boldText(topHeader);
			CommonUtil.boldText(bottomHeaderTitle);
			reserveTimeIcon = itemView.findViewById(R.id.ic_reserve_time);
			CommonUtil.setClickRippleFg(getActivity(), contentView, 6);
		}

		/**
		 * Shows a grey "preregistered" state when isReserved is 1 and a red "preregister" button
		 * otherwise.
		 */
		private void setPreregisterButton(int isReserved) {
			if (isReserved == 1) {
				CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#F5F5F5");
				playButton.setText(getString(R.string.preregistered_1));
				playButton.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
				playButton.setText(getString(R.string.preregister));
				playButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}

		public void bindData(CollectGameBaen.DataBean bean, int position) {
			// A null bean comes from a position past both lists.
			if (bean == null || adapter == null || topLayout == null) {
				return;
			}
			// A recycled holder may still show the previous row's header, empty panel or group
			// covers, so all of them are cleared first.
			topLayout.setVisibility(View.GONE);
			topHeader.setVisibility(View.GONE);
			emptyButton.setVisibility(View.GONE);
			emptyInfo.setVisibility(View.GONE);
			emptyImage.setImageDrawable(null);
			emptyButton.setBackground(null);
			topHeader.setText("");
			emptyText.setText("");
			bottomEmptyInfo.setVisibility(View.GONE);
			bottomHeaderTitle.setText("");
			bottomEmptyImage.setImageDrawable(null);
			bottomEmptyText.setText("");
			groupImage1.setImageDrawable(null);
			groupImage2.setImageDrawable(null);
			groupImage3.setImageDrawable(null);
			groupImage4.setImageDrawable(null);
			groupLayout.setVisibility(View.GONE);
			gameImage.setVisibility(View.VISIBLE);
			playLayout.setVisibility(View.VISIBLE);
			// The last row carries the end of the list. It shows the no-more-recommendations
			// footer when recommendations arrived but the last row is the last favorite outside
			// edit mode, meaning every recommendation has since been favorited. Otherwise it shows
			// the reached-bottom text.
			if (adapter.getItemCount() == position + 1) {
				if (recommendSize > 0 && position == adapter.getDataSize() - 1 && !isEditing) {
					bottomEmptyInfo.setVisibility(View.VISIBLE);
					bottomHeaderTitle.setText(recommendTitle);
					bottomEmptyImage.setImageResource(R.drawable.empty_1);
					bottomEmptyText.setText(getString(R.string.no_more_recommendation));
				} else {
					listBottom.setVisibility(View.VISIBLE);
					listBottom.setText(R.string.you_have_reached_the_bott_2);
				}
			} else {
				listBottom.setVisibility(View.GONE);
				listBottom.setText("");
			}
			// Row 0 with no favorites carries the empty-favorites panel, with a login button when
			// signed out. That row is also the first recommendation, so the inner check always
			// adds the recommendation header.
			if (position == 0 && adapter.getDataSize() == 0) {
				topLayout.setVisibility(View.VISIBLE);
				emptyInfo.setVisibility(View.VISIBLE);
				emptyImage.setImageResource(R.drawable.empty_collection);
				if (TextInfoUtil.hasLogin()) {
					emptyText.setText(getString(R.string.no_game_favorited));
				} else {
					emptyText.setText(GameCollectFragment.this.getString(R.string.please_log_in_first_1));
					emptyButton.setText(GameCollectFragment.this.getString(R.string.login_now));
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
					emptyButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LoginManager.getInstance().loginIn(getActivity(), null);
						}
					});
				}
				if (position == adapter.getDataSize()) {
					topHeader.setVisibility(View.VISIBLE);
					topHeader.setText(recommendTitle);
				}
			} else if (position == adapter.getDataSize()) {
				// The first recommendation, at the position equal to the favorites count, gets the
				// section header.
				topLayout.setVisibility(View.VISIBLE);
				topHeader.setVisibility(View.VISIBLE);
				topHeader.setText(recommendTitle);
			}
			if (isEditing) {
				headerLayout.setVisibility(View.VISIBLE);
			} else {
				headerLayout.setVisibility(View.GONE);
			}
			if (selectedList.contains(bean)) {
				checkbox.setSelected(true);
			} else {
				checkbox.setSelected(false);
			}
			// The label is the last online date followed by "update", or "complete" for finished
			// games. A discount name below replaces both the text and the style.
			StringBuilder updateTimeText = new StringBuilder(CommonUtil.longTimeToYearMonthDay(bean.getLastOnlineTime()));
			updateTimeText.append(getString(R.string.update));
			if (bean.getIsFinish() == 1) {
				updateTimeText = new StringBuilder(getString(R.string.complete));
			}
			updateText.setText(updateTimeText);
			StringBuilder playTimeText = new StringBuilder("").append(getString(R.string.read)).append
					(CommonUtil.buildPlayTime(bean.getPlayedTime()));
			gamePlayTime.setText(playTimeText);
			updateText.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
			// Discount labels use 11sp text in a 16sp-high tag, and other labels wrap content at
			// 9.6sp.
			if (!TextUtils.isEmpty(bean.getDiscountName())) {
				updateText.setBackgroundResource(R.drawable.discount_tag_bg);
				updateText.setText(bean.getDiscountName());
				updateText.setTextSize(11f);
				layoutParams.height = CommonUtil.sp2px(getActivity(), 16f);
			} else {
				updateText.setTextSize(9.6f);
				updateText.setBackgroundResource(R.drawable.bg_label_update);
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			updateText.setLayoutParams(layoutParams);
			// The button state is chosen in this order: newly online (reserveNewOnline 1),
			// reservable (reserve 1, with the estimated online date), updated since last play, and
			// otherwise resume.
			updateTag.setVisibility(View.GONE);
			playButton.setTextColor(Color.parseColor("#FFFFFF"));
			reserveTimeIcon.setVisibility(View.GONE);
			if (bean.getReserveNewOnline() == 1) {
				updateTag.setVisibility(View.VISIBLE);
				updateTag.setImageResource(R.drawable.game_tags_new);
				gamePlayTime.setText(getString(R.string.game_is_online));
				playButton.setText(getString(R.string.read_now_1));
				CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
			} else if (bean.getReserve() == 1) {
				reserveTimeIcon.setVisibility(View.VISIBLE);
				gamePlayTime.setText(CommonUtil.longTimeToYearMonthDay(bean.getEstimatedOnlineTime()));
				updateText.setVisibility(View.INVISIBLE);
				setPreregisterButton(bean.getIsReserved());
			} else {
				if (bean.getUpdateAfterLastPlay() == 1) {
					updateTag.setVisibility(View.VISIBLE);
					updateTag.setImageResource(R.drawable.game_update_tag);
					playButton.setText(getString(R.string.mark));
					CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
				} else {
					playButton.setText(getString(R.string.resume));
					CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#43A4FF");
				}
			}
			// Recommended rows override the button above with "favorite" and show tags in place of
			// play time.
			if (position >= adapter.getDataSize()) {
				playButton.setText(getString(R.string.favorite_1));
				CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
				// recommended item: show up to 14 characters of tags, separators drawn as image spans
				StringBuilder tagsText = new StringBuilder("");
				SpannableString spannableString = new SpannableString("");
				try {
					if (!TextUtils.isEmpty(bean.getTags())) {
						String[] split = bean.getTags().split(",");
						int i = 0;
						if (split.length > 0) {
							for (i = 0; i < split.length; i++) {
								// A tag is added only if it plus its separator keeps the text at
								// 14 characters or fewer. For example, tags "ab,cdef,ghijklmn"
								// give "ab·cdef·" (8 characters), and the third tag stops the loop
								// because 8 + 8 + 1 > 14.
								if (tagsText.length() + split[i].length() + 1 > 14) {
									break;
								}
								tagsText.append(split[i]);
								tagsText.append("·");
							}
						}
						if (tagsText.length() > 0) {
							// The trailing separator is cut, and ImageSpans are placed at
							// separator offsets, each the running sum of the preceding tag lengths
							// plus one. Any exception leaves the text as built so far.
							spannableString = new SpannableString(tagsText.toString().substring(0, tagsText.length() -
									1));
							int spanSize = 0;
							for (int i2 = 0; i2 < i; i2++) {
								ImageSpan imgSpan = new ImageSpan(getContext(), R.drawable.point_112);
								spannableString.setSpan(imgSpan, spanSize + split[i2].length(), spanSize + split[i2]
										.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spanSize = spanSize + split[i2].length() + 1;
							}
						}
					}
				} catch (Exception e) {
				}
				gamePlayTime.setText(spannableString);
			}
			// Invalid entries show the expired mask and no cover. Valid ones prefer the animated
			// cover when it is present.
			gameImage.setImageDrawable(null);
			if (bean.getIsInvalid() == 1) {
				gameImageMask.setImageResource(R.drawable.game_invalid);
				gameImageMask.setVisibility(View.VISIBLE);
			} else {
				gameImageMask.setImageDrawable(null);
				gameImageMask.setVisibility(View.GONE);
				String url = bean.getCover();
				if (!TextUtils.isEmpty(bean.getCoverGif())) {
					url = bean.getCoverGif();
				}
				ImageLoadManager.getInstance().loadGameCoverSmall(GameCollectFragment.this, url, gameImage);
			}
			if (bean.getIsTop() == 1) {
				CommonUtil.setTopName(bean.getGameName(), getActivity(), gameName);
			} else {
				gameName.setText(bean.getGameName());
			}
			// In edit mode, a tap toggles selection and updates the unfavorite count and the
			// sticky/unstick label. Otherwise it opens the expired notice for invalid entries, the
			// group page for business type 1, or the game detail page.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEditing) {
						if (selectedList.contains(bean)) {
							selectedList.remove(bean);
							checkbox.setSelected(false);
						} else {
							selectedList.add(bean);
							checkbox.setSelected(true);
						}
						if (selectedList.size() == 0) {
							mDelAll.setAlpha(0.5f);
						} else {
							mDelAll.setAlpha(1f);
						}
						updateTopAll();
						mDelAll.setText(getString(R.string.unfavorite_) + selectedList.size() + ")");
					} else {
						if (bean.getIsInvalid() == 1) {
							showOfflineBulletin(bean);
						} else {
							if (bean.getBusinessType() == 1) {
								if (bean.getGroupInfo() != null) {
									GameGroupFragment groupFragment = new GameGroupFragment(bean.getGroupInfo().getId(),
											bean.getGroupInfo().getCount(), bean.getGroupInfo().getGroupName());
									groupFragment.setFromPage(pageParam);
									A13FragmentManager.getInstance().startActivity(getContext(), groupFragment);
								}
							} else {
								GameDetailFragment gameDetailFragment = new GameDetailFragment((int) bean.getId(), bean
										.getGameName());
								gameDetailFragment.setFromPage(pageParam);
								A13FragmentManager.getInstance().startShareActivity(getContext(), gameDetailFragment);
							}
						}
					}
				}
			});
			contentView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press acts only on favorites, not recommendations. It posts type 4
					// for business type 1 and type 1 otherwise, and it is consumed in every case.
					if (!isEditing && position < adapter.getDataSize()) {
						int businessType = bean.getBusinessType() == 1 ? 4 : 1;
						EventBus.getDefault().post(new FavoriteOptionEvent(businessType, bean.getId(), bean.getIsTop()));
					}
					return true;
				}
			});
			// In edit mode, this toggles selection the same way as the row. Outside edit mode,
			// taps within 500 ms of the last accepted one are ignored; otherwise it favorites a
			// recommendation, toggles a reservation or starts the game.
			playLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEditing) {
						if (selectedList.contains(bean)) {
							selectedList.remove(bean);
							checkbox.setSelected(false);
						} else {
							selectedList.add(bean);
							checkbox.setSelected(true);
						}
						if (selectedList.size() == 0) {
							mDelAll.setAlpha(0.5f);
						} else {
							mDelAll.setAlpha(1f);
						}
						updateTopAll();
						mDelAll.setText(getString(R.string.unfavorite_) + selectedList.size() + ")");
					} else {
						if (Math.abs(System.currentTimeMillis() - lastPlayClickTime) > 500) {
							lastPlayClickTime = System.currentTimeMillis();
							if (bean.getIsInvalid() == 1) {
								showOfflineBulletin(bean);
							} else {
								if (position >= adapter.getDataSize()) {
									favoriteGame(bean.getId());
								} else {
									if (bean.getReserve() == 1) {
										toggleReserve(bean);
									} else {
										int gameIdInt = (int) bean.getId();
										A13FragmentManager.getInstance().playGame(getActivity(), gameIdInt, bean
												.getGameName(), pageParam);
									}
								}
							}
						}
					}
				}
			});
			listBottom.setOnClickListener(null);
			topLayout.setOnClickListener(null);
			bottomEmptyInfo.setOnClickListener(null);
			// Groups replace the cover with up to four member covers, show the member count in
			// place of play time, and hide the play area. Each cover slot is filled only if the
			// list has that many entries.
			if (bean.getBusinessType() == 1 && bean.getGroupInfo() != null) {
				groupLayout.setVisibility(View.VISIBLE);
				gameImage.setVisibility(View.INVISIBLE);
				updateText.setVisibility(View.INVISIBLE);
				gamePlayTime.setText(bean.getGroupInfo().getCount() + getString(R.string.games_2));
				if (bean.getIsTop() == 1) {
					CommonUtil.setTopName(bean.getGroupInfo().getGroupName(), getActivity(), gameName);
				} else {
					gameName.setText(bean.getGroupInfo().getGroupName());
				}
				playLayout.setVisibility(View.INVISIBLE);
				if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null && bean.getGroupInfo()
						.getCover().size() > 0) {
					ImageLoadManager.getInstance().loadGameCoverSmall(GameCollectFragment.this, (String) bean.getGroupInfo()
							.getCover().get(0), groupImage1);
				}
				if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null && bean.getGroupInfo()
						.getCover().size() > 1) {
					ImageLoadManager.getInstance().loadGameCoverSmall(GameCollectFragment.this, (String) bean.getGroupInfo()
							.getCover().get(1), groupImage2);
				}
				if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null && bean.getGroupInfo()
						.getCover().size() > 2) {
					ImageLoadManager.getInstance().loadGameCoverSmall(GameCollectFragment.this, (String) bean.getGroupInfo()
							.getCover().get(2), groupImage3);
				}
				if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null && bean.getGroupInfo()
						.getCover().size() > 3) {
					ImageLoadManager.getInstance().loadGameCoverSmall(GameCollectFragment.this, (String) bean.getGroupInfo()
							.getCover().get(3), groupImage4);
				}
			}
		}

		/**
		 * After favoriting, the list restarts at offset 0 as a forced refresh that carries the id,
		 * so onUnfavoriteResult drops the game from the recommendations. The success toast is
		 * skipped if one showed within the last 1.5 s.
		 */
		private void favoriteGame(final long businessId) {
			UserCollectManager.getInstance().userCollect("", getActivity(), 3, true, (int) businessId,
					new UserCollectManager.UserFavoriteListener() {
						@Override
						public void success(String msg) {
							hasMore = true;
							pageOffset = 0;
							clearOnLoad = true;
							long lastFavId = businessId;
							requestFavoritePage(0, pageSize, lastFavId, true);
							fetchFavoriteCount();
							if (Math.abs(System.currentTimeMillis() - lastToastTime) < 1500) {
								return;
							}
							lastToastTime = System.currentTimeMillis();
							ToastUtil.getInstance().toast(getString(R.string.favorited_successfully));
						}

						@Override
						public void fail(String msg) {
							ToastUtil.getInstance().toast(msg);
						}
					});
		}

		private void toggleReserve(CollectGameBaen.DataBean bean) {
			if (bean == null || getActivity() == null) {
				return;
			}
			// Alternates between 0 and 1: isReserved 1 gives action 0, and 0 gives (0 + 1) % 2 =
			// 1. Success changes nothing here.
			int reserveAction = (bean.getIsReserved() + 1) % 2;
			UserLikeManager.getInstance().userGameReserve(getActivity(), reserveAction, (int) bean.getId(), new
					UserLikeManager
							.UserLikeManagerListener() {
				@Override
				public void success(String msg) {
				}

				@Override
				public void fail(String msg) {
					ToastUtil.getInstance().toast(msg);
				}
			});
		}

		private void showOfflineBulletin(CollectGameBaen.DataBean bean) {
			// Shows the entry's offline bulletin, or the default expired text. Confirming replaces
			// the whole selection with this one entry and unfavorites it.
			StringBuilder offlineBulletin = TextUtils.isEmpty(bean.getOfflineBulletin()) ? new StringBuilder
					(getString(R.string.this_content_has_expired_)) : new
					StringBuilder(bean.getOfflineBulletin());
			new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
				@Override
				public void cancel() {

				}

				@Override
				public void ok() {
					selectedList = new ArrayList<>();
					selectedList.add(bean);
					unfavoriteSelected();
				}
			}, offlineBulletin.toString(), 2).show();
		}
	}

	/**
	 * Replaces the list with page 0 and refreshes the count; clearOnLoad makes showLoadMoreData
	 * clear the adapter first.
	 */
	@Override
	protected void loadData() {
		clearOnLoad = true;
		requestFavoritePage(0, pageSize, 0, false);
		fetchFavoriteCount();
	}

	@Override
	protected void showLoadMoreData(final
			List<CollectGameBaen.DataBean> list) {
		// Every adapter change happens in this runnable posted to handler. The network callbacks
		// and the cache thread in loadCachedFavorites all deliver data through it.
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				hideLoadingNow();
				clearNewLoadingView();
				if (refreshLayout != null) {
					refreshLayout.refreshComplete();
				}
				if (list != null) {
					// A page shorter than pageSize, such as 9 of 15, ends paging.
					if (list.size() < pageSize) {
						hasMore = false;
					}
					// clearOnLoad turns this delivery into a replacement and is then reset, so the
					// next page appends.
					if (clearOnLoad) {
						adapter.clearData();
					}
					clearOnLoad = false;
					adapter.addData(list);
					if (refreshLayout != null) {
						refreshLayout.refreshComplete();
					}
				}
				if ((adapter.getItemCount() + recommendCount) == 0) {
					showStateView(true, 0);
				} else {
					showEmptyView(false);
				}
			}
		};
		if (handler != null) {
			handler.post(pendingRunnable);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FavoriteChangedEvent event) {
		if (event != null && adapter != null) {
			reloadData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReserveUpdateEvent event) {
		// Refreshes the update count and clears the new and updated markers on that game's row.
		if (event != null && adapter != null) {
			fetchFavoriteCount();
			((CollectGameAdapter) adapter).clearUpdateFlags(event.gameId, false);
		}
	}

	/**
	 * Set once a recommendation response or failure arrives. A signed-out first page shows state
	 * view 4 only after that.
	 */
	boolean recommendLoaded;
	private Runnable clearEditRunnable;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginStateEvent2 event) {
		// Events within the first second after initAdapter are ignored.
		if (Math.abs(System.currentTimeMillis() - startTime) < 1000) {
			return;
		}
		// On logout, the favorites and selection are dropped and an empty replacement is delivered
		// before the reload.
		if (event != null && event.loggedIn == false) {
			if (favoriteList != null && recommendList != null && selectedList != null && adapter != null) {
				favoriteList.clear();
				selectedList.clear();
				isEditing = false;
				adapter.notifyDataSetChanged();
			}
			clearOnLoad = true;
			showLoadMoreData(new ArrayList<CollectGameBaen.DataBean>());
		}
		if (event != null) {
			reloadData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScrollToTopEvent event) {
		// Only type 0 scrolls this list.
		if (event != null && event.type == 0) {
			try {
				mRecyclerView.scrollToPosition(0);
			} catch (Exception e) {
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GameItemActionEvent event) {
		if (event == null) {
			return;
		}
		// Only business types 1 and 4 concern this list. Action 1 replaces any selection with a
		// stub bean that carries just the id, storing type 4 as business type 1, and unfavorites
		// it. Other actions move the entry to the top.
		if (event.businessType == 1 || event.businessType == 4) {
			if (adapter != null) {
				if (event.action == 1) {
					selectedList = new ArrayList<>();
					CollectGameBaen.DataBean dataBean = new CollectGameBaen.DataBean();
					dataBean.setId(event.businessId);
					if (event.businessType == 4) {
						dataBean.setBusinessType(1);
					}
					selectedList.add(dataBean);
					unfavoriteSelected();
				} else {
					((CollectGameAdapter) adapter).moveToTop(event.businessId);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScrollToTopEvent2 event) {
		if (event != null) {
			try {
				mRecyclerView.scrollToPosition(0);
				reloadData();
			} catch (Exception e) {
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GroupChangedEvent event) {
		// Ends edit mode with an empty selection, scrolls to the top and reloads.
		if (event != null) {
			try {
				mBottomDel.setVisibility(View.GONE);
				selectedList.clear();
				if (mEditAll != null && adapter != null) {
					mEditAll.setText(getString(R.string.edit_2));
					isEditing = false;
					adapter.notifyDataSetChanged();
				}
				mRecyclerView.scrollToPosition(0);
				reloadData();
			} catch (Exception e) {

			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReserveStateEvent event) {
		if (event != null && event.gameId > 0 && adapter != null) {
			((CollectGameAdapter) adapter).setReserved(event.gameId, event.reserveState);
		}
	}

	/**
	 * Sends the whole selection as one unfavorite request, carrying each entry's business type and
	 * id. Nothing is sent for an empty selection.
	 */
	private void syncFavorites() {
		if (selectedList == null || selectedList.size() == 0) {
			return;
		}
		NewGameCollectParam param = new NewGameCollectParam();
		param.setIsFavorite(false);
		List<NewGameCollectParam.CollectionsBean> unfavoriteItems = new ArrayList<>();
		for (CollectGameBaen.DataBean dataBean : selectedList) {
			if (dataBean != null) {
				NewGameCollectParam.CollectionsBean bean = new NewGameCollectParam.CollectionsBean();
				bean.setBusinessType(dataBean.getBusinessType());
				bean.setId(dataBean.getId());
				unfavoriteItems.add(bean);
			}
		}
		param.setCollections(unfavoriteItems);
		String url = CommonUtil.checkUrl("http://portal.example/avg-portal-api/game/favorite/v1");
		String body = new Gson().toJson(param);
		OkHttpManager.getInstance().putAsyn(url, body, new ResultCallback<BaseBean>() {
			@Override
			public void onResponse(BaseBean response) {
				// A missing body, or a state code other than NORMAL_CODE, shows the server message
				// if there is one and leaves the list unchanged.
				if (response == null || response.getState() == null || response.getState().getCode() != Constant.NORMAL_CODE) {
					if (response != null && response.getState() != null) {
						ToastUtil.getInstance().toast(response.getState().getMessage());
					}
					return;
				}
				if (handler != null && clearEditRunnable != null) {
					handler.post(clearEditRunnable);
				}
				if (handler != null && refreshListRunnable != null) {
					// deleteFinished makes refreshListRunnable remove the selection from the
					// adapter. needReload lets it reload once if that removal empties the list.
					deleteFinished = true;
					needReload = true;
					// postEventOnSuccess is always true here, so a LoginStateEvent is posted, and
					// this fragment's own handler answers it with reloadData.
					if (postEventOnSuccess) {
						EventBus.getDefault().post(new LoginStateEvent());
					}
					handler.postDelayed(refreshListRunnable, 100);
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * On a background thread, reads the first-page response that FavoriteCallback saved under the
	 * same user-specific key, and shows its list as a replacement.
	 */
	private void loadCachedFavorites() {
		final StringBuilder builder = new StringBuilder("http://portal.example/avg-portal-api/game/favorite/v1").append("/")
				.append(CommonUtil.getUserId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				CollectGameBaen caches = CommonUtil.getNetUrlData(CollectGameBaen.class, CommonUtil.checkUrl(builder
						.toString()), getActivity(), true);
				if (caches != null && caches.getData() != null && caches.getData().getList() != null) {
					clearOnLoad = true;
					showLoadMoreData(caches.getData().getList());
				}
			}
		}).start();
	}

	/**
	 * Refetches every loaded favorite from offset 0 in chunks of 2 × pageSize = 30 until the
	 * current count is covered. For example, 40 loaded favorites take offsets 0 and 30.
	 */
	private void reloadFavorites() {
		if (adapter != null) {
			long fetchOffset = 0;
			long fetchLimit = (long) (2 * pageSize);
			int totalCount = adapter.getDataSize();
			fetchFavoritePage(fetchOffset, fetchLimit, totalCount);
		}
	}

	private void fetchFavoritePage(final long fetchOffset, final long fetchLimit, final int totalCount) {
		if (!TextInfoUtil.hasLogin()) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("offset", String.valueOf(fetchOffset));
		params.put("limit", String.valueOf(fetchLimit));
		OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/favorite/v1", params, new ResultCallback<CollectGameBaen>
				() {
			@Override
			public void onResponse(CollectGameBaen response) {
				// favoriteList accumulates across the chained requests and is cleared only by the
				// first one.
				if (fetchOffset == 0) {
					favoriteList.clear();
				}
				if (response != null && response.getData() != null && response.getData().getList() != null) {
					favoriteList.addAll(response.getData().getList());
				}
				if (fetchOffset + fetchLimit < totalCount) {
					fetchFavoritePage(fetchOffset + fetchLimit, fetchLimit, totalCount);
					return;
				}
				// The adapter is emptied and paging is reset to offset 0. With clearOnLoad false,
				// showLoadMoreData appends the accumulated list to the now empty adapter.
				adapter.getData().clear();
				notifyAdapter();
				hasMore = true;
				clearOnLoad = false;
				pageOffset = 0;
				showLoadMoreData(favoriteList);
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * Set by syncFavorites on success and cleared by FavoriteCallback before a page refresh, so
	 * refreshListRunnable removes the selection only after an unfavorite.
	 */
	boolean deleteFinished = false;
	private boolean needReload = false;
	private boolean postEventOnSuccess = true;
	/**
	 * Time of the last accepted play-area tap, used for the 500 ms debounce.
	 */
	long lastPlayClickTime;
	private long startTime;
	/**
	 * Time of the last favorite toast, used for the 1.5 s throttle.
	 */
	long lastToastTime;

	/**
	 * Guards against overlapping page loads. It is set here and cleared by FavoriteCallback,
	 * RecommendCallback or the signed-out branch below. It is volatile because the network
	 * callbacks write it.
	 */
	volatile boolean loadingFavoritePage = false;
	private int pageOffset2 = 0;
	private void requestFavoritePage(final long fetchOffset, final long fetchLimit, final long favoriteBizId, final
		boolean isRefresh) {
		// A forced refresh runs even while a page is loading. A signed-out user gets no request:
		// counts are reset to 0, and only a first page that isn't forced goes on to fetch
		// recommendations.
		if (!isRefresh && loadingFavoritePage) {
			return;
		}
			loadingFavoritePage = true;
		if (!TextInfoUtil.hasLogin()) {
			hasMore = false;
			if (adapter != null && adapter.getItemCount() == 0 && recommendLoaded) {
				showStateView(true, 4);
			}
			EventBus.getDefault().post(new UpdateCountEvent(0, 0));
			EventBus.getDefault().post(new UpdateCountEvent(1, 0));
			// Paths that start no recommendation fetch must clear the flag themselves, or loading
			// would stay blocked.
			if (fetchOffset == 0) {
				if (!isRefresh) {
					fetchRecommendations(0, 0, null);
				} else {
					loadingFavoritePage = false;
				}
			} else {
				loadingFavoritePage = false;
			}
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("offset", String.valueOf(fetchOffset));
		params.put("limit", String.valueOf(fetchLimit));
		// FavoriteCallback keeps the offset, refresh flag and favorited id for the response.
		OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/favorite/v1", params, new FavoriteCallback(this, fetchOffset,
				isRefresh, favoriteBizId));
	}

	/**
	 * Posts the updated-favorites count as UpdateCountEvent type 0. It is skipped when signed out.
	 */
	private void fetchFavoriteCount() {
		if (!TextInfoUtil.hasLogin()) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/user/favorite/count", params, new ResultCallback<CollectionGameCountBean>() {
			@Override
			public void onResponse(CollectionGameCountBean response) {
				if (response != null && response.getData() != null) {
					EventBus.getDefault().post(new UpdateCountEvent(0, response.getData().getUpdateFavGameCount()));
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * Recommended games shown after the favorites. RecommendRunnable replaces the list wholesale,
	 * and onUnfavoriteResult shrinks it when one is favorited.
	 */
	List<CollectGameBaen.DataBean> recommendList = Collections.synchronizedList(new ArrayList
			<CollectGameBaen.DataBean>());

	/**
	 * Undoes the offset step of a failed later page so that loadMore retries it. For example, a
	 * failure at offset 30 while pageOffset is 30 sets it back to 15. A failure for any other
	 * offset changes nothing.
	 */
	final void onPageFailure(long fetchOffset) {
		if (fetchOffset > 0 && pageOffset == fetchOffset) {
			pageOffset -= pageSize;
		}
	}

	/**
	 * Offset 0 makes the page a replacement. A positive favoriteBizId is removed from the
	 * recommendations, and recommendCount is lowered to match. A null response still goes through
	 * showLoadMoreData as an empty list, so the loading views close.
	 */
	final void onUnfavoriteResult(long fetchOffset, long favoriteBizId, CollectGameBaen response) {
		if (isAdded() && !isDetached() && adapter != null) {
			if (fetchOffset == 0) {
				clearOnLoad = true;
			}
			if (recommendList != null) {
				// drop the just favorited game from the recommendations
				CollectGameBaen.DataBean favoritedBean = null;
				for (CollectGameBaen.DataBean dataBean : recommendList) {
					if (dataBean != null && dataBean.getId() == favoriteBizId) {
						favoritedBean = dataBean;
						break;
					}
				}
				if (favoritedBean != null && favoriteBizId > 0) {
					recommendList.remove(favoritedBean);
					recommendCount = recommendList.size();
					adapter.notifyDataSetChanged();
				}
			}
			if (response != null && response.getData() != null && response.getData().getList() != null) {
				showLoadMoreData(response.getData().getList());
			} else {
				showLoadMoreData(new ArrayList<CollectGameBaen.DataBean>());
			}
		}
	}

	/**
	 * The page, offset and id are carried along so that the page can be shown once the
	 * recommendations arrive.
	 */
	final void fetchRecommendations(final long fetchOffset, final long favoriteBizId, final
			CollectGameBaen response) {
		HashMap<String, String> params = new HashMap<>();
		OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/favorite/recommend", params, new
				RecommendCallback(this, response, fetchOffset, favoriteBizId));
	}

	/**
	 * Entries picked in edit mode. The expired dialog and the item-action event replace it with a
	 * one-entry list.
	 */
	private List<CollectGameBaen.DataBean> selectedList = new ArrayList<>();
	/**
	 * When signed in, the removal is sent at once. Otherwise the login flow starts with
	 * syncFavorites as its runnable.
	 */
	public void unfavoriteSelected() {
		if (TextInfoUtil.hasLogin()) {
			syncFavorites();
		} else {
			LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
				@Override
				public void run() {
					syncFavorites();
				}
			});
		}
	}

	private List<CollectGameBaen.DataBean> favoriteList = new ArrayList<>();
	private boolean canTop = true;

	/**
	 * The batch sticky button offers unstick as soon as one selected game is already on top.
	 */
	private void updateTopAll() {
		canTop = true;
		for (CollectGameBaen.DataBean bean : selectedList) {
			if (bean != null && bean.getIsTop() == 1) {
				canTop = false;
				break;
			}
		}
		if (canTop) {
			mTopAll.setText(getString(R.string.sticky));
		} else {
			mTopAll.setText(getString(R.string.unstick));
		}
	}

	@Override
	protected void initView() {
	}

	/**
	 * Leaves edit mode and clears the selection. Returns whether edit mode was on.
	 */
	public boolean exitEditMode() {
		if (isEditing) {
			mBottomDel.setVisibility(View.GONE);
			selectedList.clear();
			if (mEditAll != null && adapter != null) {
				mEditAll.setText(getString(R.string.edit_2));
				isEditing = false;
				adapter.notifyDataSetChanged();
			}
			return true;
		}
		return false;
	}

	@Override
	public void ensurePageParams() {
		super.ensurePageParams();
		pageParam.setPageName(getString(R.string.my__games__favorite));
		pageParam.setPageUrl("/me/collection#game");
		pageParam.setPageDetailType("me_collection_game");
		pageParam.setPageType("WEBSITE");
	}
}
