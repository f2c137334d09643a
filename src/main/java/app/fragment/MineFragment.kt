/*
 * Builds the profile page: a phone-number header and a two-column grid of five menu entries, where
 * each grid position maps to one navigation action. Setup is deferred: onCreateView only inflates,
 * onActivityCreated marks a first load as pending, and setUserVisibleHint runs initViews the first
 * time the page is reported visible while that flag is set. The companion's homePageList is shared
 * by all instances and supplies the product id and URL for the loan entry when AppState.status is
 * "2". Every visible hint also styles the status bar and sets AppState.currentTab to 1.
 */
package app.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.activity.FeedbackActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.SettingActivity
import com.quavivel.jisudaozhang360xinyhnew.activity.WebviewActivity
import com.quavivel.jisudaozhang360xinyhnew.dialog.ComRequire
import com.quavivel.jisudaozhang360xinyhnew.fragment.HomepageFragment
import com.quavivel.jisudaozhang360xinyhnew.model.HomePageFgListBean
import com.quavivel.jisudaozhang360xinyhnew.model.MineFgListBean
import app.list.adapter.MineListAdapter
import app.util.ActivityLauncher
import app.util.AppState
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.StatusBarHelper
import app.util.ToastUtil
import widget.decoration.GridSpacingItemDecoration
import me.jingbin.library.ByRecyclerView

class MineFragment : Fragment() {

