/*
 * Builds the home screen: an auto-scrolling poster carousel with indicator dots, a paged news
 * list, a shortcut grid, a header bar that pins to the top while scrolling, and a per-user
 * unread-message badge. Each loader first checks the string cache on BaseActivity. On a miss it
 * posts a JSON "content" body from a @Background method, and on success re-serializes the response
 * data and hands it to a @UiThread or plain result method that parses it into the concrete model.
 * Cached message state is keyed by the login's gh value, which initGH refreshes from "HUserData"
 * before use. init runs before views exist and seeds caches and the function map; initData runs
 * after views and wires adapters, with initPoints required before initPoster.
 */
package com.erp.sunon.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.ccw.abase.kit.ui.ScreenKit;
import com.ccw.abase.view.AutoScrollViewPager;
import com.erp.sunon.Constant;
import com.erp.sunon.ProxyApplication;
import com.erp.sunon.R;
import com.erp.sunon.model.AllMsgCountModel;
import com.erp.sunon.model.InfoMsgPushModel;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.NewModel;
import com.erp.sunon.model.PosterImageModel;
import com.erp.sunon.model.QFBackMsgPushModel;
import com.erp.sunon.model.ShqrMsgPushModel;
import com.erp.sunon.model.TransMsgPushModel;
import com.erp.sunon.model.XTMsgPushModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.ImageResponse;
import com.erp.sunon.model.response.InfoMsgPushResponse;
import com.erp.sunon.model.response.NewResponse;
import com.erp.sunon.model.response.QFBMsgPushResponse;
import com.erp.sunon.model.response.ShqrMsgPushResponse;
import com.erp.sunon.model.response.TransMsgPushResponse;
import com.erp.sunon.model.response.XTMsgPushResponse;
import com.erp.sunon.ui.activity.BaseActivity;
import com.erp.sunon.ui.activity.HSignMapActivity;
import com.erp.sunon.ui.activity.HWorkPlanActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity;
import com.erp.sunon.ui.activity.NewGoodsActivity_;
import com.erp.sunon.ui.activity.NewsActivity_;
import com.erp.sunon.ui.activity.NewsDetailsActivity_;
import com.erp.sunon.ui.activity.OAWebViewActivity_;
import com.erp.sunon.ui.activity.ProblemActivity_;
import com.erp.sunon.ui.activity.SaleActivity_;
import com.erp.sunon.ui.adapter.GridViewAdapter;
import com.erp.sunon.ui.adapter.NewsAdapter;
import com.erp.sunon.ui.adapter.PosterPagerAdapter;
import com.erp.sunon.ui.listener.PosterClickListener;
import com.erp.sunon.ui.view.MyDefineGridView;
import com.erp.sunon.ui.view.MyDefineListView;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.zenlavia.app.FrameworkInstance;
import org.osgi.framework.BundleContext;

@EFragment(R.layout.fragment_home)
public class FragmentHome extends BaseFragment {

	@ViewById
	protected MyDefineListView home_listview_news; // 最新消息list
	@ViewById
	protected TextView home_click_more; // 查看更多资讯
	@ViewById
	protected MyDefineGridView home_gridview; // 快捷入口
	@ViewById
	protected ScrollView home_sv; // ScrollView滚动布局
	@ViewById
	protected AutoScrollViewPager home_poster_paper;// viewpager循环广告幻灯片
	@ViewById
	protected LinearLayout home_points; // 滑动标签
	@ViewById
	protected ImageView home_poster_null; // 空白时图片
	@ViewById
	protected RelativeLayout home_moverl; // 随内容滚动的栏
	/**
	 * Made visible only while home_moverl has scrolled to or above home_nonerl's screen position,
	 * by the scroll poll set up in initView; hidden otherwise.
	 */
	@ViewById
	protected RelativeLayout home_staticrl; // 顶部悬浮栏
	@ViewById
	protected RelativeLayout home_nonerl; // 悬浮栏位置参照
	@Bean
	protected NewsAdapter newAdapter; // 新的消息adapter
	@Bean
	protected PosterPagerAdapter posterPager; // 广告适配器
	@Bean
	protected GridViewAdapter gridViewAdapter; // 快捷方式适配器
	/**
	 * Maps a grid position to a function id 0..7 used by gridViewItemClicked; rebuilt from the
	 * "FuncData" cache by initFunc, with the last mapped position always pointing at id 7.
	 */
	private Map<Integer, Integer> funcPosition;
	private Context context;
	/**
	 * Holds one entry per poster page; seeded with four nulls in init so the pager and dots have
	 * four placeholder pages until real paths arrive.
	 */
	private List<String> posterImage; // 缓存读取到的图片地址
	/**
	 * Indicator dots in the same order as posterImage; onPageSelected recolours them, and
	 * getImageResult clears and rebuilds them when real images load.
	 */
	private List<ImageView> points; // 滑动标记
	/**
	 * Next news page to request; also forms the cache key "NewsFragment" + page, and getResult
	 * advances it only when a page returns at least one item.
	 */
	private int currentPage = 1; // 消息列表的获取的页数
	private int pageSize = 5; // 消息列表中每页条数
	/**
	 * Mirrors the rows appended to newAdapter so onItemClick can map a clicked position back to
	 * its NewModel; both are appended and cleared together.
	 */
	private LinkedList<NewModel> newsLists; // 新消息缓存集合
	protected LoginModel loginModel;
	/**
	 * Login code taken from the cached user data; it is sent as "loginName" and suffixed to every
	 * per-user message cache key.
	 */
	protected String gh;
	protected String type;
	public SharedPreferences share;
	protected String loginresult;

