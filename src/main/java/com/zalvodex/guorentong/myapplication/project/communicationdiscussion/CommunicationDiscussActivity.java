/*
 * Shows one course item's discussion topics as a paged list, under a header of study statistics, a
 * sort filter, and buttons for searching and posting. Every onStart first fetches the item's study
 * progress through CommentApi. Only when that succeeds does it reset to page 1 and request the
 * list, so the title, the add button and projectState are refreshed before topics appear.
 * requestList takes a mode (7 first or filter load, 8 pull-to-refresh, 9 next page) that decides
 * whether the loading view shows, whether results replace or extend items, and how failures are
 * reported. A StudyPeriodViewModel queried on every onResume sets the restricted flag that gates
 * posting.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import api.ApiResponse;
import api.HttpClientProvider;

import comment.ApiCallback;
import comment.CommentApi;
import comment.CourseStatusBinder;

import java.util.ArrayList;
import java.util.List;

import filter.FilterMenu;
import filter.FilterMenuAdapter;
import filter.FilterMenuItem;

import org.apache.http.Header;

import callback.JsonResponseHandler;
import callback.OnItemClickListener;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;

/*
 * 课程讨论列表
 */

public class CommunicationDiscussActivity extends BaseLoadingActivity implements OnItemClickListener, View.OnClickListener {
	//头部
	@BindView(R.id.iv_attention)
	public ImageView ivAttention;
	@BindView(R.id.tv_achieve)
	public TextView tvAchieve;
	@BindView(R.id.view_height_line)
	public View viewHeightLine;
	@BindView(R.id.tv_key)
	public TextView tvKey;
	@BindView(R.id.rl_fliter_menu)
	public RelativeLayout rlFliterMenu;
	@BindView(R.id.tv_fliter_menu)
	public TextView tvFliterMenu;
	@BindView(R.id.tv_require)
	public TextView tvRequire;
	@BindView(R.id.tv_finish)
	public TextView tvFinish;
	@BindView(R.id.pb_rate)
	public CustomProgressBar pbRate;
	@BindView(R.id.tv_rate)
	public TextView tvRate;
	public ImageView addButton, searchButton;

	//讨论列表
	@BindView(R.id.rv_discuss)
	public RecyclerView rvDiscuss;
	/**
	 * Sent as pageSize on every list request.
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * Sort code sent as type when no search keyword is set; replaced by the code of the filter
	 * entry the user picks ("1", "2" or "0").
	 */
	public String orderType = "1";//排序方式
	/**
	 * One-based page index; resetAndLoad puts it back to 1 and loadMore increments it before
	 * requesting.
	 */
	public int pageNum = 1;//加载的当前页码
	/**
	 * Backing list for the adapter; modes 7 and 8 replace the reference with the server's list,
	 * mode 9 appends to it.
	 */
	public List<CommunicationDiscussListBean.DataBean> items = new ArrayList<>();//讨论集合
	public RelativeLayout footerLayout;
	public TextView footerText;
	public ProgressBar footerProgress;
	public View footerView;
	public LinearLayoutManager layoutManager;
	public CommunicationDiscussIntermediary discussIntermediary;
	/**
	 * Total number of topics reported by the server's page object, or 0 when that text is empty.
	 * The scroll listener compares it with items.size() to decide whether another page exists.
	 */
	public int totalCount;// 记录列表总数
	public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

	/**
	 * Set true when a next-page request starts and cleared by resetLoadingFlag, so the scroll
	 * listener does not start a second request while one is pending.
	 */
	public boolean loadingMore = false; // 是否正在加载数据

	public String itemTitle, displayTitle;//项目名称和拼接成课程名称显示
	public long segmentId, itemId;//传递参数，阶段ID和课程ID

	// 筛选菜单
	public FilterMenu filterMenu;
	public ArrayList<SearchListBean> filterItems;