    companion object {
        /**
         * Shared by every instance and empty until updateHomePageList is called; while it is empty
         * and status is "2", menu position 1 shows a toast instead of navigating.
         */
        var homePageList: List<HomePageFgListBean> = mutableListOf()
        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * are seen here.
         */
        fun updateHomePageList(threeList: MutableList<HomePageFgListBean>) {
            homePageList = threeList
        }
        /**
         * Both strings travel in the arguments Bundle, which onCreate reads back into param1 and
         * param2.
         */
        fun newInstance(param1: String, param2: String) =
            MineFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned only in initViews, so it must not be touched before the first visible load.
     */
    private lateinit var recyclerView: ByRecyclerView
    /**
     * Also serves as the marker in onActivityCreated: once assigned, the views count as built.
     */
    lateinit var mineAdapter: MineListAdapter
    /**
     * Set in onActivityCreated until the views are built and cleared in setUserVisibleHint, so
     * initViews runs once per instance. A second run would add the five menu items again.
     */
    private var pendingFirstLoad = false
    private var rootView: View? = null
    /**
     * Index order must match the branches of the click handler's when, because clicks are
     * dispatched by position.
     */
    private val menuItems = mutableListOf<MineFgListBean>()
    private var menuType = "1"
    private var enabled = true
    /**
     * Reused across clicks on menu position 1; it is cleared before each put, so only the latest
     * webUrl is passed on.
     */
    val extras = Bundle()
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initMenuItems() {
        // Menu 1: Feedback
        menuItems.add(
            MineFgListBean(
                resources.getDrawable(R.drawable.feedback_mine, null),
                "意见反馈"
            )
        )
        // Menu 2: Apply for a loan
        menuItems.add(
            MineFgListBean(
                resources.getDrawable(R.drawable.feedback_mine, null),
                "申请贷款"
            )
        )
        // Menu 3: Privacy Policy
        menuItems.add(
            MineFgListBean(
                resources.getDrawable(R.drawable.privacy, null),
                "隐私政策"
            )
        )
        // Menu 4: My credit report
        menuItems.add(
            MineFgListBean(
                resources.getDrawable(R.drawable.credie_investigation, null),
                "我的征信"
            )
        )

        // Menu 5: Settings
        menuItems.add(
            MineFgListBean(
                resources.getDrawable(R.drawable.setting, null),
                "系统设置"
            )
        )

    }
    /**
     * Needs rootView already inflated. It is reached only after onActivityCreated set the flag,
     * which follows onCreateView.
     */
    private fun initViews() {
        val rootView = this.rootView!!
        recyclerView = rootView.findViewById<ByRecyclerView>(R.id.mine_loan_list)
        // Shows the placeholder number when no phone_mine value has been stored.
        rootView.findViewById<TextView>(R.id.my_phone_num).text = PrefsHelper.get("phone_mine","135****0000")
        initMenuItems()
        // With two columns, the five items fill three rows, and the last row holds one item.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val gridSpacingItemDecoration = GridSpacingItemDecoration(50, true)
        recyclerView.addItemDecoration(gridSpacingItemDecoration.setRange(0, 0))
        //设置我的页面列表
        mineAdapter = MineListAdapter(activity, menuItems)
        recyclerView.adapter = mineAdapter
        recyclerView.setOnItemClickListener(object : ByRecyclerView.OnItemClickListener{
            override fun onClick(view: View?, position: Int) {
                when(position) {
                    0 -> {
                        ActivityLauncher.launcher.navigate(
                            requireContext(),
                            FeedbackActivity::class.java
                        )
                    }
                    1 -> {
                        // For status "2" the first homepage product is used. An empty list shows
                        // a toast and returns without navigating.
                        if(AppState.status == "2") {
                            if(homePageList.size == 0) {
                                ToastUtil.showToast("跳转链接为空")
                                return
                            }
                            // The first product's id is committed first; the WebView then opens
                            // that same product's proUrl.
                            ComRequire.commitApply(requireActivity(), homePageList[0].proId)
                            if(!extras.isEmpty) {extras.clear()}
                            extras.putString("webUrl", homePageList[0].proUrl)
                        }else {
                            if(!extras.isEmpty) {extras.clear()}
                            // Any other status opens the stored fake_links URL, or about:blank if
                            // none has been saved.
                            extras.putString("webUrl",PrefsHelper.get("fake_links", "about:blank"))

                        }
                        ActivityLauncher.launcher.navigateWithBundle(
                            requireContext(),
                            WebviewActivity::class.java,
                            extras
                        )
                    }
                    2 -> {
                        // A fresh Bundle is used here, so the shared extras and its webUrl are
                        // left as they are.
                        val bundle = Bundle().apply {
                            putString("webUrl", "file:///android_asset/privacy.html")
                            putString("title", "隐私政策")
                        }
                        ActivityLauncher.launcher.navigateWithBundle(
                            requireActivity(),
                            WebviewActivity::class.java,
                            bundle
                        )
                    }
                    3 -> {
                       LogUtils.log("我的征信",  "我的征信")
                        // Delegates to HomepageFragment.queryReport with the hosting activity;
                        // this page does no other work for this entry.
                        HomepageFragment.queryReport(requireActivity())
                    }
                    4 -> {
                        //点击设置界面
                        ActivityLauncher.launcher.navigate(
                            requireContext(),
                            SettingActivity::class.java
                        )
                    }
                }
            }
        })
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If setUserVisibleHint(true) arrives before this point, views are not built until the
        // hint is set to true again. A view created again reuses rootView, already built.
        if (!::mineAdapter.isInitialized) pendingFirstLoad = true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing rootView keeps the widgets wired by initViews. A new inflate would have no
        // listeners, because initViews does not run again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false)
        }
        return rootView
    }

    /**
     * The status-bar styling and currentTab update run on every visible hint, not only on the
     * first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser) {
            StatusBarHelper.setStatusBarColor(requireActivity(), R.color.z000000)
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            StatusBarHelper.setLightStatusBar(requireActivity(), false, false)
            AppState.currentTab = 1
        }
        // Views are set up lazily the first time the page becomes visible
        if (pendingFirstLoad && userVisibleHint) {
            // Cleared before initViews so a later true hint cannot rebuild the menu or add the
            // five items twice.
            pendingFirstLoad = false
            initViews()
            LogUtils.log("我的页面", "可见且首次")
        }else if(!pendingFirstLoad && userVisibleHint) {
            LogUtils.log("我的页面", "可见不是首次")
        }
    }
}
