/*
 * Builds a home screen whose ByRecyclerView lists loan products under a header. The header holds a
 * confirm button, a credit-report icon and a horizontal row of three image shortcuts to bundled
 * HTML pages. jumpThree fetches products of type 3 into threeList, and when AppState.status is not
 * "1" it goes on to getRecommendedProductsData, which fetches type 1 products into homeList and
 * the adapter. AppState.status decides most paths: with "2" the code uses server products and
 * their URLs, and otherwise it shows one locally built entry and opens the "fake_links" preference
 * URL. A 402 code from either list request clears preferences, opens RegisterActivity and finishes
 * all activities.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.activity.HomeActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.RegisterActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.WebviewActivity
import com.quavivel.jisudaozhang360xinyhnew.customview.LoadMoreView
import com.quavivel.jisudaozhang360xinyhnew.dialog.ComRequire
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import com.quavivel.jisudaozhang360xinyhnew.model.HomePageFgListBean
import com.quavivel.jisudaozhang360xinyhnew.model.HomeSubject
import com.quavivel.jisudaozhang360xinyhnew.model.ReportInfo
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull
import app.list.adapter.DrawableListAdapter
import app.list.adapter.HomeListAdapter
import app.listener.DialogCallbackAdapter
import app.listener.ThreeStringCallback
import app.click.SingleClickKt.setSingleClickListener
import app.dialog.CommonDialogs
import app.fragment.MineFragment
import app.util.AppInfoHelper
import app.util.AppState
import app.util.ActivityLauncher
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.ScreenUtils
import app.util.StatusBarHelper
import app.util.ToastUtil
import app.util.AppManager
import app.network.RetrofitManager
import app.network.RxTransformers
import io.reactivex.Observable
import me.jingbin.library.decoration.SpacesItemDecoration
import me.jingbin.library.ByRecyclerView

/**
 * Receives amount, term and loan type through ThreeStringCallback.onResult. Keeps rootView across
 * view recreation so the list, header and listeners are built only once per fragment instance.
 */
class HomepageFragment : Fragment(), ThreeStringCallback {
    private var param1: String? = null
    private var param2: String? = null
    private var loanListView: ByRecyclerView? = null
    lateinit var adapter: HomeListAdapter
    /**
     * Rows shown by the loan list; item clicks read proId and proUrl from it by position, so it
     * must be kept in step with what the adapter was given.
     */
    private var homeList: MutableList<HomePageFgListBean> = mutableListOf()
    private var progressBar: ProgressBar? = null
    private var rightConfirmText: TextView? = null
    private val pageSize = 10
    /**
     * Page number as returned by the server, kept as a string and parsed with toInt when the next
     * page is requested.
     */
    private var pageNum = "1"
    /**
     * Server flag that decides whether load-more issues another request or calls loadMoreEnd.
     */
    private var hasNextPage = true
    /**
     * Shared by every WebviewActivity launch in this fragment; each path clears it before putting
     * "webUrl" so no earlier URL is carried over.
     */
    private val webBundle = Bundle()
    /**
     * Products of type 3 from jumpThree; index 0 is the target of the confirm button and the
     * first-login dialog when status is "2".
     */
    private var threeList: MutableList<HomePageFgListBean> = mutableListOf()
    private var headerView: View? = null
    /**
     * Indexed by the click position in the shortcut row, so its order must match the three
     * drawables built in initSkipList.
     */
    private val skipAssetUrls = arrayListOf(
        "file:///android_asset/skip_one.html",
        "file:///android_asset/skip_two.html",
        "file:///android_asset/skip_three.html"
    )
    private var statusHeightView: View? = null
    private var statusHeightParams: ViewGroup.LayoutParams? = null
    /**
     * Set to true in onActivityCreated and read by setUserVisibleHint to choose which branch runs.
     */
    private var isFirst = false
    /**
     * Inflated once in onCreateView; a null value also tells onResult that the views are not built
     * yet.
     */
    private var rootView: View? = null

    // 弹出对话框，回调后打开第一个产品页
    private fun checkAndOpenFirstProduct() {
        // On confirm it returns quietly when threeList is still empty. Otherwise it submits an
        // application for the first product through ComRequire.commitApply and opens that
        // product's proUrl in WebviewActivity.
        CommonDialogs.showFirstLoginDialog(requireContext(), object : DialogCallbackAdapter() {
            override fun onConfirm() {
                super.onConfirm()
                if (threeList.size == 0) {
                    return
                }
                ComRequire.commitApply(requireActivity(), threeList[0].proId)
                if (!webBundle.isEmpty) {
                    webBundle.clear()
                }
                webBundle.putString("webUrl", threeList[0].proUrl)
                ActivityLauncher.launcher.navigateWithBundle(
                    requireContext(),
                    WebviewActivity::class.java,
                    webBundle
                )
            }
        })
    }

