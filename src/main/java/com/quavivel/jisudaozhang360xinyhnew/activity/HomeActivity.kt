/*
 * Hosts a three-page screen where a bottom navigation bar and a ViewPager keep each other in sync.
 * initData optionally posts the public IP, app name, channel and a fixed phone number. initView
 * reads the launch status and builds the pager. On every resume, requestTitleData fetches header
 * data and hands amount, phone and status to the homepage fragment through statusCallback. It
 * restarts this activity in a fresh task whenever the returned status differs from the one it was
 * launched with.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.bohefq.money.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavivel.jisudaozhang360xinyhnew.fragment.HomepageFragment
import com.quavivel.jisudaozhang360xinyhnew.fragment.LoanFragment
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import com.quavivel.jisudaozhang360xinyhnew.model.HomeTitle
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull
import app.fragment.MineFragment
import app.list.adapter.FragmentTabsAdapter
import app.listener.ThreeStringCallback
import app.network.RetrofitManager
import app.network.RxTransformers
import app.util.AppInfoHelper
import app.util.AppState
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.ToastUtil
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_home.*

@Suppress("DEPRECATION")
class HomeActivity : BaseActivity() {

    // Index of the selected page, updated only by onPageSelected and read by requestTitleData to
    // decide whether to bind statusCallback.
    private var currentPage: Int = 0
    private  var homepageFragment: HomepageFragment?= null
    private  var mineFragment: MineFragment?= null
    // Assigned only while currentPage is 0 and never cleared, so it stays null until a response
    // arrives on the first page, then keeps pointing at the homepage fragment.
    private var statusCallback: ThreeStringCallback?= null
    // Status this instance was launched with; "2" when no extras are present.
    private var status: String = "2"
    override fun initData() {
        // A missing preference counts as true, so the init request runs unless the flag was stored
        // as false.
        val isTestEnv = PrefsHelper.getBoolean("test_env",true)
        if (isTestEnv) {
            // The map is created here, but the concatMap lambda fills it and returns the postInit
            // observable only when subscribed.
            Observable.just(object :HashMapNull(){})
                    .concatMap { initMap ->
                        initMap.put("ip", AppState.PUBLIC_IP)
                        initMap.put("vestName", resources.getString(R.string.app_name))
                        initMap.put("vestType", AppInfoHelper.getChannel(this))
                        initMap.put("phone", "13000000000")
                        RetrofitManager.getInstance().apiService.postInit(initMap)
                    }
                    .compose(RxTransformers.bindLifecycle(this))
                    .subscribe(object : BaseObserver<BaseModels<Any>>(disposables) {
                        // Both code branches are empty, so a successful response is only logged.
                        override fun onBaseNext(apply: BaseModels<Any>) {
                            LogUtils.log("上传公网IP：","${apply.code}$apply")
                            when (apply.code) {
                                200 -> {
                                }
                                else -> {
                                }
                            }
                        }
                        override fun onBaseError(message: String) {
                            ToastUtil.show(message)
                        }
                    })
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initView() {
        // When extras exist they must hold a non-null "status", otherwise the !! throws.
        if (intent!=null&&intent.extras!=null){
            status = intent.extras!!.getString("status")!!
        }

        // A null tint list makes the icons show their own drawable colours.
        bottomNaView.itemIconTintList = null
        disableTabLongClick(bottomNaView, listOf(R.id.item_homepage, R.id.item_loan, R.id.item_mine))
        // Menu ids map to page indices 0, 1 and 2; returning false for an unknown id leaves the
        // selection unchanged.
        bottomNaView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {

                R.id.item_homepage -> {
                    viewPager.currentItem = 0
                    true
                }

                R.id.item_loan -> {
                    viewPager.currentItem = 1
                    true
                }

                R.id.item_mine -> {
                    viewPager.currentItem = 2
                    true
                }
                else -> false
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the bar in step with swipes, which relies on menu item order matching page
            // order.
            override fun onPageSelected(position: Int) {
                bottomNaView.menu.getItem(position).isChecked = true
                currentPage = position
            }
        })

        // With three pages, a limit of 2 keeps every page retained from any position.
        viewPager.offscreenPageLimit = 2
        setupViewPager(viewPager)
    }


    //----------menu长按----禁用
    @SuppressLint("PrivateResource", "RestrictedApi")
    fun disableTabLongClick(bottomNavigationView: BottomNavigationView, ids: List<*>) {
        // Only the list size is used: the first size children of the menu view get the listener,
        // whatever the ids are.
        val size = ids.size
        // Child 0 is taken to be the menu view, holding one child per item.
        val bottomMenuView = bottomNavigationView.getChildAt(0) as ViewGroup
        for (i in 0.rangeTo(size -1)) {
            val index = i
            val iconView = bottomMenuView.getChildAt(index)
            // Returning true consumes the long press, so nothing else reacts to it.
            iconView.setOnLongClickListener {
                true
            }
        }
    }

    fun getHomepageFragment():HomepageFragment?{
        return homepageFragment
    }

    @SuppressLint("MissingSuperCall")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back launches the home screen instead of finishing, so this activity stays alive in its
        // task.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键按下时回到桌面
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The header is refreshed on the first start and on every return to the foreground.
        requestTitleData()
    }

    fun getStatus():String{
        return status
    }
    // Example: launched with "2" and the response says "3": the callback is updated and a new
    // instance starts with "3". Its own request then returns "3", so no further restart follows.
    fun requestTitleData() {
            LogUtils.log("getTitleData","getTitleData")
            Observable.just(object : HashMapNull() {})
                    .concatMap {
                        RetrofitManager.getInstance().apiService.getHomeTitle(
                                AppState.PUBLIC_IP,
                                PrefsHelper.getString("user_id", "0"),
                                AppInfoHelper.getPackage(),
                                AppInfoHelper.getChannel(this)

                        )
                    }
                    .compose(RxTransformers.bindLifecycle(this))
                    .subscribe(object :BaseObserver<BaseModels<HomeTitle>>(disposables){
                        override fun onBaseNext(homeTitle: BaseModels<HomeTitle>) {
                            when(homeTitle.code){
                                200->{
                                    var data = homeTitle.data
                                    // A null data shows a toast and returns from onBaseNext,
                                    // skipping every step below.
                                    data ?: return ToastUtil.show("刷新金额错误：-----》data数据为空")
                                    LogUtils.log("头部数据",data.toString())
                                    if (currentPage == 0){
                                        // Only binds the homepage fragment; if another page is
                                        // current and nothing was bound yet, the callback below is
                                        // skipped.
                                        statusCallback = getHomepageFragment()
                                    }
                                    // The shared status is written before the callback runs and
                                    // before any restart.
                                    AppState.status = data.status
                                    statusCallback?.onResult(data.avAmount,data.phone,data.status)
                                    // A null or empty value leaves the previously stored
                                    // fake_links untouched.
                                    if (data.fakeLinks!=""&&data.fakeLinks!=null){
                                        PrefsHelper.putString("fake_links",data.fakeLinks)
                                    }
                                    if (status!=data.status){
                                        // CLEAR_TASK with NEW_TASK drops this instance and its
                                        // task, so only the new one, with the fresh status,
                                        // remains.
                                        val intent = Intent(this@HomeActivity, HomeActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                        intent.putExtra("status",data.status)
                                        startActivity(intent)
                                    }

                                }
                                else ->{
                                    // Any code other than 200 is reported as a toast with the
                                    // server's code and message.
                                    ToastUtil.show("刷新金额错误：--------》code:${homeTitle.code}message:${homeTitle.message}")
                                }
                            }

                        }

                        override fun onBaseError(message: String) {
                            ToastUtil.show(message)
                        }
                    })

    }

    // Fragments are added in page order 0, 1 and 2, and references to the first and last are kept
    // for later use.
    fun setupViewPager(pager: ViewPager) {
        val adapter = FragmentTabsAdapter(supportFragmentManager)
        adapter.addFragment(HomepageFragment.newInstance("1","2").also { homepageFragment = it })
        adapter.addFragment(LoanFragment.newInstance("3","4"))
        adapter.addFragment(MineFragment.newInstance("5","6").also { mineFragment = it })
        pager.adapter = adapter
        pager.adapter = adapter

    }
}
