/*
 * Shows a paged, vertically scrolling list of loan products in a ByRecyclerView. Items come from
 * the API when AppState.status is "2"; otherwise the list holds one locally built entry whose link
 * comes from the "fake_links" preference. Setup is deferred: onActivityCreated sets isFirstLoad,
 * and the next visible setUserVisibleHint calls initView, which wires the adapter and the refresh,
 * load-more and click listeners and starts the first request. getLoanProductsData reformats the
 * returned strings and then replaces (page 1) or appends to the adapter data. mLoanList is shared
 * by the adapter and the click handlers, and mPageNum and mHasNextPage carry paging state between
 * load-more calls.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.jingbin.library.ByRecyclerView
import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.activity.HomeActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.RegisterActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.WebviewActivity
import com.quavivel.jisudaozhang360xinyhnew.customview.LoadMoreView
import com.quavivel.jisudaozhang360xinyhnew.dialog.ComRequire
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import com.quavivel.jisudaozhang360xinyhnew.model.LoanFgListBean
import com.quavivel.jisudaozhang360xinyhnew.model.LoanSubject
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull
import app.list.adapter.LoanListAdapter
import app.network.RetrofitManager
import app.network.RxTransformers
import app.util.AppInfoHelper
import app.util.ActivityLauncher
import app.util.AppState
import app.util.AppManager
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.ScreenUtils
import app.util.StatusBarHelper
import app.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import me.jingbin.library.decoration.SpacesItemDecoration

class LoanFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Assigned only in initView, as are mLoanFgAdapter and mProgressBar; the public
     * getLoanProductsData touches them, so calling it before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: ByRecyclerView
    private lateinit var mLoanFgAdapter: LoanListAdapter

    private lateinit var mProgressBar: ProgressBar
    /**
     * True from onActivityCreated until the first visible hint, so initView runs at most once per
     * flag set.
     */
    private var isFirstLoad = false
    /**
     * Kept across onCreateView calls so the layout is inflated once and the listeners wired in
     * initView stay attached to it.
     */
    private var mRootView: View? = null
    private var mActionView: View? = null
    /**
     * Handed to the adapter at construction; click positions index into this list to find proId
     * and proUrl.
     */
    private var mLoanList: MutableList<LoanFgListBean> = mutableListOf()

    /**
     * Page number as the server returned it; load-more parses it with toInt, so a non-numeric
     * value would throw NumberFormatException.
     */
    private var mPageNum: String = "1"
    private var mHasNextPage = true
    /**
     * One Bundle reused for every WebviewActivity launch, so it is cleared before each new webUrl
     * is put.
     */
    private val mBundle=Bundle()

    /**
     * Adds the vest name, page number and page size to the given map, changing it in place, and
     * returns the service observable for that query.
     */
    private fun requestLoanProducts(
        pageNum: Int,
        pageSize: Int,
        hashMap: HashMapNull
    ): ObservableSource<BaseModels<LoanSubject>> {
        hashMap.put("vestBagName", AppInfoHelper.getVestBagName())
        hashMap.put("pageNo", pageNum)
        hashMap.put("pageSize", pageSize)
        return RetrofitManager.getInstance().apiService.getLoanProducts(hashMap)
    }

    /**
     * The defaults load the first page of 10. AppState.requestTag stays "list" while the call is
     * in flight and is reset to "" on every exit path of both callbacks.
     */
    fun getLoanProductsData(pageNum: Int = 1, pageSize: Int = 10) {
        LogUtils.log("贷款", "getLoanProductsData")
        AppState.requestTag = "list"

        // Observable.just wraps a fresh map and concatMap turns it into the single API request.
        // The observer registers with HomeActivity's disposables, so the host activity must be a
        // HomeActivity or the cast throws ClassCastException.
        Observable.just(object : HashMapNull() {})
            .concatMap { hashMap -> requestLoanProducts(pageNum, pageSize, hashMap) }
            .compose(RxTransformers.applySchedulers(requireContext()))
            .subscribe(object : BaseObserver<BaseModels<LoanSubject>>((requireActivity() as HomeActivity).disposables) {
                override fun onBaseNext(loanSubject: BaseModels<LoanSubject>) {
                    mProgressBar.visibility = View.GONE
                    if (loanSubject.code == 200) {
                        // Null data or list counts as a failure: both spinners stop and the method
                        // returns before paging state changes.
                        if (loanSubject.data == null || loanSubject.data!!.list == null) {
                            ToastUtil.showText("data或列表list数据为空")
                            mRecyclerView.isRefreshing = false
                            mRecyclerView.loadMoreFail()
                            AppState.requestTag= ""
                            return
                        }
                        // Paging state is taken from the response; for example, pageNum "3" with
                        // hasNextPage true makes the next load-more request page 4.
                        mPageNum = loanSubject.data!!.pageNum
                        mHasNextPage = loanSubject.data!!.hasNextPage
                        val loanFgListBeans = loanSubject.data!!.list
                        //拼接数据
                        for (i in loanFgListBeans.indices) {
                            // Fields are rewritten in place for display: maxAmount "5000" becomes
                            // "￥5000", and monthRate "1.5" becomes "月利率：1.5%". Formatting the same
                            // beans twice would add the prefixes again.
                            loanFgListBeans[i].maxAmount = "￥" + loanFgListBeans[i].maxAmount
                            loanFgListBeans[i].maxTer = "最高期限：" + loanFgListBeans[i].maxTer
                            loanFgListBeans[i].monthRate = "月利率：" + loanFgListBeans[i].monthRate + "%"
                        }
                        // Page 1 replaces the adapter data and ends the pull-to-refresh; later
                        // pages append and end the load-more footer.
                        if (pageNum == 1) {
                            if (loanSubject.data!!.list.size == 0) {
                                ToastUtil.showToast("首次请求列表数据为空")
                            }
                            mLoanFgAdapter.setNewData(loanFgListBeans)
                            mRecyclerView.isRefreshing = false
                        } else {
                            mLoanFgAdapter.addData(loanFgListBeans)
                            mRecyclerView.loadMoreComplete()
                        }
                        // On refresh, onRefresh has already cleared mLoanList, so after page 1 it
                        // holds just that page and click positions match.
                        mLoanList.addAll(loanFgListBeans)
                    } else {
                        ToastUtil.showToast("code:" + loanSubject.code + "message:" + loanSubject.message)
                        mRecyclerView.isRefreshing = false
                        mRecyclerView.loadMoreFail()
                        // A 402 response clears stored preferences, opens RegisterActivity, and
                        // then finishes every activity tracked by AppManager.
                        if (loanSubject.code == 402) {
                            PrefsHelper.clear()
                            ActivityLauncher.launch(
                                requireActivity(),
                                RegisterActivity::class.java
                            )
                            AppManager.getInstance().finishAll()
                        }
                    }
                    AppState.requestTag= ""
                }

                // Resets the same UI state as a failed response but leaves mPageNum unchanged, so
                // the next load-more asks for the same page again.
                override fun onBaseError(message: String) {
                    ToastUtil.showToast(message)
                    mRecyclerView.isRefreshing = false
                    mProgressBar.visibility = View.GONE
                    mRecyclerView.loadMoreFail()
                    AppState.requestTag= ""
                }
            })
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform's status_bar_height dimension by name; when it is not found the
        // identifier is 0 and the method returns 0.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun initView() {
        // Dereferences mRootView with !!, so initView must run after onCreateView has inflated the
        // layout.
        mRecyclerView = mRootView!!.findViewById(R.id.loan_loan_list)
        mProgressBar = mRootView!!.findViewById(R.id.loanProgressBar)
        // getColor(int, Theme) exists only from API 23, so on older versions the progress bar
        // keeps its default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressBar.indeterminateDrawable.setColorFilter(
                resources.getColor(R.color.z227dfc, null),
                PorterDuff.Mode.SRC_IN
            )
        }
        mProgressBar.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.addItemDecoration(
            SpacesItemDecoration(requireContext(), 1)
                .setNoShowDivider(1, 1)
                .setDrawable(R.drawable.bg_loan_recycleview_divider)
        )
        mLoanFgAdapter = LoanListAdapter(activity, mLoanList)
        mRecyclerView.adapter = mLoanFgAdapter
        val loadMoreView = LoadMoreView(requireContext())
        mRecyclerView.setLoadingMoreView(loadMoreView)
        // With status "2", a tap records the apply through ComRequire and opens the product's
        // proUrl; otherwise it opens the "fake_links" preference, defaulting to about:blank.
        mRecyclerView.setOnItemClickListener(object : ByRecyclerView.OnItemClickListener {
            override fun onClick(v: View, position: Int) {
              if(AppState.status=="2"){
                  ComRequire.commitApply(requireActivity(),mLoanList[position].proId)
                  if(!mBundle.isEmpty){
                      mBundle.clear()
                  }
                  mBundle.putString("webUrl",mLoanList[position].proUrl)
                  ActivityLauncher.launchWithBundle(requireActivity(),WebviewActivity::class.java,mBundle)
              }else{
                  if(!mBundle.isEmpty){
                      mBundle.clear()
                  }
                  mBundle.putString("webUrl",PrefsHelper.getString("fake_links", "about:blank"))
                  ActivityLauncher.launchWithBundle(requireContext(),WebviewActivity::class.java,mBundle)
              }
            }
        })
        mRecyclerView.setOnItemChildClickListener(object :ByRecyclerView.OnItemChildClickListener{})
        // With status "2", a refresh clears the list and reloads page 1; otherwise it rebuilds the
        // single local entry and stops the spinner at once.
        mRecyclerView.setOnRefreshListener(object : ByRecyclerView.OnRefreshListener {
            override fun onRefresh() {
                if (AppState.status == "2") {
                    mLoanList.clear()
                    getLoanProductsData()
                } else {
                    mLoanList.clear()
                    mLoanList.add(
                        LoanFgListBean(
                            "",
                            "",
                            "闪电分期",
                            "1",
                            PrefsHelper.getString("fake_links", "about:blank"),
                            "￥50,000",
                            "最高期限: 24月",
                            "月利率: 1.2%"
                        )
                    )
                    mLoanFgAdapter.setNewData(mLoanList)
                    mRecyclerView.isRefreshing = false
                }
            }
        })

        mRecyclerView.setOnLoadMoreListener(object : ByRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                if (AppState.status == "2") {
                    // Requests the next page only while the server reports one; otherwise
                    // loadMoreEnd shows that no more pages remain.
                    if (mHasNextPage) {
                        getLoanProductsData(mPageNum.toInt() + 1)
                    } else {
                        mRecyclerView.loadMoreEnd()
                    }
                } else {
                    mRecyclerView.loadMoreComplete()
                }
            }

        })
        // Sized to screen width by status-bar height, so the mAction view fills the area behind
        // the status bar.
        mActionView = mRootView!!.findViewById(R.id.mAction)
        val layoutParams = mActionView!!.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth((requireContext()))
        layoutParams.height = getStatusBarHeight()
        mActionView!!.layoutParams = layoutParams
        // Fills the list only when status is "1"; with "2" the fetch fills it, and any other
        // status leaves it empty with no request.
        addFakeItems()
            if(AppState.status=="2"){
                getLoanProductsData()
            }else{
                mProgressBar.visibility=View.GONE
            }

    }

    /**
     * Only arms the flag; view setup waits for a visible setUserVisibleHint call.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isFirstLoad=true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            mParam1 = requireArguments().getString("param1")
            mParam2 = requireArguments().getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the view inflated earlier instead of inflating a second copy.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_loan, container, false)
        }
        return mRootView
    }

    /**
     * Replaces the list with one local entry only when status is "1". It changes mLoanList alone
     * and calls no adapter method.
     */
    private fun addFakeItems(){
        if (AppState.status == "1") {
            mLoanList.clear()
            mLoanList.add(
                LoanFgListBean(
                    "",
                    "",
                    "闪电分期",
                    "1",
                    PrefsHelper.getString("fake_links", "about:blank"),
                    "￥50,000",
                    "最高期限: 24月",
                    "月利率: 1.2%"
                )
            )
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The first visible hint after onActivityCreated runs initView; later visible hints only
        // rerun addFakeItems. A visible hint that arrives before onActivityCreated skips setup
        // until the next one.
        if (isFirstLoad && userVisibleHint) {
            isFirstLoad = false
            initView()
            LogUtils.log("贷款", "可见且首次")
        } else if (!isFirstLoad && userVisibleHint) {
            LogUtils.log("贷款", "可见不是首次")
            addFakeItems()
        }
        // While visible, the status bar is white with light-mode icons. mAction shows only when
        // AppState.currentTab is 1, and only after initView has assigned it.
        if (isVisibleToUser) {
            StatusBarHelper.setStatusBarColor(requireActivity(), R.color.white)
            StatusBarHelper.setLightStatusBar(requireActivity(), true, false)
            if (mActionView != null) {
                if (AppState.currentTab == 1) {
                    mActionView!!.visibility = View.VISIBLE
                } else {
                    mActionView!!.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new Instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LoanFragment.
         */
        fun newInstance(param1: String, param2: String): LoanFragment {
            // The params are stored as arguments, and onCreate reads them back under the same
            // keys.
            val fragment = LoanFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