	/**
	 * Cached per-category counts read only in the zero-total branch of getMsgResult to decide
	 * whether the badge should still show.
	 */
	protected int oldxtcount;
	protected int oldinfocount;
	protected int oldqfbcount;
	protected int oldshqrcount;
	protected int oldtranscount;
	/**
	 * Cached per-category counts read at the start of getMsgResult, then added to the newly
	 * reported counts.
	 */
	protected int oldxtsl;
	protected int oldinfosl;
	protected int oldqfbsl;
	protected int oldshqrsl;
	protected int oldtranssl;

	// 系统消息数量
	protected int oldxtnum;
	protected int newxtnum;

	// 单据跟踪消息数量
	protected int oldtransnum;
	protected int newtransnum;
	/**
	 * Each category has an old list parsed from the cache and a new list replaced by the latest
	 * response; get*Result prepends the new entries to the old ones.
	 */
	protected List<QFBackMsgPushModel> qfboldlist = new ArrayList<QFBackMsgPushModel>();
	protected List<QFBackMsgPushModel> qfbnewlist = new ArrayList<QFBackMsgPushModel>();
	protected List<InfoMsgPushModel> infooldlist = new ArrayList<InfoMsgPushModel>();
	protected List<InfoMsgPushModel> infonewlist = new ArrayList<InfoMsgPushModel>();
	protected List<ShqrMsgPushModel> shqroldlist = new ArrayList<ShqrMsgPushModel>();
	protected List<ShqrMsgPushModel> shqrnewlist = new ArrayList<ShqrMsgPushModel>();
	protected List<XTMsgPushModel> xtoldlist = new ArrayList<XTMsgPushModel>();
	protected List<XTMsgPushModel> xtnewlist = new ArrayList<XTMsgPushModel>();
	public List<XTMsgPushModel> xtlist = new ArrayList<XTMsgPushModel>();
	protected List<TransMsgPushModel> transoldlist = new ArrayList<TransMsgPushModel>();
	protected List<TransMsgPushModel> transnewlist = new ArrayList<TransMsgPushModel>();
	public List<TransMsgPushModel> translist = new ArrayList<TransMsgPushModel>();
	protected XTMsgPushResponse oldxtmsgpushResponse;
	protected TransMsgPushResponse oldtransmsgpushResponse;
	/**
	 * When true, the next getResult clears the adapter and newsLists first, so that page replaces
	 * the shown items instead of extending them.
	 */
	private boolean isRefresh = false; // 判断是否刷新最新消息
	/**
	 * Last page position reported by the pager; kept so rebuilt dots in getImageResult and
	 * initPoints highlight the matching entry.
	 */
	private int index = 0; // 显示的广告ID
	/**
	 * Reused on every scroll tick to receive screen coordinates; index 1 holds the y value
	 * compared in initView.
	 */
	private int[] location = new int[2]; // 获取移动下拉栏位置
	private int[] location2 = new int[2]; // 获取正常下拉栏位置
	/**
	 * Set on the shortcut path for case 5 from the application object, then used to reach its
	 * system bundle context.
	 */
	private FrameworkInstance frame = null;