	public String searchKeyword;//搜索关键词(查询课程名字)
	public ExaminationContent examContent;//静态id，type，名称
	public CommunicationDiscussListBean listBean;//讨论列表返回的对象
	public StudyPeriodViewModel studyViewModel;
	public StudyProgressBean studyProgress;//进度返回的对象

	public String projectState;// 项目状态
	/**
	 * Set only by the study-period observer on response code 3005 and never set back to false in
	 * this class; while true, the add button shows the restriction dialog instead of opening the
	 * add screen.
	 */
	public boolean restricted = false;// 访问是否受限
	public String restrictionMessage;// 受限信息
	public CustomBVideoDialog restrictionDialog;
	public CustomBVideoDialog.VideoDialogBuilder restrictionDialogBuilder;
	/**
	 * Cleared when a list response arrives and set true only when a failed list request carries a
	 * server message.
	 */
	public boolean requestFailed = false;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_communication_discuss;
	}

	@Override
	public int getHeadLayoutId() {
		return R.layout.activity_communication_discuss_header;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate, so the values are already in place when the base
		// class's onCreate runs.
		setLayoutMode(0);
		this.setDetailMode(true);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// The segment id, item id and title all come from this parcelable, which is
			// dereferenced right away.
			examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
			segmentId = examContent.getSegmentId();
			itemId = examContent.getId();
			searchKeyword = intent.getStringExtra("searchTitle");
			itemTitle = examContent.getTitle();
			projectState = getIntent().getStringExtra("projectState");
		}

		// Falls back to a generic title when the item title is empty; initViews then overwrites it
		// with the model title until a successful progress response sets it again.
		if (!CommonUtils.isEmpty(itemTitle)) {
			displayTitle = String.format(getString(R.string.item_title), itemTitle);
			titleText.setText(displayTitle);
		} else {
			titleText.setText(getString(R.string.course_title_communication));
		}

		// Order matters: the filter items must exist before the menu is built, and the footer view
		// must be inflated before initRecyclerView attaches it to the adapter.
		initViews();
		initFilterItems();
		initFilterMenu();
		initFooterView();
		initRecyclerView();
		// A search keyword hides the sort filter and shows the result line instead; the same
		// toggle is repeated in onActivityResult and onNewIntent.
		if (!CommonUtils.isEmpty(searchKeyword)) {
			viewHeightLine.setVisibility(View.GONE);
			rlFliterMenu.setVisibility(View.GONE);
			tvKey.setVisibility(View.VISIBLE);
			showSearchKeyword();
		} else {
			viewHeightLine.setVisibility(View.VISIBLE);
			rlFliterMenu.setVisibility(View.VISIBLE);
			tvKey.setVisibility(View.GONE);
		}
		initData();
	}

	private void initViews() {
		CourseStatusBinder.getInstance().bindAttentionViews(this, ivAttention, tvAchieve);

		lineView.setVisibility(View.GONE);

		titleText.setText(examContent.getModelTile());

		ivAttention.setOnClickListener(this);
		rlFliterMenu.setOnClickListener(this);
		// Header statistics start from zeros; real values arrive when fetchStudyProgress binds the
		// progress bean.
		CourseStatusBinder.getInstance().bindStatusViews(this, examContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
		initHeaderView();
	}

	/**
	 * 初始化头部列表
	 */
	private void initHeaderView() {
		// Replaces whatever saveLayout holds with a centered pair of add and search buttons, both
		// routed to onClick.
		saveLayout.setVisibility(View.VISIBLE);
		View headView = LayoutInflater.from(this).inflate(R.layout.layout_communication_discuss, null);
		addButton = (ImageView) headView.findViewById(R.id.iv_add_communication);//添加讨论
		searchButton = (ImageView) headView.findViewById(R.id.iv_search_communication);//搜索按钮
		addButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		saveLayout.removeAllViews();
		RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		saveLayout.addView(headView, relayout);
	}

	/**
	 * 初始化筛选菜单数据
	 */
	private void initFilterItems() {
		// Entries are added in the order "1", "2", "0", and the code of the chosen entry becomes
		// orderType.
		filterItems = new ArrayList<>();
		SearchListBean bean1 = new SearchListBean();
		SearchListBean bean2 = new SearchListBean();
		SearchListBean bean0 = new SearchListBean();
		bean1.setName("我发表的主题");
		bean1.setCode("1");
		bean2.setName("我回复的主题");
		bean2.setCode("2");
		bean0.setName("全部主题");
		bean0.setCode("0");
		filterItems.add(bean1);
		filterItems.add(bean2);
		filterItems.add(bean0);
	}

	/**
	 * 初始化筛选菜单选项
	 */
	private void initFilterMenu() {
		filterMenu = FilterMenu.create(this, new FilterMenu.FilterMenuListener() {
			@Override
			public void onItemClick(FilterMenuItem menuItem, View view) {

			}

			@Override
			public void onShowChanged(String value, boolean checked) {

			}

			@Override
			public void onDismiss() {

			}

			@Override
			public void onItemSelected(Object item, String arg) {
				/*
				 * 筛选功能
				 */
				System.out.println("======" + item + "=========" + arg);
				// "orderBy" is the tag passed to filterMenu.show in onClick. A selection from that
				// menu changes the sort and reloads from page 1 with the full loading view.
				if (arg.equals("orderBy")) {
					SearchListBean data = (SearchListBean) item;
					orderType = data.code;
					resetAndLoad(7);
				}
			}
		});

		// 设置筛选菜单的属性
		filterMenu.setBackgroundColor(R.color.white);
		filterMenu.setSingleSelect(Boolean.TRUE);
		filterMenu.setNameKey("name");
		filterMenu.setCodeKey("code");
		filterMenu.setTextColor(R.color.gray_353535);
		filterMenu.setSelectedTextColor(R.color.blue_4D83EF);
		filterMenu.setItemBackgroundColor(R.color.white);
	}

	/**
	 * 初始化footer
	 */
	private void initFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
		footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
	}

	/**
	 * 初始化讨论列表
	 */
	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(this);
		discussIntermediary = new CommunicationDiscussIntermediary(this, items, searchKeyword, orderType);
		rvDiscuss.setLayoutManager(layoutManager);
		headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, discussIntermediary);
		headerFooterAdapter.addFooterView(footerView);
		rvDiscuss.setAdapter(headerFooterAdapter);
		rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// The next page is requested only when scrolling is idle, no request is pending,
				// and fewer items are loaded than totalCount. The position test uses the header
				// plus footer count, not the item count: with one footer and no header,
				// viewItemCount is 1, so any visible position of 0 or more passes. When the loaded
				// count equals totalCount (0 and 0 included), each idle state shows the
				// no-more-data footer instead.
				int currentPosition = layoutManager.findLastVisibleItemPosition();
				int viewItemCount = headerFooterAdapter.getFooterCount() + headerFooterAdapter.getHeaderCount();
				if (newState == RecyclerView.SCROLL_STATE_IDLE // 当屏幕停止滚动
						&& (currentPosition >= viewItemCount - 1)
						&& !loadingMore	//  没有正在加载数据
						&& totalCount > items.size()// 讨论总数大于当前已加载数
						&& items.size() > 0) // 已加载数大于0
				{
					loadingMore = true;
					loadMore();
				} else if (totalCount == items.size()) {
					showNoMoreData();	//  提示无更多数据
				}
			}
		});
		// 跳转完整页
		discussIntermediary.setItemClickListener(this);
	}

	@SuppressLint("StringFormatMatches")
	private void updateProgress(int rate, int requireCount, int achieveHours, int finishCount) {
		CourseStatusBinder.getInstance().updateRate(rate, pbRate, tvRate);
		tvRequire.setText(String.format(getString(R.string.exam_count), Integer.valueOf(requireCount)));
		tvFinish.setText(String.format(getString(R.string.finish_count), Integer.valueOf(finishCount)));
		tvAchieve.setText(String.format(getString(R.string.achieve_hour), Integer.valueOf(achieveHours)));
	}

	/**
	 * Shows the no-more-data text with the spinner hidden. The footer stays invisible when
	 * shouldShowFooter says the whole list exactly fills the visible rows.
	 */
	private void showNoMoreData() {
		if (footerLayout != null) {
			if (this.shouldShowFooter()) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.INVISIBLE);
			}
		}
		if (footerProgress != null) {
			footerProgress.setVisibility(View.GONE);
		}
		if (footerText != null) {
			footerText.setText(R.string.no_more_data);
		}
	}

	/**
	 * Returns false only when the count of visible rows equals totalCount plus the adapter's
	 * header count and offset. For example, a first fully visible position of 0 and a last visible
	 * position of 10 give 11 rows; with totalCount 10, no header and offset 1, the sum is also 11,
	 * so the footer is hidden.
	 */
	private boolean shouldShowFooter() {
		// 最后一个可见的item position
		int lastPosition = layoutManager.findLastVisibleItemPosition();
		// 第一个完全可见的item position
		int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
		// 可见列表的满屏的view个数
		int totalPages = lastPosition - firstPosition + 1;
		// 计算网络加载之后的数据中，见列表满屏的view个数
		int totalCountNum = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
		return !(totalPages == totalCountNum);
	}

	/**
	 * 加载下一页数据
	 */
	private void loadMore() {
		// The page number is advanced before the request, so requestList sends the next page, and
		// mode 9 appends the results to items.
		pageNum++;
		showFooterLoading();
		requestList(9);
	}

	/**
	 * Uses the same visibility rule as showNoMoreData, but shows the loading text with the spinner
	 * visible.
	 */
	private void showFooterLoading() {
		if (footerLayout != null) {
			if (this.shouldShowFooter()) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.INVISIBLE);
			}
		}
		if (footerText != null) {
			footerText.setText(R.string.loading);
		}
		if (footerProgress != null) {
			footerProgress.setVisibility(View.VISIBLE);
		}
	}

	private void requestStudyProgress() {
		// The answer is seen only through the observers that initData registers, so this must run
		// after initData has created studyViewModel; onResume always follows onCreate.
		String url = UrlConfig.getInstance().getStudyPeriodUrl(this);
		studyViewModel.requestStudyPeriod(url, User.getInstance().getProjectID(this));
	}

	private void initData() {
		// 获取ViewModel
		studyViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);

		// 观察数据变化
		studyViewModel.getGetStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
			@Override
			public void onChanged(@Nullable StudyPeriodResponseBean studyPeriodBean) {
			}
		});

		// 观察学习期限加载结果
		studyViewModel.getGetStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
			@Override
			public void onChanged(@Nullable ApiResponse response) {
				// Only a failed response with code 3005 marks the activity as restricted and keeps
				// the server message for the dialog text.
				if (response == null) {
					return;
				}
				if (!response.isSuccess() && response.getResultCode() == 3005) {
					restricted = true;
					restrictionMessage = response.getMessage();
				}
			}
		});
	}

	/**
	 * 刷新进度数据
	 */
	private void refreshProgress(final int mode) {
		// Progress is always fetched first, and its success handler reloads the list, so a retry
		// or a pull-to-refresh refreshes both.
		fetchStudyProgress(mode);
	}

	/**
	 * 重载首页数据
	 */
	private void resetAndLoad(int mode) {
		pageNum = 1;// 重置页码
		requestList(mode);
	}

	/**
	 * 加载讨论列表
	 *
	 * @param mode 7：首次/筛选加载，8：下拉刷新，9：加载更多
	 */
	private void requestList(final int mode) {
		// Only mode 7 shows the full loading view; pull-to-refresh uses the refresh indicator and
		// next-page loads use the footer.
		if (mode == 7) {
			showLoading();
		}
		httpClient = HttpClientProvider.getInstance(this).getClient();
		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		params.put("pageSize", PAGE_SIZE);
		// With a keyword, type is forced to "0" and the title filter is added, so the chosen sort
		// is not sent while searching.
		if (!CommonUtils.isEmpty(searchKeyword)) {
			params.put("title", searchKeyword);
			params.put("type", "0");
		} else {
			params.put("type", orderType);
		}
		params.put("projectId", User.getInstance().getProjectID(this));
		params.put("segId", examContent.getSegmentId());
		params.put("itemId", itemId);
		httpClient.get(UrlConfig.getInstance().getCommunicationListUrl(this), params,
				new JsonResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						// A response that arrives after the activity is finishing or destroyed is
						// dropped before any view is touched.
						if (isFinishing() || isDestroyed()) {
							return;
						}
						try {
							hideLoading();
							requestFailed = false;
							saveLayout.setVisibility(View.VISIBLE);
							String json = new String(response);
							// An exception from parsing or from a missing page object falls into
							// the catch below, which leaves the list as it was and ends the load.
							listBean = JsonParser.fromJson(json, CommunicationDiscussListBean.class);
							String totalCountTxt = listBean.getPage().getTotalCount();
							if (!CommonUtils.isEmpty(totalCountTxt)) {
								totalCount = Integer.parseInt(totalCountTxt);
							} else {
								totalCount = 0;
							}
							showSearchKeyword();
							stopRefresh();
							List<CommunicationDiscussListBean.DataBean> listData = listBean.getData();
							// Any page clears loadingMore and hides the footer. An empty next page
							// keeps the rows shown; any other empty page clears them and shows the
							// no-data view.
							if (listData != null && listData.size() != 0) {
								resetLoadingFlag();
								if (items != null) {
									// Mode 9 appends the page; modes 7 and 8 replace the list, so
									// picking a new sort after three pages leaves only the first
									// ten topics of the new order.
									if(mode != 8 && mode != 7)
										items.addAll(listData);// 数据源更新
									else
										items = listData;// 重置列表数据
								}
								updateAdapter();
							} else {
								resetLoadingFlag();
								if (mode != 9) {
									items = new ArrayList<>();
									updateAdapter();
									showEmptyView();
								}
							}
						} catch (Exception e) {
							stopRefresh();
							if (mode != 9)
								showNetFailView();
							else
								pageNum--;
							resetLoadingFlag();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
						try {
							if (isDestroyed() || isFinishing()) {
								return;
							}
							// Only pull-to-refresh needs its indicator stopped here.
							if (mode == 8) {
								stopRefresh();// 下拉刷新失败
							}
							// A failed next page is asked for again by the next scroll.
							if (mode == 9) {
								pageNum--;
							}
							requestFailed = false;

							String errorResponse = new String(response);
							BaseBean baseBean = JsonParser.fromJson(errorResponse, BaseBean.class);
							// A server message turns the screen into the empty view showing that
							// message and hides the header buttons. Without a message, a next-page
							// load (mode 9) keeps the current list and only clears loadingMore, so
							// a later idle scroll can try again; the other modes show the network
							// failure view.
							if (!CommonUtils.isEmpty(baseBean.getMessage())) {
								requestFailed = true;
								showEmptyView();
								errorTextView.setText(baseBean.getMessage());
								saveLayout.setVisibility(View.GONE);
							} else {
								// 加载更多：取消加载进度条，重置标志
								if (mode != 9)
									showNetFailView();
								resetLoadingFlag();
							}
						} catch (Exception e) {
							// 加载更多：取消加载进度条，重置标志
							if (mode != 9)
								showNetFailView();
							resetLoadingFlag();
						}
					}
				});
	}

	/**
	 * 获取学习进度
	 *
	 * @param mode 刷新模式
	 */
	private void fetchStudyProgress(final int mode) {
		httpClient = HttpClientProvider.getInstance(this).getClient();
		// Clears the shared CourseStatusBinder state before requesting; onBackPressed clears it as
		// well.
		CourseStatusBinder.getInstance().release();
		CommentApi.getInstance().loadComments(this, httpClient, Long.valueOf(examContent.getType()), examContent.getId(), new ApiCallback() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				try {
					String result = new String(response);
					Gson gson = new Gson();
					studyProgress = gson.fromJson(result, StudyProgressBean.class);
					// When isSuccess is false nothing else happens, so this path does not load the
					// list.
					if (studyProgress.isSuccess()) {

						itemTitle = studyProgress.getData().getData().getTitle();
						int publishAdminsOnlyFlag = studyProgress.getData().getData().getPublishAdminsOnlyFlag();
						if (!CommonUtils.isEmpty(itemTitle)) {
							displayTitle = String.format(getString(R.string.item_title), itemTitle);
							titleText.setText(displayTitle);
						} else {
							titleText.setText(getString(R.string.course_title_communication));
						}
						// A flag of 0 shows the add button; any other value hides it.
						if(publishAdminsOnlyFlag == 0)
							addButton.setVisibility(View.VISIBLE);
						else
							addButton.setVisibility(View.GONE);
						// projectState becomes the progress state as text; onClick compares it
						// with "2" to block posting.
						projectState = studyProgress.getData().getData().getProgressState() + "";
						// 更新状态显示
						CourseStatusBinder.getInstance().updateStatusViews(CommunicationDiscussActivity.this, studyProgress.getData().getData(), examContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
						//进度刷新以后列表继续加载调用
						resetAndLoad(7);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				try {
					// Failure handling is the same as in requestList, except that requestFailed is
					// not changed.
					if (mode == 8) {
						stopRefresh();// 下拉刷新失败
					}
					String errorResponse = new String(response);
					BaseBean baseBean = JsonParser.fromJson(errorResponse, BaseBean.class);
					if (!CommonUtils.isEmpty(baseBean.getMessage())) {
						showEmptyView();
						errorTextView.setText(baseBean.getMessage());
						saveLayout.setVisibility(View.GONE);
					} else {
						// 加载更多：取消加载进度条，重置标志
						if (mode != 9)
							showNetFailView();
						resetLoadingFlag();
					}
				} catch (Exception e) {
					// 加载更多：取消加载进度条，重置标志
					if (mode != 9)
						showNetFailView();
					resetLoadingFlag();
				}
			}
		});
	}

	/**
	 * Hands the current items reference and filters to the intermediary, because modes 7 and 8 may
	 * have replaced the list object, then redraws through the header/footer adapter.
	 */
	private void updateAdapter() {
		if (items != null) {
			hideLoading();
			discussIntermediary.updateData(items, searchKeyword, orderType);
			headerFooterAdapter.notifyDataSetChanged();
		} else {
			showNetFailView();
		}
	}

	/**
	 * Lets the scroll listener request pages again and hides the footer.
	 */
	private void resetLoadingFlag() {
		loadingMore = false;
		if (footerLayout != null) {
			footerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示搜索词
	 */
	@SuppressLint("StringFormatMatches")
	private void showSearchKeyword() {
		// searchKey stays empty when there is no keyword, and the span then covers zero
		// characters. A keyword over 20 characters is cut, so a 25-character keyword shows its
		// first 20 followed by "...".
		String searchKey = "";
		if (!CommonUtils.isEmpty(searchKeyword)) {
			if (searchKeyword.length() > 20) {
				String hiddenText = "...";
				searchKey = searchKeyword.substring(0, 20) + hiddenText;
			} else {
				searchKey = searchKeyword;
			}
		}
		// This local shadows the field. It holds the formatted result line, and the span colors
		// the first place where the shortened keyword occurs in it.
		String searchKeyword = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), searchKey, totalCount);
		int start = searchKeyword.indexOf(searchKey);
		SpannableString spannable = new SpannableString(searchKeyword);
		// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)),
				start, start + searchKey.length(), 33);
		tvKey.setText(spannable);
	}

	@Override
	public void onNetRetry(View v) {
		super.onNetRetry(v);
		// A retry runs the progress request in mode 7, which on success reloads page 1 with the
		// loading view.
		refreshProgress(7);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		onBackPressed();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefreshData() {
		super.onRefreshData();
		// Mode 8 means a failed progress request stops the refresh indicator, and a successful one
		// reloads the list.
		refreshProgress(8);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 34, from the search screen, is handled, and this branch updates only
		// the header; it does not request the list itself.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 34:
					String s = data.getStringExtra("searchTitle");
					searchKeyword = s;
					if (!CommonUtils.isEmpty(searchKeyword)) {
						viewHeightLine.setVisibility(View.GONE);
						rlFliterMenu.setVisibility(View.GONE);
						tvKey.setVisibility(View.VISIBLE);
						showSearchKeyword();
					} else {
						viewHeightLine.setVisibility(View.VISIBLE);
						rlFliterMenu.setVisibility(View.VISIBLE);
						tvKey.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the shared header state before leaving, as fetchStudyProgress does before each
		// request.
		CourseStatusBinder.getInstance().release();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// The filter menu is dismissed before the activity goes away, and the field is then
		// nulled.
		filterMenu.dismiss();
		filterMenu = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(View view, int position) {
		/*
		 * 跳转详情界面
		 * */
		if (ClickUtils.isFastClick()) {
			return;
		}
		// Adapter positions count header views, so the header count is subtracted to index items.
		CommunicationDiscussListBean.DataBean discussBean = items.get(position - headerFooterAdapter.getHeaderCount());
		Intent descIntent = new Intent(this, CommunicationDescActivity.class);
		descIntent.putExtra("communicationDiscuss", discussBean);
		// This is the same fromTag that openAddCommunication sends.
		descIntent.putExtra("fromTag", 47);
		descIntent.putExtra("segId", examContent.getSegmentId());
		descIntent.putExtra("itemId", examContent.getId());
		descIntent.putExtra("title", displayTitle);
		startActivity(descIntent);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces examContent; when it lacks the extra, examContent and the ids and
		// title from before are kept.
		ExaminationContent newContent = intent.getParcelableExtra("ExaminationContent_Transmit");
		if (newContent != null) {
			examContent = newContent;
			segmentId = examContent.getSegmentId();
			itemId = examContent.getId();
			itemTitle = examContent.getTitle();
		}
		// Unlike the other extras, projectState comes from getIntent() rather than from the new
		// intent.
		projectState = getIntent().getStringExtra("projectState");
		searchKeyword = intent.getStringExtra("searchTitle");

		if (!CommonUtils.isEmpty(itemTitle)) {
			displayTitle = String.format(getString(R.string.item_title), itemTitle);
			titleText.setText(displayTitle);
		} else {
			titleText.setText(getString(R.string.course_title_communication));
		}

		if (!CommonUtils.isEmpty(searchKeyword)) {
			viewHeightLine.setVisibility(View.GONE);
			rlFliterMenu.setVisibility(View.GONE);
			tvKey.setVisibility(View.VISIBLE);
			showSearchKeyword();
		} else {
			viewHeightLine.setVisibility(View.VISIBLE);
			rlFliterMenu.setVisibility(View.VISIBLE);
			tvKey.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for the study period on every resume, so the restriction observer sees fresh server
		// answers.
		this.requestStudyProgress();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every start, including the first, fetches progress in mode 7, and its success handler
		// loads page 1; onCreate itself sends no list request.
		this.fetchStudyProgress(7);
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		/**
		 * 1.发表讨论
		 * 2.搜索讨论
		 * 3.课程关注/取消关注
		 * 4.排序
		 */
		if (ClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv_add_communication:
				// Checks run in order: server restriction, then the item's projectState "2", then
				// the user's project state; a user state other than 0, 1 or 2 does nothing.
				if (restricted) {
					// 显示受限对话框
					showRestrictionDialog(getString(R.string.examination_restriction_period) + restrictionMessage);
				} else if (CommonUtils.isEqual(projectState, "2")) { // 阶段停止
					CommonUtils.showToast(this, getString(R.string.stage_end));
				} else {
					// 项目状态，1:进行中，0:培训未开始，2:培训已结束
					int projectState = User.getInstance().getProjectState(this);
					if (1 == projectState) {
						openAddCommunication();
					} else if (projectState == 0) {
						CommonUtils.showToast(this, getString(R.string.project_no_start));
					} else if (2 == projectState) {
						CommonUtils.showToast(this, getString(R.string.exam_project_end));
					}
				}
				break;
			case R.id.iv_search_communication:
				openSearch();
				break;
			case R.id.iv_attention:
				// studyProgress holds a value only after a progress response has been parsed; until
				// then, or after a failed one, the tap shows nothing.
				if (studyProgress != null && studyProgress.getData() != null)
					CourseStatusBinder.getInstance().showAttention(this, studyProgress.getData().getData(), examContent.getType());
				break;
			case R.id.rl_fliter_menu:
				// 头部视图
				final View trigger = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
				// 内容视图
				@SuppressLint("InflateParams")
				final View content = LayoutInflater.from(this).inflate(R.layout.search_param_item,
						null);
				// 菜单选项适配器
				FilterMenuAdapter menuAdapter = new FilterMenuAdapter(this, filterItems);
				filterMenu.show(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this),
						menuAdapter, trigger, content, rlFliterMenu, tvFliterMenu, "orderBy",
						false);
				break;
			default:
				break;
		}

	}

	/**
	 * 搜索页面
	 */
	private void openSearch() {
		Intent searchIntent = new Intent(this, SearchActivity.class);
		// fromTag is 32 when no search is active and 33 when one already is; the answer returns
		// under request code 34.
		if (CommonUtils.isEmpty(searchKeyword)) {
			searchIntent.putExtra("fromTag", 32);
		} else {
			searchIntent.putExtra("fromTag", 33);
		}
		searchIntent.putExtra("ExaminationContent_Transmit", examContent);
		startActivityForResult(searchIntent, 34);
	}

	/**
	 * 添加讨论界面
	 */
	private void openAddCommunication() {
		// While search results are shown, this activity is finished before the add screen opens.
		if (!CommonUtils.isEmpty(searchKeyword))
			finish();
		Intent intent = new Intent(this, AddCommunicationActivity.class);
		intent.putExtra("fromTag", 47);
		intent.putExtra("segId", segmentId);
		intent.putExtra("itemId", itemId);
		intent.putExtra("title",examContent.getModelTile());
		startActivityForResult(intent, 35);
		// The add screen slides in from the bottom while this screen stays in place.
		overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
	}

	/**
	 * 显示受限对话框
	 */
	private void showRestrictionDialog(String message) {
		// A previous dialog is dismissed before a new one is built, so at most one restriction
		// dialog is open; tapping outside does not close it.
		if (restrictionDialog != null) {
			restrictionDialog.dismiss();
		}
		restrictionDialogBuilder = new CustomBVideoDialog.VideoDialogBuilder(this);
		restrictionDialogBuilder.setTitle("提示");
		restrictionDialogBuilder.setMessage(message);
		restrictionDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		restrictionDialog = restrictionDialogBuilder.create(1);
		restrictionDialog.setCanceledOnTouchOutside(false);
		restrictionDialog.show();
	}

}