    /**
     * Stores loanType in AppState before the rootView check, so the status is kept even when views
     * are not built; amount and term are stored only after the views exist.
     */
    override fun onResult(amount: String?, term: String?, loanType: String?) {
        AppState.status = loanType
        if (rootView == null) {
            return
        }
        AppState.amount = amount
        AppState.term = term
        // Status "1" swaps homeList to a single local entry whose link comes from the "fake_links"
        // preference, with "about:blank" when it is unset.
        if (AppState.status == "1") {
            homeList.clear()
            val fakeData = HomePageFgListBean(
                "",
                "",
                "闪电分期",
                "1",
                PrefsHelper.getString("fake_links", "about:blank"),
                "￥50,000",
                "最高期限: 24月",
                "月利率: 1.2%"
            )
            homeList.add(fakeData)
        }
        // Nothing more to update when both amount and term are empty strings; a null value does
        // not match here and falls through.
        if (AppState.amount == "" && AppState.term == "") {
            return
        }
        // The amount is written into the header only while its statusShow view is visible.
        if (headerView?.findViewById<View>(R.id.statusShow)?.visibility == View.VISIBLE) {
            headerView?.findViewById<TextView>(R.id.amount)?.text = amount
        }
    }

    /**
     * Chooses the WebView URL by status. With "2" it submits an application for the first
     * threeList product and uses that product's URL, or shows a toast and returns without
     * navigating when the list is empty. Any other status uses the "fake_links" preference.
     */
    private fun openProductPage() {
        val url = when (AppState.status) {
            "2" -> {
                if (threeList.size == 0) {
                    ToastUtil.show("跳转链接为空")
                    return
                }
                ComRequire.commitApply(requireActivity(), threeList[0].proId)
                if (!webBundle.isEmpty) {
                    webBundle.clear()
                }
                threeList[0].proUrl
            }

            else -> {
                if (!webBundle.isEmpty) {
                    webBundle.clear()
                }
                PrefsHelper.getString("fake_links", "about:blank")
            }
        }
        webBundle.putString("webUrl", url)
        ActivityLauncher.launcher.navigateWithBundle(
            requireContext(),
            WebviewActivity::class.java,
            webBundle
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Marks the activity as created, which moves later setUserVisibleHint calls into the
        // branch that also refetches jumpThree and sets the status bar.
        isFirst = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initViews run only on the first call; later calls hand back the same view,
        // so the initial network requests are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage, container, false)
            initViews()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the certification flag each time the fragment resumes so the header button
        // label follows the stored preference.
        updateRightConfirmText()
    }

    /**
     * Flag 1 sets the "continue" label and flag 2 sets the "completed" label with the highlighted
     * background and white text; other values leave the layout's own text. The test_env check runs
     * last, so it overrides the label but keeps any style set for flag 2.
     */
    private fun updateRightConfirmText() {
        val text = rightConfirmText ?: return
        when {
            PrefsHelper.getInt("continue_certification_flag", 0) == 1 -> text.text = "继续认证"
            PrefsHelper.getInt("continue_certification_flag", 0) == 2 -> {
                text.text = "认证完成"
                text.setBackgroundResource(R.drawable.bg_homepage_twotitle_right)
                text.setTextColor(resources.getColor(R.color.white))
            }
        }
        if (PrefsHelper.getBoolean("test_env")) {
            text.text = "立即借款"
        }
    }

    /**
     * A pagenum of 1 replaces the list and any higher number appends to it. The size argument is
     * passed to the server as pageSize.
     */
    fun getRecommendedProductsData(pagenum: Int = 1, size: Int = 10) {
        LogUtils.log("首页", "getRecommendedProductsData")
        AppState.listType = "list"
        // While the list is scrolled away from the top the footer is hidden during the request; it
        // is enabled again only on a successful response.
        if (loanListView!!.canScrollVertically(-1)) {
            loanListView!!.setFootViewEnabled(false)
        }

        // Each call starts from a fresh HashMapNull that requestRecommendedProducts fills. The
        // subscription is registered in HomeActivity.disposables, so the hosting activity must be
        // a HomeActivity or the cast throws.
        Observable.just(object : HashMapNull() {})
            .concatMap { params -> requestRecommendedProducts(pagenum, size, params) }
            .compose(RxTransformers.loading(requireContext()))
            .subscribe(object : BaseObserver<BaseModels<HomeSubject>>((requireActivity() as HomeActivity).disposables) {
                override fun onBaseNext(homeSubject: BaseModels<HomeSubject>) {
                    progressBar!!.visibility = View.GONE
                    if (homeSubject.code == 200) {
                        // Null data or a null list ends the refresh and marks load-more as failed,
                        // so the user can retry.
                        if (homeSubject.data == null || homeSubject.data!!.list == null) {
                            ToastUtil.showToast("data或列表list数据为空")
                            loanListView!!.setRefreshing(false)
                            loanListView!!.loadMoreFail()
                            return
                        }
                        // Under status "1" the server rows are dropped and the list keeps its
                        // local entry.
                        if (AppState.status == "1") {
                            return
                        }
                        var retList: MutableList<HomePageFgListBean> = homeSubject.data!!.list
                        pageNum = homeSubject.data!!.pageNum
                        hasNextPage = homeSubject.data!!.hasNextPage
                        // Decorates the fields in place for display: maxAmount "5000" becomes
                        // "￥5000", and monthRate "1.2" becomes "月利率：1.2%".
                        for (ret in retList) {
                            ret.maxAmount = "￥" + ret.maxAmount
                            ret.maxTer = "最高期限：" + ret.maxTer
                            ret.monthRate = "月利率：" + ret.monthRate + "%"
                        }
                        //首次加载数据
                        if (pagenum == 1) {
                            homeList.clear()
                            if (homeSubject.data!!.list.size == 0) {
                                ToastUtil.showToast("首次请求列表数据为空")
                            }
                            adapter.setNewData(retList)
                            loanListView!!.setRefreshing(false)
                        } else {
                            adapter.addData(retList)
                            loanListView!!.loadMoreComplete()

                        }
                        homeList.addAll(retList)
                        loanListView!!.setFootViewEnabled(true)
                    } else {
                        ToastUtil.showToast(
                            "code:" + homeSubject.code + "message:" + homeSubject.message
                        )
                        loanListView!!.setRefreshing(false)
                        loanListView!!.loadMoreFail()
                        // Code 402 wipes all stored preferences, opens registration and finishes
                        // every activity tracked by AppManager.
                        if (homeSubject.code == 402) {
                            PrefsHelper.clear()
                            ActivityLauncher.launcher.navigate(
                                requireActivity(),
                                RegisterActivity::class.java
                            )
                            AppManager.getInstance().finishAll()
                        }
                    }
                }

                // Network or transport errors stop both the refresh and load-more indicators and
                // hide the progress bar, the same as a bad response.
                override fun onBaseError(msg: String) {
                    ToastUtil.showToast(msg)
                    loanListView!!.setRefreshing(false)
                    progressBar!!.visibility = View.GONE
                    loanListView!!.loadMoreFail()
                }
            })
    }

    /**
     * Both branches re-apply the stored AppState through onResult. The branch taken after
     * onActivityCreated also refetches jumpThree, shows the status-bar spacer only on tab 1, and
     * sets a white status bar with light-mode icons.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (!isFirst && userVisibleHint) {
            isFirst = false
            LogUtils.log("我的", "可见且首次")
            onResult(AppState.amount, AppState.term, AppState.status)

        } else if (isFirst && userVisibleHint) {
            LogUtils.log("我的", "可见不是首次")
            onResult(AppState.amount, AppState.term, AppState.status)

            jumpThree()
            if (!visible) return
            // Tab 1 shows the status bar spacer and any other tab hides it.
            if (AppState.currentTab == 1) {
                statusHeightView!!.visibility = View.VISIBLE
            } else {
                statusHeightView!!.visibility = View.GONE
            }
            @Suppress("DEPRECATION")
            StatusBarHelper.setStatusBarColor(requireActivity(), R.color.white)
            StatusBarHelper.setLightStatusBar(requireActivity(), true, false)

        }
    }


    /**
     * Reads the platform "status_bar_height" dimension; returns 0 when the resource id is not
     * found.
     */
    private fun getStatusBarHeight(): Int {
        val result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else result
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initSkipList() {
        // Drawables for the shortcut row, in the same order as skipAssetUrls so position 0 opens
        // skip_one.html.
        var drawables: Array<Drawable> = arrayOf(
            resources.getDrawable(R.drawable.skip_one, null),
            resources.getDrawable(R.drawable.skip_two, null),
            resources.getDrawable(R.drawable.skip_three, null)
        )
        val data: MutableList<Drawable> = arrayListOf(*drawables)
        val skipList = headerView!!.findViewById<ByRecyclerView>(R.id.center)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        skipList.layoutManager = mLayoutManager
        skipList.addItemDecoration(SpacesItemDecoration(requireContext(), 0)
            .setNoShowDivider(0, 1)
            .setDrawable(R.drawable.bg_hor_recycleview_divider))
        skipList.adapter = DrawableListAdapter(requireContext(), data)
        // Opens the bundled HTML page at the same index as the tapped image.
        skipList.setOnItemClickListener(object : ByRecyclerView.OnItemClickListener {
            override fun onClick(itemView: View, position: Int) {
                if (!webBundle.isEmpty) {
                    webBundle.clear()
                }
                webBundle.putString("webUrl", skipAssetUrls[position])
                ActivityLauncher.launcher.navigateWithBundle(
                    context!!,
                    WebviewActivity::class.java, webBundle
                )
            }
        })
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initViews() {
        loanListView = rootView!!.findViewById(R.id.homepage_loan_list)
        progressBar = rootView!!.findViewById(R.id.homepageProgressBar)

        // Resources.getColor(int, Theme) needs API 23, so older devices keep the default spinner
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar!!.indeterminateDrawable.setColorFilter(
                resources.getColor(R.color.z227dfc, null),
                PorterDuff.Mode.SRC_IN
            )
        }
        // Inflated without a parent because ByRecyclerView.addHeaderView attaches it later.
        headerView =
            LayoutInflater.from(activity).inflate(R.layout.homepage_title_bottom, null)
        progressBar!!.visibility = View.VISIBLE
        rightConfirmText = headerView!!.findViewById(R.id.right_confirm_used)
        statusHeightView =
            rootView!!.findViewById(R.id.status_height)
        // Sizes the spacer to the full screen width and the system status-bar height, so it can
        // stand in for the status bar when made visible.
        statusHeightParams = statusHeightView!!.layoutParams
        statusHeightParams!!.width = ScreenUtils.getScreenWidth(requireContext())
        statusHeightParams!!.height = getStatusBarHeight()
        statusHeightView!!.layoutParams = statusHeightParams
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL

        loanListView!!.layoutManager = mLayoutManager
        loanListView!!.addItemDecoration(SpacesItemDecoration(requireContext(), 1)
            .setNoShowDivider(2, 3)
            .setDrawable(R.drawable.bg_loan_recycleview_divider))
        // The adapter is created over homeList, and both refresh paths later feed it through
        // setNewData or addData.
        adapter = HomeListAdapter(activity, homeList)
        loanListView!!.adapter = adapter
        loanListView!!.setLoadingMoreView(LoadMoreView(requireContext()))
        setSingleClickListener(rightConfirmText!!, 2000, true) {
            onConfirmClick(it)
        }
        loanListView!!.addHeaderView(headerView)
        headerView!!.findViewById<ImageView>(R.id.title_bottom_ima_tips).setOnClickListener {
            onCreditQueryClick(it)
        }

        initSkipList()
        // With status "2" a tap submits an application for that row's product and opens its URL;
        // any other status opens the "fake_links" preference URL.
        loanListView!!.setOnItemClickListener(object : ByRecyclerView.OnItemClickListener {
            override fun onClick(itemView: View, position: Int) {
                val url = if (AppState.status == "2") {
                    ComRequire.commitApply(requireActivity(), homeList[position].proId)
                    if (!webBundle.isEmpty) {
                        webBundle.clear()
                    }
                    homeList[position].proUrl
                } else {
                    if (!webBundle.isEmpty) {
                        webBundle.clear()
                    }
                    PrefsHelper.getString("fake_links", "about:blank")
                }

                webBundle.putString("webUrl", url)
                ActivityLauncher.launcher.navigateWithBundle(
                    requireContext(), WebviewActivity::class.java,
                    webBundle
                )
            }
        })
        loanListView!!.setOnItemChildClickListener(object : ByRecyclerView.OnItemChildClickListener {
        })
        // Under status "2" a pull-to-refresh clears the rows and requests jumpThree and page 1
        // again. Otherwise it rebuilds the single local entry, hands it to the adapter and stops
        // the spinner at once.
        loanListView!!.setOnRefreshListener(object : ByRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                if (AppState.status == "2") {
                    homeList.clear()
                    jumpThree()
                    getRecommendedProductsData()
                } else {
                    homeList.clear()
                    val fakeData = HomePageFgListBean(
                        "",
                        "",
                        "闪电分期",
                        "1",
                        PrefsHelper.getString("fake_links", "about:blank"),
                        "￥50,000",
                        "最高期限: 24月",
                        "月利率: 1.2%"
                    )
                    homeList.add(fakeData)
                    adapter.setNewData(homeList)
                    loanListView!!.setRefreshing(false)
                }

            }
        })

        // Paging runs only under status "2". For example, a stored pageNum of "3" with hasNextPage
        // true requests page 4, while hasNextPage false calls loadMoreEnd. Other statuses just
        // complete the load-more.
        loanListView!!.setOnLoadMoreListener(object : ByRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                LogUtils.log("底部事件", "加载更多")
                if (AppState.status == "2") {
                    if (hasNextPage) {
                        getRecommendedProductsData(pageNum.toInt() + 1)
                    } else {
                        loanListView!!.loadMoreEnd()
                    }
                } else {
                    loanListView!!.loadMoreComplete()
                }
            }
        })

        loanListView!!.addFooterView(R.layout.bottom_home)

        // The product list is loaded at startup only under status "2", but jumpThree always runs
        // and may itself trigger the list load.
        if (AppState.status == "2") {
            getRecommendedProductsData() // 静默加载列表
        }
        jumpThree() //顶部第三个
    }


    /**
     * Requests one item of type 3 by default. An empty list returns before threeList is touched,
     * so the previous entries stay in use.
     */
    fun jumpThree(pagenum: Int = 1, size: Int = 1) {
        LogUtils.log("jumpThree", "jumpThree")
        AppState.listType = "list"
        Observable.just(object : HashMapNull() {})
            .concatMap { params -> requestJumpThree(pagenum, size, params) }
            .compose(RxTransformers.loading(requireContext()))
            .subscribe(object : BaseObserver<BaseModels<HomeSubject>>((requireActivity() as HomeActivity).disposables) {
                @SuppressLint("SetTextI18n")
                override fun onBaseNext(jump: BaseModels<HomeSubject>) {
                    progressBar!!.visibility = View.GONE
                    LogUtils.log("jumpThree", jump.toString())
                    if (jump.code == 200) {
                        if (jump.data == null || jump.data!!.list == null) {
                            ToastUtil.showToast("data或列表list数据为空")
                            return
                        }
                        val retList: MutableList<HomePageFgListBean> = jump.data!!.list
                        if (webBundle.isEmpty) {
                            webBundle.clear()
                        }
                        if (retList.size == 0) {
                            return
                        }
                        // The new rows replace threeList and are also passed to
                        // MineFragment.updateHomePageList, so both screens see the same entries.
                        threeList = retList
                        MineFragment.updateHomePageList(threeList)
                        if (AppState.status == "1") {
                            homeList.clear()
                            val fakeData = HomePageFgListBean(
                                "",
                                "",
                                "闪电分期",
                                "1",
                                PrefsHelper.getString("fake_links", "about:blank"),
                                "￥50,000",
                                "最高期限: 24月",
                                "月利率: 1.2%"
                            )
                            homeList.add(fakeData)

                            adapter.setNewData(homeList)
                        } else {
                            homeList.clear()
                            getRecommendedProductsData()
                        }

                        // The first-login dialog is offered only when AppState.isLogin is true and
                        // the status is "2". The flag is then reset, so later refreshes do not
                        // show it again.
                        if (AppState.isLogin == true && AppState.status == "2") {
                            checkAndOpenFirstProduct() // 跳转第一个
                            AppState.isLogin = false // 重置跳转请求状态
                        }
                    } else {
                        ToastUtil.showToast("code:" + jump.code + "message:" + jump.message)
                        if (jump.code == 402) {
                            PrefsHelper.clear()
                            ActivityLauncher.launcher.navigate(
                                requireActivity(),
                                RegisterActivity::class.java
                            )
                            AppManager.getInstance().finishAll()
                        }
                    }
                }

                override fun onBaseError(msg: String) {
                    ToastUtil.showToast(msg)
                    progressBar!!.visibility = View.GONE
                }
            })
    }

    private fun onConfirmClick(view: View) {
        val flag = PrefsHelper.getInt("continue_certification_flag", 0)
        // Only a completed certification (flag 2) opens a product page directly; flags 0 and 1
        // lead to LoanDemandActivity.
        if (flag == 2) {
            openProductPage()
        } else {
            ActivityLauncher.launcher.navigate(requireActivity(), LoanDemandActivity::class.java)
        }
    }

    /**
     * Passes the hosting activity to queryReport, which casts it to HomeActivity.
     */
    private fun onCreditQueryClick(view: View) {
        LogUtils.log("征信查询", "征信查询")
        queryReport(requireActivity())
    }

    companion object {

        /**
         * The two strings are stored under "param1" and "param2" in the arguments, which onCreate
         * reads back.
         */
        fun newInstance(param1: String, param2: String) = HomepageFragment().apply {
            arguments = Bundle().apply {
                putString("param1", param1)
                putString("param2", param2)
            }
        }

        /**
         * 通过 RetrofitManager 请求报告链接
         */
        fun requestQueryReport(params: HashMapNull): Observable<BaseModels<ReportInfo>> {
            return RetrofitManager.getInstance().apiService.getReport(PrefsHelper.getString("user_id", "3"))
        }

        // 需要传入 Context
        /**
         * 查询报告：使用 RxJava 发起请求并在回调中打开 WebView
         */
        fun queryReport(context: Context) {
            if (PrefsHelper.getBoolean("test_env", false)) {
                return
            }
            Observable.just(object : HashMapNull() {})
                .concatMap { params -> requestQueryReport(params) }
                .compose(RxTransformers.loading(context))
                .subscribe(object : BaseObserver<BaseModels<ReportInfo>>((context as HomeActivity).disposables) {
                    override fun onBaseNext(reportInfo: BaseModels<ReportInfo>) {
                        if (reportInfo.code == 200) {
                            if (reportInfo.data == null) {
                                ToastUtil.showToast("查询报告错误：-----》data数据为空")
                                return
                            }
                            val retInfo = reportInfo.data!!
                            LogUtils.log("查询报告onBaseNext：", retInfo.toString())
                            val webViewBundle = Bundle()
                            if (retInfo.status == "3") {
                                if (!webViewBundle.isEmpty) {
                                    webViewBundle.clear()
                                }
                                webViewBundle.putString(
                                    "webUrl",
                                    "file:///android_asset/pdf.html?" + retInfo.url
                                )
                                LogUtils.log(
                                    "状态3查询报告：",
                                    "file:///android_asset/pdf.html?" + retInfo.url
                                )
                                ActivityLauncher.launcher.navigateWithBundle(
                                    context,
                                    WebviewActivity::class.java, webViewBundle
                                )
                            } else {
                                if (!webViewBundle.isEmpty) {
                                    webViewBundle.clear()
                                }
                                webViewBundle.putString(
                                    "webUrl",
                                    retInfo.url + "?token=" + PrefsHelper.getString("access_token")
                                )
                                LogUtils.log(
                                    "状态1/2状态：",
                                    retInfo.url
                                )
                                ActivityLauncher.launcher.navigateWithBundle(
                                    context,
                                    WebviewActivity::class.java, webViewBundle
                                )
                            }
                        } else {
                            ToastUtil.showToast("征信查询：--------》code:" + reportInfo.code + "message:" + reportInfo.message)
                        }
                    }

                    override fun onBaseError(msg: String) {
                        ToastUtil.showToast(msg)
                    }
                })
        }


        /**
         * Matches requestRecommendedProducts except that prodType is 3; both fill the caller's map
         * with the package-specific name, page number and page size before calling getHomeList.
         */
        fun requestJumpThree(pagenum: Int, size: Int, params: HashMapNull): Observable<BaseModels<HomeSubject>> {
            params.put("vestBagName", AppInfoHelper.getVestBagName())
            params.put("pageNo", pagenum)
            params.put("pageSize", size)
            params.put("prodType", 3)
            return RetrofitManager.getInstance().apiService.getHomeList(params)
        }

        /**
         * Fills the given map with the package-specific name, page and size, sets prodType to 1,
         * and returns the getHomeList request.
         */
        fun requestRecommendedProducts(pageNum: Int, pageSize: Int, params: HashMapNull): Observable<BaseModels<HomeSubject>> {
            params.put("vestBagName", AppInfoHelper.getVestBagName())
            params.put("pageNo", pageNum)
            params.put("pageSize", pageSize)
            params.put("prodType", 1)
            return RetrofitManager.getInstance().apiService.getHomeList(params)
        }
    }

}