	@Override
	@AfterInject
	public void init() {
		// The hosting activity is captured here and used as the Context for the dots created
		// later, so the fragment must already be attached when init runs.
		context = getActivity();
		posterImage = new ArrayList<String>();
		funcPosition = new HashMap<Integer, Integer>();
		newsLists = new LinkedList<NewModel>();
		points = new ArrayList<ImageView>();
		// Four placeholder entries make initPoints draw four dots and give initPoster a non-zero
		// count for its starting item.
		posterImage.add(null);
		posterImage.add(null);
		posterImage.add(null);
		posterImage.add(null);

		// A one-shot marker: when it is missing or not "10", it is written as "10" and "FuncData"
		// is dropped, so initFunc below rebuilds the default shortcut layout once.
		String only = ((BaseActivity) getActivity())
				.getCacheStr("OnlyOnce");
		if (StringUtils.isBlank(only)) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"OnlyOnce",
					"10");
			getMyActivity().removeCache("FuncData");
		} else {
			if (!(only.equals("10"))) {
				((BaseActivity) getActivity()).setCacheStrForever(
						"OnlyOnce",
						"10");
				getMyActivity().removeCache("FuncData");
			}
		}

		// Must follow the "FuncData" reset above; otherwise funcPosition would be built from the
		// stale cached layout.
		initFunc();

		gridViewAdapter.appendList();

		initGH();	// 各消息缓存的键以工号结尾
		// Seeds each per-user count with "0" and each push list with "" only when the key is
		// absent, so getMsgResult can always parseInt the counts and get*Result treats a blank
		// list as empty.
		if (((BaseActivity) getActivity()).getCacheStr("HXtmsgcountData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HXtmsgcountData" + gh, "0");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HXtmsgpushData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HXtmsgpushData" + gh, "");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HInfomsgcountData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HInfomsgcountData" + gh, "0");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HInfomsgpushData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HInfomsgpushData" + gh, "");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HQfbmsgcountData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HQfbmsgcountData" + gh, "0");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HQfbmsgpushData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HQfbmsgpushData" + gh, "");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HShqrmsgcountData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HShqrmsgcountData" + gh, "0");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HShqrmsgpushData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HShqrmsgpushData" + gh, "");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HTransmsgcountData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HTransmsgcountData" + gh, "0");
		}
		if (((BaseActivity) getActivity()).getCacheStr("HTransmsgpushData" + gh) == null) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HTransmsgpushData" + gh, "");
		}

	}

	@AfterViews
	public void initData() {

		// Refreshes loginresult, gh and type, because init may have run before a login was cached.
		initGH();

		// Message counts are fetched only when a user is logged in; the posters and news below
		// load either way.
		if (!StringUtils.isBlank(loginresult)) {
			loadMyMsg("http://erp.example:9101/app/api");
		}

		// The placeholder image takes the full width and 3/10 of the screen width as height; for
		// example a 1080-pixel-wide screen gives 1080 * 3 / 10 = 324 pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, ScreenKit.getScreen(getActivity()).widthPixels * 3 / 10);
		home_poster_null.setLayoutParams(params);
		// initPoints must run before initPoster, because initPoster derives the starting page from
		// the number of dots.
		initPoints();
		initPoster();
		initView();
		home_gridview.setAdapter(gridViewAdapter);
		// Hands the pager adapter the shared posterImage list; getImageResult later mutates that
		// same list and calls notifyDataSetChanged.
		posterPager.appendList(posterImage, home_poster_paper);
		home_listview_news.setAdapter(newAdapter);
		home_listview_news.setVerticalScrollBarEnabled(false);
		loadData("http://erp.example:9101/app/api");
		loadImage("http://erp.example:9101/app/api");
	}

	// 获取图片资源
	private void loadImage(String requstAdd) {
		// A cached "HHomeImage" string is rendered directly without a request; only a missing or
		// blank cache triggers a network fetch.
		String result = getMyActivity().getCacheStr("HHomeImage");
		if (StringUtils.isEmpty(result) || StringUtils.isBlank(result)) {
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			// With no connection a toast is shown and the four placeholder pages stay in place.
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}
			loadNewImage(requstAdd);
		} else {
			getImageResult(result);
		}
	}

	@UiThread
	public void getImageResult(String ResponseData) {
		// Parses the image list; a non-empty list replaces the placeholders and rebuilds the dots,
		// while an empty one swaps the carousel for the static placeholder image.
		ImageResponse imageResponse = JSON.parseObject(ResponseData, ImageResponse.class);
		List<PosterImageModel> list = imageResponse.getList();
		if (list.size() != 0) {
			// Dots are cleared and rebuilt so their count matches the real image count instead of
			// the four placeholders.
			points.clear();
			home_points.removeAllViews();
			posterImage.clear();
			for (int i = 0; i < list.size(); i++) {
				String image = list.get(i).getPath();
				posterImage.add(image);
			}
			// The clicked-poster handler reads this static list, so its order must stay aligned
			// with posterImage.
			PosterClickListener.list = list;
			posterPager.notifyDataSetChanged();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(4, 15, 4, 15);
			for (int i = 0; i < list.size(); i++) {
				ImageView point = new ImageView(context);
				// Highlights the dot matching the pager's last position; for example index 2001
				// with three images gives 2001 % 3 = 0, so the first dot is current.
				if (i == index % list.size()) {
					point.setBackgroundResource(R.drawable.home_feature_point_cur);
				} else {
					point.setBackgroundResource(R.drawable.home_feature_point);
				}
				point.setLayoutParams(lp);
				points.add(point);
				home_points.addView(point);
			}

		} else {
			// With no images, the pager and dots are hidden and the placeholder shown, so the
			// touch and scroll handlers on the pager have nothing visible to act on.
			home_poster_null.setVisibility(View.VISIBLE);
			home_poster_paper.setVisibility(View.GONE);
			home_points.setVisibility(View.GONE);
		}

	}
	@Background
	public void loadNewImage(String requstAdd) {
		// The image request carries no parameters; only the request code and client tag passed to
		// HttpTools distinguish it.
		Map<String, Object> data = new HashMap<String, Object>();
		String requestData = HttpTools.getRequestJson(data, "HYXK00019",
				"Anroid");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							// The envelope is parsed with the raw Response class, so getData is a
							// generic JSON value; converting it back to a string lets
							// getImageResult parse it as ImageResponse.
							Response<ImageResponse> response = JSON.parseObject(responseInfo.result,
									Response.class);
							// Only a success flag of 1 counts as success; any other flag shows the
							// message mapped from the header's error code.
							if (response.getHeader().getSuccflag() == 1) {
								getImageResult(JSON.toJSONString(response.getData()));
							} else {
								T.ShortToast(Constant.errorCode.get(response
										.getHeader().getErrorcode()));
							}

						} else {
							// An empty reply body is treated as a network error rather than an
							// empty list.
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	/**
	 * 初始化View显示
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// The pinned bar starts hidden and is only toggled by the scroll poll below.
		home_staticrl.setVisibility(View.GONE);
		home_sv.setOnTouchListener(new View.OnTouchListener() {

			// ScrollView offset seen on the previous tick; the poll stops once the offset stops
			// changing.
			private int lastY = 0;
			// Tags this listener's own poll messages so handleMessage ignores anything else posted
			// to the handler.
			private int touchEventId = -9983761;
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						// While the offset keeps changing, for example during a fling after the
						// finger is lifted, the handler reposts itself every 20 ms; one unchanged
						// tick ends the chain.
						if (lastY != home_sv.getScrollY()) {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											home_sv), 20);
							int scrollY = home_sv.getScrollY();
							lastY = scrollY;
							// Compares on-screen y coordinates: once the moving bar's top is at or
							// above the fixed reference bar's, the pinned copy is shown, otherwise
							// hidden.
							home_moverl.getLocationOnScreen(location);
							home_nonerl.getLocationOnScreen(location2);
							if (location[1] <= location2[1]) {
								home_staticrl.setVisibility(View.VISIBLE);
							} else {
								home_staticrl.setVisibility(View.GONE);
							}
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both MOVE and UP start a poll, so scrolling after the finger leaves is still
				// tracked.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 20);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 20);
				}
				// Returning false leaves the event to ScrollView, so normal scrolling is
				// unaffected.
				return false;
			}
		});

	}

	/**
	 * 初始滑动标记
	 */
	private void initPoints() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(4, 15, 4, 15);
		home_points.removeAllViews();
		for (int i = 0; i < posterImage.size(); i++) {
			ImageView point = new ImageView(context);
			if (i == index % posterImage.size()) {
				point.setBackgroundResource(R.drawable.home_feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.home_feature_point);
			}
			point.setLayoutParams(lp);
			points.add(point);
			home_points.addView(point);
		}
	}

	/**
	 * 初始化幻灯片设置
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initPoster() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, ScreenKit.getScreen(getActivity()).widthPixels * 3 / 10);
		home_poster_paper.setLayoutParams(params);
		home_poster_paper.setAdapter(posterPager);
		// Starts far from position 0 so the user can swipe left repeatedly; with the four
		// placeholder dots this is 4 * 500 = 2000.
		home_poster_paper.setCurrentItem(points.size() * 500);
		home_poster_paper.setInterval(6000);
		home_poster_paper.setOnPageChangeListener(new PosterPageChange());
		home_poster_paper
				.setSlideBorderMode(1);
		// Auto-scroll pauses while a finger is down and resumes on move or release; returning
		// false lets the pager still handle the swipe.
		home_poster_paper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					home_poster_paper.stopAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					home_poster_paper.startAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					home_poster_paper.startAutoScroll();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 图片adapter监听
	 */
	class PosterPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stored so dots rebuilt later start on the same page.
			index = position;
			for (int i = 0; i < points.size(); i++) {
				points.get(i).setBackgroundResource(R.drawable.home_feature_point);
			}
			// The highlighted dot is chosen by dot count: three dots use (position + 1) % 3, six
			// use (position - 2) % 6, and any other count uses position % count; for example
			// position 2000 with three dots highlights dot 2001 % 3 = 0.
			if (points.size() == 3) {
				points.get((position + 1) % points.size()).setBackgroundResource(
						R.drawable.home_feature_point_cur);
			} else if (points.size() == 6) {
				points.get((position - 2) % points.size()).setBackgroundResource(
						R.drawable.home_feature_point_cur);
			} else {
				points.get(position % points.size()).setBackgroundResource(
						R.drawable.home_feature_point_cur);
			}
		}

	}

	private void loadData(String requstAdd) {
		// Each page is cached under its own key; page 1 looks up "NewsFragment1".
		String result = getMyActivity().getCacheStr(
				"NewsFragment" + currentPage);
		if (StringUtils.isEmpty(result) || StringUtils.isBlank(result)) {
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}
			loadNewList(requstAdd);
		} else {
			// A cache hit still goes through getResult, so currentPage advances exactly as it does
			// after a network load.
			getResult(result);
		}
	}

	/**
	 * 最新消息item点击事件
	 * 
	 * @param position
	 */
	@ItemClick(R.id.home_listview_news)
	protected void onItemClick(int position) {
		// newsLists and the adapter receive the same lists in the same order, so the list position
		// indexes newsLists directly.
		NewModel newModel = newsLists.get(position);
		enterDetailActivity(newModel);
	}

	/**
	 * 点击详情跳转
	 * 
	 * @param newModle
	 */
	public void enterDetailActivity(NewModel newModle) {
		Bundle bundle = new Bundle();
		// The detail screen receives the model under the key "newModle", spelled as the receiving
		// code expects.
		bundle.putSerializable("newModle", newModle);
		getMyActivity().openDefaultActivityNotClose(NewsDetailsActivity_.class, bundle);
	}

	@Background
	public void loadNewList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		// Requests page currentPage of pageSize items, for example page 1 with 5 items.
		data.put("need_paginate", true);
		data.put("page_number", currentPage);
		data.put("page_size", pageSize);
		String requestData = HttpTools.getRequestJson(data, "HYXK00003", "Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<NewResponse> response = JSON.parseObject(responseInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getResult(JSON.toJSONString(response.getData()));
								// Sets a static flag on PosterClickListener once the news list has
								// loaded successfully.
								PosterClickListener.success = true;
							} else {
								T.ShortToast(Constant.errorCode.get(response
										.getHeader().getErrorcode()));
							}

						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	/**
	 * 刷新listview数据
	 * 
	 * @param ResponseData
	 */
	public void getResult(String ResponseData) {
		// 能正常解析服务端数据
		NewResponse newResponse = JSON.parseObject(ResponseData, NewResponse.class);
		// The reset happens before appending, so a refresh shows only the newly parsed page.
		if (isRefresh) {
			isRefresh = false;
			newAdapter.clear();
			newsLists.clear();
		}
		List<NewModel> list = newResponse.getList();
		newAdapter.appendList(list);
		newsLists.addAll(list);
		// An empty page leaves currentPage unchanged, so the same page is requested again next
		// time.
		if (list.size() > 0) {
			currentPage++;
		}
	}

	/**
	 * 快捷方式item点击
	 * 
	 * @param position
	 */
	@ItemClick(R.id.home_gridview)
	public void gridViewItemClicked(int position) {
		// The unboxed lookup requires every clickable grid position to have an entry in
		// funcPosition; an unmapped position would throw on the null.
		int pos = funcPosition.get(position);
		// Reloads login fields so case 5 sees the current login state and loginModel.
		initGH();
		switch (pos) {
		// Ids 1, 3, 4 and 6 open their screens through openDefaultActivityForLogin; ids 0, 2 and 7
		// use openDefaultActivityNotClose.
		case 0:
			((BaseActivity) getActivity())
					.openDefaultActivityNotClose(NewGoodsActivity_.class);
			break;
		case 1:
			((BaseActivity) getActivity())
					.openDefaultActivityForLogin(SaleActivity_.class);
			break;
		case 2:
			((BaseActivity) getActivity())
					.openDefaultActivityNotClose(ProblemActivity_.class);
			break;
		case 3:
			((BaseActivity) getActivity())
					.openDefaultActivityForLogin(OAWebViewActivity_.class);
			break;
		case 4:
			((BaseActivity) getActivity())
					.openDefaultActivityForLogin(HWorkPlanActivity_.class);
			break;
		case 5:
			// Without cached user data this opens the login screen instead of the plugin.
			if (StringUtils.isBlank(loginresult)) {
				((BaseActivity) getActivity())
						.openDefaultActivityNotClose(LoginActivity_.class);
			} else {
				frame = ((ProxyApplication) getMyActivity().getApplication())
						.getFrame();
				Intent intent = new Intent();
				BundleContext bContext = frame.getSystemBundleContext();
				// Takes the second installed bundle from the system bundle context, so at least
				// two bundles must be installed or the array index fails.
				org.osgi.framework.Bundle bundle = bContext.getBundles()[1];
				// A bundle that is not ACTIVE is started first; a start failure is only printed,
				// and the code then continues to check for an activity.
				if (bundle.getState() != org.osgi.framework.Bundle.ACTIVE) {
					try {
						bundle.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The plugin launch happens only when the bundle reports an activity class name;
				// otherwise the click does nothing.
				if (bundle.getBundleActivity() != null) {
					intent.putExtra("username", loginModel.getYgbm());
					share = getMyActivity().getSharedPreferences("Login",
							Context.MODE_PRIVATE);
					// The stored password is passed only when "USERCACHAUTO" is blank or "1"; for
					// any other value the extra is sent as null.
					String logType = share.getString("USERCACHAUTO", "");
					String password = null;
					if (StringUtils.isBlank(logType) || logType.equals("1")) {
						password = share.getString("password", "");
					}
					intent.putExtra("password", password);
					intent.putExtra("serverIp",
							"http://erp.example:8080/WebReport/ReportServer");
					intent.setClassName(getActivity(),
							bundle.getBundleActivity());
					// NEW_TASK is added to the intent because the target activity class comes from
					// the bundle rather than this app's own screens.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);

				}
			}
			break;
		case 6:
			((BaseActivity) getActivity())
					.openDefaultActivityForLogin(HSignMapActivity.class);
			break;
		case 7:
			((BaseActivity) getActivity())
					.openDefaultActivityNotClose(FragmentFunctions_.class);
			break;
		default:
			break;

		}

	}

	private void loadMyMsg(String requstAdd) {
		// Every message loader is gated on "HUserData" and network availability; with no
		// connection it only shows a toast and sends nothing.
		String result = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(result)) {
			initGH();
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}
			loadMsgList(requstAdd);
		}
	}

	@Background
	public void loadMsgList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		// The server identifies the user by gh and type, both filled by initGH just before.
		data.put("loginName", gh);
		data.put("type", type);

		String requestData = HttpTools.getRequestJson(data, "HYXK00052",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<AllMsgCountModel> response = JSON.parseObject(responseInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								// Data is re-serialized so getMsgResult can parse it into
								// AllMsgCountModel on the UI thread.
								getMsgResult(JSON.toJSONString(response.getData()));
							} else {
								((BaseActivity) getActivity()).dismissProgressDialog();
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}

						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	@UiThread
	public void getMsgResult(String ResponseData) {
		// Adds newly reported per-category counts to the cached totals, shows the badge when
		// anything is pending, and then fetches each category's message list.
		AllMsgCountModel allmsgcountModel = JSON.parseObject(ResponseData,
				AllMsgCountModel.class);
		int zsl = allmsgcountModel.getWhole_Message();
		int wlsl = allmsgcountModel.getFb_Fahuotixing();// 发货
		int xtsl = allmsgcountModel.getFb_Xitonxiaoxi();// 系统
		int xxsl = allmsgcountModel.getFb_Xinxifankui();// 信息
		int shqrsl = allmsgcountModel.getFb_Shouhuoyichang();// 收货
		int qfbsl = allmsgcountModel.getFb_zhiliangfankui();// 质量
		// Cached counts must be decimal integers; init seeds them with "0", and a non-numeric
		// value would make parseInt throw.
		if (((BaseActivity) getActivity()).getCacheStr("HXtmsgcountData" + gh) != null) {
			oldxtsl = Integer.parseInt(((BaseActivity) getActivity())
					.getCacheStr("HXtmsgcountData" + gh));
		}
		if (((BaseActivity) getActivity()).getCacheStr("HInfomsgcountData" + gh) != null) {
			oldinfosl = Integer.parseInt(((BaseActivity) getActivity())
					.getCacheStr("HInfomsgcountData" + gh));
		}
		if (((BaseActivity) getActivity()).getCacheStr("HQfbmsgcountData" + gh) != null) {
			oldqfbsl = Integer.parseInt(((BaseActivity) getActivity())
					.getCacheStr("HQfbmsgcountData" + gh));
		}
		if (((BaseActivity) getActivity()).getCacheStr("HShqrmsgcountData" + gh) != null) {
			oldshqrsl = Integer.parseInt(((BaseActivity) getActivity())
					.getCacheStr("HShqrmsgcountData" + gh));
		}
		if (((BaseActivity) getActivity()).getCacheStr("HTransmsgcountData" + gh) != null) {
			oldtranssl = Integer.parseInt(((BaseActivity) getActivity())
					.getCacheStr("HTransmsgcountData" + gh));
		}
		// A non-zero total saves the full response under "HAllmsgcountData" + gh and shows the
		// badge on MainActivity's static indicator view.
		if (zsl != 0) {
			((BaseActivity) getActivity()).setCacheStrForever(
					"HAllmsgcountData" + gh, ResponseData);
			MainActivity.fragment_indicator_hideimg.setVisibility(View.VISIBLE);
			if (xtsl != 0) {
				// Counts accumulate: a cached 3 plus 2 new gives "5"; with a cached 0 the new
				// count is stored as-is. A category reporting 0 keeps its cached value.
				if (oldxtsl != 0) {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HXtmsgcountData" + gh, (oldxtsl+xtsl)+"");
				} else {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HXtmsgcountData" + gh, xtsl+"");
					
				}
				
			}
			if (xxsl != 0) {
				if (oldinfosl != 0) {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HInfomsgcountData" + gh, (oldinfosl + xxsl)
									+ "");
				} else {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HInfomsgcountData" + gh, xxsl + "");
				}
			}
			if (qfbsl != 0) {
				if (oldqfbsl != 0) {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HQfbmsgcountData" + gh, (oldqfbsl + qfbsl)
									+ "");
				} else {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HQfbmsgcountData" + gh, qfbsl + "");
				}
			}
			if (shqrsl != 0) {
				if (oldshqrsl != 0) {
					((BaseActivity) getActivity())
							.setCacheStrForever("HShqrmsgcountData" + gh,
									(oldshqrsl + shqrsl) + "");
				} else {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HShqrmsgcountData" + gh, shqrsl + "");
				}
			}
			if (wlsl != 0) {
				if (oldtranssl != 0) {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HTransmsgcountData" + gh, (oldtranssl + wlsl)
									+ "");
				} else {
					((BaseActivity) getActivity()).setCacheStrForever(
							"HTransmsgcountData" + gh, wlsl + "");
				}
			}
			
			
		} else {
			// With nothing new, the badge is shown only if the cached counts still add up to more
			// than zero; this branch never hides it.
			String oldxtcache = ((BaseActivity) getActivity())
					.getCacheStr("HXtmsgcountData" + gh);
			if (oldxtcache != null) {
				oldxtcount = Integer.parseInt(oldxtcache);
			}
			String oldinfocache = ((BaseActivity) getActivity())
					.getCacheStr("HInfomsgcountData" + gh);
			if (oldinfocache != null) {
				oldinfocount = Integer.parseInt(oldinfocache);
			}
			String oldqfbcache = ((BaseActivity) getActivity())
					.getCacheStr("HQfbmsgcountData" + gh);
			if (oldqfbcache != null) {
				oldqfbcount = Integer.parseInt(oldqfbcache);
			}
			String oldshqrcache = ((BaseActivity) getActivity())
					.getCacheStr("HShqrmsgcountData" + gh);
			if (oldshqrcache != null) {
				oldshqrcount = Integer.parseInt(oldshqrcache);
			}
			String oldtranscache = ((BaseActivity) getActivity())
					.getCacheStr("HTransmsgcountData" + gh);
			if (oldtranscache != null) {
				oldtranscount = Integer.parseInt(oldtranscache);
			}
			if (oldxtcount + oldinfocount + oldqfbcount + oldshqrcount
					+ oldtranscount != 0) {
				MainActivity.fragment_indicator_hideimg
						.setVisibility(View.VISIBLE);
			}
		}
		// All five list requests are issued regardless of the counts; each checks login and
		// network on its own.
		loadTransMsg("http://erp.example:9101/app/api");
		loadXtMsg("http://erp.example:9101/app/api");
		loadInfoMsg("http://erp.example:9101/app/api");
		loadShqrMsg("http://erp.example:9101/app/api");
		loadQfbMsg("http://erp.example:9101/app/api");
	}

	/**
	 * Same login and network gate as loadMyMsg; initGH refreshes gh before the background request
	 * reads it.
	 */
	private void loadQfbMsg(String requstAdd) {
		String result = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(result)) {
			initGH();
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}

			loadQfbList(requstAdd);

		}

	}

	@Background
	public void loadQfbList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00050",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseLoginInfo) {
						LogUtils.i("requstSuc,Loginreply: "
								+ responseLoginInfo.result);
						if (!StringUtils.isEmpty(responseLoginInfo.result)) {
							Response<QFBMsgPushResponse> response = JSON.parseObject(responseLoginInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getQfbResult(JSON.toJSONString(response.getData()));
							} else {
								// A failure flag here shows the login_failure text instead of the
								// error-code message that the other list loaders use.
								T.ShortToast(resKit.getResId("login_failure","string"));
							}
						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	@Click(R.id.home_click_more)
	protected void enterNewsList() {
		getMyActivity().openDefaultActivityNotClose(NewsActivity_.class);
	}

	@UiThread
	public void getQfbResult(String ResponseData) {
		QFBMsgPushResponse qfbMsgPushResponse = JSON
				.parseObject(ResponseData, QFBMsgPushResponse.class);
		// The parsed list replaces the previous field value; it must be a mutable list because old
		// entries are appended to it below.
		qfbnewlist = qfbMsgPushResponse.getList();
		String cacheresult = ((BaseActivity) getActivity())
				.getCacheStr("HQfbmsgpushData" + gh);
		// An empty response leaves the cached list untouched.
		if (!qfbnewlist.isEmpty()) {
			if (StringUtils.isEmpty(cacheresult)
					|| StringUtils.isBlank(cacheresult)) {
				String newcacheresult = JSON.toJSONString(qfbnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HQfbmsgpushData" + gh, newcacheresult);
			} else {
				// New entries come first and cached ones after, so the cache stays newest-first;
				// for example cache [A, B] plus new [C] stores [C, A, B]. No de-duplication is
				// done.
				qfboldlist = JSON.parseArray(cacheresult,
						QFBackMsgPushModel.class);
				qfbnewlist.addAll(qfboldlist);
				String newcacheresult = JSON.toJSONString(qfbnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HQfbmsgpushData" + gh, newcacheresult);
			}
		}
	}

	/**
	 * Gate for the receipt-confirmation list: requires cached user data and a connection before
	 * loadShqrList runs.
	 */
	private void loadShqrMsg(String requstAdd) {
		String result = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(result)) {
			initGH();
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}
			loadShqrList(requstAdd);

		}

	}

	private void loadInfoMsg(String requstAdd) {
		String result = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(result)) {
			initGH();
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}

			loadInfoList(requstAdd);

		}

	}

	@Background
	public void loadInfoList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00048",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseLoginInfo) {
						LogUtils.i("requstSuc,reply: "
								+ responseLoginInfo.result);
						if (!StringUtils.isEmpty(responseLoginInfo.result)) {
							Response<InfoMsgPushResponse> response = JSON.parseObject(responseLoginInfo.result, Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getInfoResult(JSON.toJSONString(response.getData()));
							} else {
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}

						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	@UiThread
	public void getInfoResult(String ResponseData) {
		InfoMsgPushResponse infomsgpushResponse = JSON.parseObject(ResponseData,
				InfoMsgPushResponse.class);
		infonewlist = infomsgpushResponse.getList();
		String cacheresult = ((BaseActivity) getActivity())
				.getCacheStr("HInfomsgpushData" + gh);
		// As with getQfbResult, only a non-empty response rewrites the cache, with new entries
		// placed before the cached ones.
		if (!infonewlist.isEmpty()) {
			if (StringUtils.isEmpty(cacheresult)
					|| StringUtils.isBlank(cacheresult)) {
				String newcacheresult = JSON.toJSONString(infonewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HInfomsgpushData" + gh, newcacheresult);
			} else {
				infooldlist = JSON.parseArray(cacheresult,
						InfoMsgPushModel.class);
				infonewlist.addAll(infooldlist);
				String newcacheresult = JSON.toJSONString(infonewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HInfomsgpushData" + gh, newcacheresult);
			}
		}
	}

	@Background
	public void loadShqrList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00049",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseLoginInfo) {
						LogUtils.i("requstSuc,reply: "
								+ responseLoginInfo.result);
						if (!StringUtils.isEmpty(responseLoginInfo.result)) {
							Response<ShqrMsgPushResponse> response = JSON.parseObject(responseLoginInfo.result, Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getShqrResult(JSON.toJSONString(response.getData()));
							} else {
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}

						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	@UiThread
	public void getShqrResult(String ResponseData) {
		ShqrMsgPushResponse shqrmsgpushResponse = JSON.parseObject(ResponseData,
				ShqrMsgPushResponse.class);
		shqrnewlist = shqrmsgpushResponse.getList();
		String cacheresult = ((BaseActivity) getActivity())
				.getCacheStr("HShqrmsgpushData" + gh);
		// Non-empty responses are merged newest-first into "HShqrmsgpushData" + gh; empty ones
		// change nothing.
		if (!shqrnewlist.isEmpty()) {
			if (StringUtils.isEmpty(cacheresult)
					|| StringUtils.isBlank(cacheresult)) {
				String newcacheresult = JSON.toJSONString(shqrnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HShqrmsgpushData" + gh, newcacheresult);
			} else {
				shqroldlist = JSON.parseArray(cacheresult,
						ShqrMsgPushModel.class);
				shqrnewlist.addAll(shqroldlist);
				String newcacheresult = JSON.toJSONString(shqrnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HShqrmsgpushData" + gh, newcacheresult);
			}
		}
	}

	/**
	 * Parses the cached user data into loginModel, gh and type; with blank data the previous
	 * values are left as they were.
	 */
	public void initGH() {
		loginresult = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(loginresult)) {
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getYgbm();
			type = loginModel.getType();

		}
	}

	private void loadXtMsg(String requstAdd) {
		String result = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(result)) {
			initGH();
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}
			loadXtList(requstAdd);
		}
	}


	@Background
	public void loadXtList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00042",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseLoginInfo) {
						LogUtils.i("requstSuc,reply: "
								+ responseLoginInfo.result);
						if (!StringUtils.isEmpty(responseLoginInfo.result)) {
							Response<XTMsgPushResponse> response = JSON.parseObject(responseLoginInfo.result, Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getXtResult(JSON.toJSONString(response.getData()));
							} else {
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}

						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	@UiThread
	public void getXtResult(String ResponseData) {
		XTMsgPushResponse xtmsgpushResponse = JSON.parseObject(ResponseData,
				XTMsgPushResponse.class);
		xtnewlist = xtmsgpushResponse.getList();
		String cacheresult = ((BaseActivity) getActivity())
				.getCacheStr("HXtmsgpushData" + gh);
		// Merges new system messages ahead of the cached ones under "HXtmsgpushData" + gh; an
		// empty response keeps the cache.
		if (!xtnewlist.isEmpty()) {
			if (StringUtils.isEmpty(cacheresult)
					|| StringUtils.isBlank(cacheresult)) {
				String newcacheresult = JSON.toJSONString(xtnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HXtmsgpushData" + gh, newcacheresult);
			} else {

				xtoldlist = JSON.parseArray(cacheresult, XTMsgPushModel.class);
				xtnewlist.addAll(xtoldlist);
				String newcacheresult = JSON.toJSONString(xtnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HXtmsgpushData" + gh, newcacheresult);
			}

		}
	}

	private void loadTransMsg(String requstAdd) {
		String result = ((BaseActivity) getActivity())
				.getCacheStr("HUserData");
		if (!StringUtils.isBlank(result)) {
			initGH();
			boolean isConnectingToInternet = NetworkKit
					.isConnectingToInternet();
			if (!isConnectingToInternet) {
				T.ShortToast(getString(R.string.not_network));
				return;
			}

			loadTransList(requstAdd);

		}

	}

	@Background
	public void loadTransList(String requstAdd) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00051",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseLoginInfo) {
						LogUtils.i("requstSuc,reply: "
								+ responseLoginInfo.result);
						if (!StringUtils.isEmpty(responseLoginInfo.result)) {
							Response<TransMsgPushResponse> response = JSON.parseObject(responseLoginInfo.result, Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getTransResult(JSON.toJSONString(response.getData()));
							} else {
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}

						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	@UiThread
	public void getTransResult(String ResponseData) {
		TransMsgPushResponse transmsgpushResponse = JSON.parseObject(ResponseData,
				TransMsgPushResponse.class);
		transnewlist = transmsgpushResponse.getList();
		String cacheresult = ((BaseActivity) getActivity())
				.getCacheStr("HTransmsgpushData" + gh);
		// Merges new tracking messages ahead of the cached ones under "HTransmsgpushData" + gh; an
		// empty response keeps the cache.
		if (!transnewlist.isEmpty()) {
			if (StringUtils.isEmpty(cacheresult)
					|| StringUtils.isBlank(cacheresult)) {
				String newcacheresult = JSON.toJSONString(transnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HTransmsgpushData" + gh, newcacheresult);
			} else {
				transoldlist = JSON.parseArray(cacheresult,
						TransMsgPushModel.class);
				transnewlist.addAll(transoldlist);
				String newcacheresult = JSON.toJSONString(transnewlist);
				((BaseActivity) getActivity()).setCacheStrForever(
						"HTransmsgpushData" + gh, newcacheresult);
			}
		}

	}

	/**
	 * Fills funcPosition from "FuncData", a string of seven "select" or "unselect" tokens each
	 * followed by "@"; selected ids fill positions 0 upward, and id 7 takes the next position.
	 */
	public void initFunc() {
		String func = getMyActivity().getCacheStr("FuncData");
		if (StringUtils.isBlank(func)) {
			StringBuffer funcPre = new StringBuffer();
			int j = 0;
			// Every index 0..6 passes the condition, so the default layout selects all seven,
			// mapping positions 0..6 to ids 0..6 and caching "select@" seven times.
			for (int i = 0; i < 7; i++) {
				if (i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6
						|| i == 7 || i == 3) {
					funcPosition.put(j, i);
					funcPre.append("select");
					j++;
				} else {
					funcPre.append("unselect");
				}
				funcPre.append("@");
			}
			// Position 7 maps to id 7 in the default layout.
			funcPosition.put(j, 7);
			getMyActivity().setCacheStrForLongTime("FuncData",
					funcPre.toString());
		} else {
			// The cached string must split into at least seven tokens, or the loop below reads
			// past the array.
			String[] isSelect = func.split("@");
			int index = 0;
			for (int i = 0; i < 7; i++) {
				// Only selected ids get positions, packed in order; for example
				// "select@unselect@select@…" maps position 0 to id 0 and position 1 to id 2.
				if (isSelect[i].equals("select")) {
					funcPosition.put(index, i);
					index++;
				}
			}
			// Id 7 is placed directly after the last selected shortcut, whatever the selection.
			funcPosition.put(index, 7);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initFunc();
		gridViewAdapter.appendList();
		gridViewAdapter.notifyDataSetChanged();
		home_poster_paper.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel timer while hidden; onResume starts it again.
		home_poster_paper.stopAutoScroll();
	}

}
