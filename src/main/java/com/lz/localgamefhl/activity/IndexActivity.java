/*
 * Runs the app's main screen: a splash layer covers a four-tab bottom navigation until startup
 * finishes, and the activity doubles as a lookup point for server-supplied configuration. Startup
 * is a chain of callbacks: initView waits for privacy consent, doAfterYinsi saves the device ID
 * and initializes the ad SDKs, getAppConfig stores config and shows a splash ad or waits briefly
 * before hideSpalshAd, and an OAID lookup leads to loadUser. A successful loadUser builds the tabs
 * with startMainPage, then fetches scene config and the gushi_file data. Fragments call back into
 * the activity for tracking points, lock points, scene beans, share text and the login and payment
 * callbacks it holds. Tab changes come from taps or onNewIntent, and startMenuAnimator keeps the
 * custom tab icons in step.
 */
package com.lz.localgamefhl.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.google.gson.reflect.TypeToken;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.GuShiItemsBean;
import com.lz.localgamefhl.bean.GuShiVersionBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.bean.StartAppConfigBean;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.bean.TjPointBean;
import com.lz.localgamefhl.bean.UserAccountBean;
import com.lz.localgamefhl.fragment.FragmentFeiHuaBang;
import com.lz.localgamefhl.fragment.FragmentFeiHuaKu;
import com.lz.localgamefhl.fragment.FragmentIndex;
import com.lz.localgamefhl.fragment.FragmentMine;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.FileActionStatus;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnGuShiCheckNewVersion;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.interfac.IOnWxLoginOrBind;
import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.FileInputAndOutputUtil;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.DialogUtil;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LayoutParamsUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.view.YinSiXieYiFirstinView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.utils.AdAndOcpcInitUtil;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Added as a process-wide lifecycle observer once app config loads with status 0, so
 * onAppBackground and onAppForeground fire when the whole app leaves or returns to the foreground,
 * not just this screen; onDestroy removes it.
 */
public class IndexActivity extends BaseActivity implements LifecycleObserver {

    /**
     * Receives the splash ad's views; emptied once the splash fade-out animation ends.
     */
    private FrameLayout mFrameLayoutSplashAdContainer;
    /**
     * Splash layer, made visible in initView before anything else and hidden only by hideSpalshAd.
     */
    private LinearLayout mLinearSplash;
    /**
     * Exposed through getmFrameFloat so other code can place floating views over the main screen.
     */
    private FrameLayout mFrameFloat;

    /**
     * Bottom tab bar; it can only switch tabs after startMainPage has built it with mFragments.
     */
    private EasyNavigationBar mEasyNatigationBar;
    /**
     * These custom icons and the labels below are what startMenuAnimator restyles; the navigation
     * bar's own icon arrays all point to one resource.
     */
    private ImageView mImageIndex;
    private ImageView mImageFHB;
    private ImageView mImageFHK;
    private ImageView mImageMine;

    private TextView mTextIndex;
    private TextView mTextFHB;
    private TextView mTextFHK;
    private TextView mTextMine;

    /**
     * Tap targets for the four tabs, wired to mClickListener in startMainPage.
     */
    private RelativeLayout mRelativeIndex;
    private RelativeLayout mRelativeFHB;
    private RelativeLayout mRelativeFHK;
    private RelativeLayout mRelativeMine;

    /**
     * Created once in initView and added to mFragments in this order, which fixes tab positions 0
     * to 3 as used by startMenuAnimator.
     */
    private FragmentIndex mFragmentIndex;
    private FragmentFeiHuaBang mFragmentFHB;
    private FragmentFeiHuaKu mFragmentFHK;
    private FragmentMine mFragmentMine;

    /**
     * Scene beans from getAllSceneConfig; null until that request returns a non-empty items array,
     * so both scene lookups return null before then.
     */
    private List<TiliBean> mListTiliBeans;
    /**
     * Filled from the app config only when its status is 0; getTjPointBnea returns null until
     * then.
     */
    private List<TjPointBean> mListTjBeans;
    /**
     * Lock points from the app config; getUnLockBean returns null while this is null or empty.
     */
    private List<LockPointBean> mListLockBeans;

    /**
     * Bound to the main looper, so the delayed splash hide and the OAID timeout runnable run on
     * the UI thread.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    //主页Fragments
    public static String MENU_INDEX = "menu_index";
    /**
     * Values matched against the tabid extra in toMenuPage to choose a tab.
     */
    public static String MENU_FHB = "menu_fhb";
    public static String MENU_FHK = "menu_fhk";
    public static String MENU_MINE = "menu_mine";

    private String mStringHeadUrl;
    /**
     * Share text from the app config, read by other code through getmStringShareInfo.
     */
    private String mStringShareInfo;

    /**
     * 是否弹窗确认
     */
    private String mStringShow_pay_confirm;

    /**
     * 激活配置
     */
    private String force_active ;


    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    /**
     * True from onStop until the next onResume; a menu intent in onNewIntent also clears it.
     */
    public boolean ismBooleanPageStop() {
        return mBooleanPageStop;
    }

    private boolean mBooleanPageStop;


    /**
     * Set by the login buttons in showLogin before a login starts, and exposed through
     * getiOnWxLoginOrBind.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;
    private IOnPaySuccess iOnPaySuccess;

    /**
     * 记录开屏广告是否已经完成
     */
    private boolean mBooleanAdComplete;

    /**
     * Shared by all four tab tap targets; every tap goes through onPageViewClick.
     */
    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Time in milliseconds of the back press that last showed the exit hint; compared in
     * onKeyDown.
     */
    private long exitTime;

    /**
     * Tab fragments in display order; getPagePosition and isSelectedPage index into this list.
     */
    private List<Fragment> mFragments=new ArrayList<>();

    /**
     * Splash ad height: screen height plus status bar height, e.g. 2160 + 80 = 2240 px.
     */
    private int mIntKpAdHeight;

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    private int mIntScreenHeight;

    private int mIntScreenWidth;

    public boolean isCanVercheck() {
        return canVercheck;
    }

    /**
     * Becomes true in hideSpalshAd right before versionCheck runs; other code reads it through
     * isCanVercheck.
     */
    private boolean canVercheck;

    /**
     * Set when loadUser succeeds; the login callbacks use it to choose between retrying loadUser
     * and just refreshing the screen.
     */
    private boolean mBoolenLoadSuccess;

    /**
     * One-shot listener for the gushi_file check: each finishing path of checkAllGuShi calls it at
     * most once and then clears it.
     */
    private IOnGuShiCheckNewVersion onGuShiCheckNewVersion;

    /**
     * Epoch seconds when the app last went to the background; 0 means no background period is
     * pending.
     */
    private long mLongAppBackgroundTime;

    /**
     * Seconds the app must stay in the background before returning reopens the splash screen;
     * taken from kp_cd_sec, and 0 turns the feature off.
     */
    private long mLongSplashCdSec;

    /**
     * Only lays out the screen and calls initView; the rest of startup runs from the callbacks
     * initView triggers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initView();

    }

    /**
     * Reapplies hidden system UI and the translucent, dark-text status bar on every resume; the
     * login callbacks also call onResume directly to reapply this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mBooleanPageStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBooleanPageStop = true;
    }

    @Override
    protected void onDestroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }


    /**
     * Reads screen metrics, updates launch bookkeeping, binds views, creates the tab fragments,
     * then either shows the privacy agreement view or goes straight to doAfterYinsi; nothing
     * network-related starts before consent.
     */
    private void initView() {

        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        // Example: a 2160 px screen height plus an 80 px status bar gives a 2240 px splash ad
        // height.
        mIntKpAdHeight = (ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this));


        // Clears the stored new-version value on every launch.
        SharedPreferencesUtil.getInstance(this).setNewVerison("");

        String firstin = SharedPreferencesUtil.getInstance(this).getFirstInTime();
        // The first-run time is written only when none is stored, so it keeps the very first
        // launch time.
        if (TextUtils.isEmpty(firstin)) {
            SharedPreferencesUtil.getInstance(this).setFirstInTime("" + System.currentTimeMillis());
        }

        // Launch counter is incremented once per creation of this activity.
        int times = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        SharedPreferencesUtil.getInstance(this).setLaunchTimes((times + 1));

        mFrameLayoutSplashAdContainer = (FrameLayout) findViewById(R.id.splash_container);
        mLinearSplash = (LinearLayout) findViewById(R.id.ll_splashad);
        // The splash layer covers the screen from here until hideSpalshAd fades it out.
        mLinearSplash.setVisibility(View.VISIBLE);

        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);

        mEasyNatigationBar = (EasyNavigationBar) findViewById(R.id.navigationBar);

        mImageIndex = (ImageView) findViewById(R.id.iv_menu_index);
        mImageFHB = (ImageView) findViewById(R.id.iv_menu_fhb);
        mImageFHK = (ImageView) findViewById(R.id.iv_menu_fhk);
        mImageMine = (ImageView) findViewById(R.id.iv_menu_mine);

        mTextIndex = (TextView) findViewById(R.id.tv_menu_index);
        mTextFHB = (TextView) findViewById(R.id.tv_menu_fhb);
        mTextFHK = (TextView) findViewById(R.id.tv_menu_fhk);
        mTextMine = (TextView) findViewById(R.id.tv_menu_mine);

        mRelativeIndex = (RelativeLayout) findViewById(R.id.rl_menu_index);
        mRelativeFHB = (RelativeLayout) findViewById(R.id.rl_menu_fhb);
        mRelativeFHK = (RelativeLayout) findViewById(R.id.rl_menu_fhk);
        mRelativeMine = (RelativeLayout) findViewById(R.id.rl_menu_mine);

        mFragmentIndex = new FragmentIndex();
        mFragmentFHB = new FragmentFeiHuaBang();
        mFragmentFHK = new FragmentFeiHuaKu();
        mFragmentMine = new FragmentMine();

        /**
         * 底部菜单框架准备
         */
        mFragments.add(mFragmentIndex);
        // This insertion order defines tab indexes: 0 index, 1 FHB, 2 FHK, 3 mine.
        mFragments.add(mFragmentFHB);
        mFragments.add(mFragmentFHK);
        mFragments.add(mFragmentMine);

        // When the agreement has not been shown yet, startup waits on the privacy view; only an
        // agree choice leads to doAfterYinsi.
        boolean showYinSi = SharedPreferencesUtil.getInstance(IndexActivity.this).getHasShowysxy();
        if(!showYinSi) {
            YinSiXieYiFirstinView csjTTAdView = new YinSiXieYiFirstinView(IndexActivity.this);
            csjTTAdView.setiOnBtnClick(new IOnBtnClick() {
                @Override
                public void onClick(Object... objects) {
                    // objects[0] is the chosen button: 0 agrees and continues startup, 1 declines
                    // and opens a second dialog.
                    int posi = (int) objects[0];
                    if (posi == 0) {
                        //同意了隐私政策 继续原设定
                        doAfterYinsi();
                    } else if (1 == posi) {
                        // A decline here leads to a third dialog; declining there too leaves
                        // startup stopped behind the splash layer with no further action.
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(IndexActivity.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... objects) {
                                int posi = (int) objects[0];
                                if (posi == 0) {
                                    //同意了隐私政策 继续原设定
                                    doAfterYinsi();
                                } else if (1 == posi) {
                                    //拒绝隐私政策 继续
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(IndexActivity.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... objects) {
                                            int posi = (int) objects[0];
                                            if (posi == 0) {
                                                //同意了隐私政策 继续原设定
                                                doAfterYinsi();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
            });
            // Shows the privacy view as a floating overlay above the splash layer.
            FloatShowManager.getInstance().ShowFC(IndexActivity.this, csjTTAdView);
        }else{
            // Agreement already recorded, so startup continues at once.
            doAfterYinsi();
        }

    }

    /**
     * Post-consent startup: stores ANDROID_ID, initializes the ad SDKs, then requests the app
     * config, in that order.
     */
    private void doAfterYinsi(){

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Saved before the ad SDKs initialize, so later code reading the stored ID finds it.
        SharedPreferencesUtil.getInstance(this).setAnZhuoid(androidId);

        AdAndOcpcInitUtil.initAdSdks(this);

        getAppConfig();
    }

    /**
     * Returns the first tracking point whose URL-decoded tjpath equals path, skipping entries
     * without tjid or tjpath; returns null when the list is empty, path is empty or no activity is
     * on top.
     */
    public TjPointBean getTjPointBnea(String path) {

        if (mListTjBeans != null && mListTjBeans.size() > 0 && !TextUtils.isEmpty(path)) {

            Activity activity = AppManager.getInstance().getTopActivity();
            if (activity == null) {
                return null;
            }
            // getSimpleName is empty for anonymous classes, so a lookup made while such an
            // activity is on top returns null.
            if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
                return null;
            }

            for (TjPointBean tjPointBean : mListTjBeans) {

                String tjid = tjPointBean.getTjid();

                String tjpath = tjPointBean.getTjpath();

                if (TextUtils.isEmpty(tjid)) {
                    continue;
                }

                if (TextUtils.isEmpty(tjpath)) {
                    continue;
                }

                // tjpath is stored URL-encoded, so it is decoded before comparing; e.g. a tjpath
                // of "a%2Fb" matches the path "a/b".
                if (path.equals(URLDecoder.decode(tjpath))) {
                    return tjPointBean;
                }
            }

        }

        return null;
    }

    /**
     * Returns the first lock point whose scene equals name exactly, or null for an empty name, a
     * missing list or no match.
     */
    public LockPointBean getUnLockBean(String name) {

        if (!TextUtils.isEmpty(name) && mListLockBeans != null && mListLockBeans.size() > 0) {

            for (LockPointBean lockPointBean : mListLockBeans) {
                if (name.equals(lockPointBean.getScene())) {
                    return lockPointBean;
                }
            }

        }

        return null;
    }

    /**
     * Fetches the app config, stores the raw JSON, and on status 0 updates ad slot settings, ad
     * code IDs and the splash cooldown, then starts the splash ad and the OAID lookup. Every path
     * that does not reach the status-0 branch hides the splash and calls loadUser directly.
     */
    private void getAppConfig() {

        // Cleared before the request so that a failed or empty response leaves no earlier config
        // stored.
        SharedPreferencesUtil.getInstance(this).setAppConfig("");

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAppConfig");
        String headUrl = "https://app.server.example//webservice/config/appConfig.ashx";
        // Network failure uses the same fallback as an empty or bad response: hide the splash and
        // go on to log in.
        HttpUtil.getInstance().postFormRequest(this, headUrl, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    hideSpalshAd();
                    loadUser();
                    return;
                }
                // The raw response is stored before parsing, so it is saved even when the status
                // is not 0.
                SharedPreferencesUtil.getInstance(IndexActivity.this).setAppConfig(result);

                StartAppConfigBean bean = mGson.fromJson(result, StartAppConfigBean.class);
                if (bean == null) {
                    hideSpalshAd();
                    loadUser();
                    return;
                }

                int status = bean.getStatus();
                // Only status 0 applies the config; any other status hides the splash and calls
                // loadUser without ad setup.
                if (status == 0) {

                    String aw_plat_cfg = bean.getAw_plat_cfg();
                    String kp_plat_cfg = bean.getKp_plat_cfg();
                    String qp_plat_cfg = bean.getQp_plat_cfg();
                    String cp_plat_cfg = bean.getCp_plat_cfg();
                    String csj_aw_codeid = bean.getCsj_aw_codeid();
                    String csj_kp_codeid = bean.getCsj_kp_codeid();
                    String csj_qp_codeid = bean.getCsj_qp_codeid();
                    String csj_cp_codeid = bean.getCsj_cp_codeid();
                    String gdt_aw_codeid = bean.getGdt_aw_codeid();
                    String gdt_kp_codeid = bean.getGdt_kp_codeid();
                    String gdt_qp_codeid = bean.getGdt_qp_codeid();
                    String gdt_cp_codeid = bean.getGdt_cp_codeid();
                    String csj_xxl_codeid = bean.getCsj_xxl_codeid();

                    // Kept for startMainPage, where "1" is one of the conditions for showing the
                    // activation banner.
                    force_active = bean.getForce_active();

                    mStringShow_pay_confirm = bean.getShow_pay_confirm();
                    mListTjBeans = bean.getTj_points();
                    mListLockBeans = bean.getLocked_points();
                    mStringShareInfo = bean.getShare_text();

                    /**
                     * 信息流广告
                     */
                    if (TextUtils.isEmpty(csj_xxl_codeid)) {
                        // A missing feed ad ID is stored as an empty string.
                        csj_xxl_codeid = "";
                    }
                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setCsjXxlId(csj_xxl_codeid);

                    // The cooldown is read before the observer is added, so onAppForeground never
                    // sees an observer without a cooldown value from this config.
                    mLongSplashCdSec = bean.getKp_cd_sec();
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(IndexActivity.this);

                    // The aw, kp, qp and cp blocks all follow one pattern: URL-decode the slot's
                    // JSON array, keep the entries with a known plat, compare the result with the
                    // copy saved last time, and only on a change rebuild that slot's entries in
                    // the shared play-detail list.
                    if(!TextUtils.isEmpty(aw_plat_cfg)){
                        //将配置项转 ShowBean 存起来
                        JSONArray jay = new JSONArray(URLDecoder.decode(aw_plat_cfg));

                        JSONArray jayNew=new JSONArray();

                        for (int k = 0; k < jay.length(); k++) {
                            JSONObject jj = jay.getJSONObject(k);
                            String plat = "";
                            if (jj.has("plat")) {
                                plat = jj.getString("plat");
                            }

                            // For this slot a csj entry is stored as gdt; the check below still
                            // tests the original plat, so csj entries are kept, not dropped.
                            if("csj".equals(plat)){
                                jj.put("plat","gdt");
                            }

                            if ("csj".equals(plat) || "gdt".equals(plat) || "lz".equals(plat)) {
                                jayNew.put(jj);
                            }

                        }



                        // Example: [{"plat":"csj","cnt":2},{"plat":"x","cnt":1}] becomes
                        // [{"plat":"gdt","cnt":2}].
                        String KpJlConfigReleasr = jayNew.toString();

                        String KpJlConfigReleasrOld = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowJlConfigRelease();
                        // The play-detail list is rebuilt only when the filtered config differs
                        // from the saved copy, so unchanged config keeps the existing play counts.
                        if (TextUtils.isEmpty(KpJlConfigReleasrOld) || !KpJlConfigReleasrOld.equals(KpJlConfigReleasr)) {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowJlConfigRelease(KpJlConfigReleasr);

                            /**
                             * 广告play和点击数据
                             */
                            AdPlayDetailBean adPlayDetailBean = null;
                            List<AdPlayDetailBean> mListAdPlayDetailBeans = null;
                            // One JSON list holds the entries of all ad slot types, so each block
                            // edits only its own type and writes the whole list back.
                            String mStringKpAdShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            if (!TextUtils.isEmpty(mStringKpAdShowConfig)) {
                                mListAdPlayDetailBeans = mGson.fromJson(mStringKpAdShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                mListAdPlayDetailBeans = new ArrayList<>();
                            }


                            // Drops every existing jl entry; k-- keeps the index on the element
                            // that shifted into the removed slot.
                            if (mListAdPlayDetailBeans != null && mListAdPlayDetailBeans.size() > 0) {
                                for (int k = 0; k < mListAdPlayDetailBeans.size(); k++) {
                                    AdPlayDetailBean adPlayBean = mListAdPlayDetailBeans.get(k);
                                    if (adPlayBean == null){
                                        continue;
                                    }
                                    if("jl".equals(adPlayBean.getType())){
                                        mListAdPlayDetailBeans.remove(k);
                                        k--;
                                    }
                                }
                            }

                            // The new entries come from the decoded raw config, not the filtered
                            // copy, so an entry with an unknown plat is skipped by the continue
                            // below.
                            if(!TextUtils.isEmpty(aw_plat_cfg)){
                                aw_plat_cfg = URLDecoder.decode(aw_plat_cfg);

                                JSONArray mJAyKpCfg = new JSONArray(aw_plat_cfg);

                                for (int k = 0; k < mJAyKpCfg.length(); k++) {

                                    JSONObject jj = mJAyKpCfg.getJSONObject(k);

                                    if (jj == null) {
                                        continue;
                                    }

                                    String plat = "";
                                    if (jj.has("plat")) {
                                        plat = jj.getString("plat");
                                    }

                                    // A missing cnt gives a target play count of 0.
                                    int cnt = 0;
                                    if (jj.has("cnt")) {
                                        cnt = jj.getInt("cnt");
                                    }


                                    // Each entry starts with zero plays and orientation 1; the
                                    // target count comes from cnt.
                                    adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("jl");
                                    adPlayDetailBean.setOritation(1);

                                    // Both csj and gdt map to plat_gdt and lz maps to plat_lz;
                                    // e.g. {"plat":"csj","cnt":2} becomes a jl entry with plat_gdt
                                    // and target 2.
                                    if ("gdt".equals(plat) || "csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {
                                        continue;
                                    }

                                    mListAdPlayDetailBeans.add(adPlayDetailBean);
                                }
                            }





                            // Writes the whole list back, including the entries of other slot
                            // types left untouched above.
                            String KpConfigAdShowBeanJson = mGson.toJson(mListAdPlayDetailBeans);

                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(KpConfigAdShowBeanJson);
                        }

                    }

                    // Same steps as the aw block, but for kp entries, whose saved copy is compared
                    // with the stored kp release.
                    if(!TextUtils.isEmpty(kp_plat_cfg)){
                        //将配置项转 ShowBean 存起来
                        JSONArray jay = new JSONArray(URLDecoder.decode(kp_plat_cfg));

                        JSONArray jayNew=new JSONArray();

                        for (int k = 0; k < jay.length(); k++) {
                            JSONObject jj = jay.getJSONObject(k);
                            String plat = "";
                            if (jj.has("plat")) {
                                plat = jj.getString("plat");
                            }
                            // As in the aw block, csj is stored as gdt while the plat check below
                            // still uses the original value.
                            if("csj".equals(plat)){
                                jj.put("plat","gdt");
                            }
                            if ("csj".equals(plat) || "gdt".equals(plat) || "lz".equals(plat)) {
                                jayNew.put(jj);
                            }


                        }



                        String KpConfigReleasr = jayNew.toString();

                        String KpConfigReleasrOld = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowKpConfigRelease();
                        if (TextUtils.isEmpty(KpConfigReleasrOld) || !KpConfigReleasrOld.equals(KpConfigReleasr)) {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowKpConfigRelease(KpConfigReleasr);

                            /**
                             * 广告play和点击数据
                             */
                            AdPlayDetailBean adPlayDetailBean = null;
                            List<AdPlayDetailBean> mListAdPlayDetailBeans = null;
                            String mStringKpAdShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            if (!TextUtils.isEmpty(mStringKpAdShowConfig)) {
                                mListAdPlayDetailBeans = mGson.fromJson(mStringKpAdShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                mListAdPlayDetailBeans = new ArrayList<>();
                            }


                            if (mListAdPlayDetailBeans != null && mListAdPlayDetailBeans.size() > 0) {
                                for (int k = 0; k < mListAdPlayDetailBeans.size(); k++) {
                                    AdPlayDetailBean adPlayBean = mListAdPlayDetailBeans.get(k);
                                    if (adPlayBean == null){
                                        continue;
                                    }
                                    // Removes only kp entries, leaving the entries of the other
                                    // slot types in place.
                                    if("kp".equals(adPlayBean.getType())){
                                        mListAdPlayDetailBeans.remove(k);
                                        k--;
                                    }
                                }
                            }

                            if(!TextUtils.isEmpty(kp_plat_cfg)){
                                kp_plat_cfg = URLDecoder.decode(kp_plat_cfg);

                                JSONArray mJAyKpCfg = new JSONArray(kp_plat_cfg);

                                for (int k = 0; k < mJAyKpCfg.length(); k++) {

                                    JSONObject jj = mJAyKpCfg.getJSONObject(k);

                                    if (jj == null) {
                                        continue;
                                    }

                                    String plat = "";
                                    if (jj.has("plat")) {
                                        plat = jj.getString("plat");
                                    }

                                    int cnt = 0;
                                    if (jj.has("cnt")) {
                                        cnt = jj.getInt("cnt");
                                    }


                                    adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("kp");
                                    adPlayDetailBean.setOritation(1);

                                    // kp entries map csj and gdt to plat_gdt and lz to plat_lz;
                                    // anything else is skipped.
                                    if ("gdt".equals(plat) || "csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {
                                        continue;
                                    }

                                    mListAdPlayDetailBeans.add(adPlayDetailBean);
                                }
                            }





                            String KpConfigAdShowBeanJson = mGson.toJson(mListAdPlayDetailBeans);

                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(KpConfigAdShowBeanJson);
                        }

                    }

                    //将配置项转 ShowBean 存起来
                    if(!TextUtils.isEmpty(qp_plat_cfg)){
                        // qp follows the same steps, except that csj is not rewritten to gdt in
                        // the saved copy.
                        JSONArray jay = new JSONArray(URLDecoder.decode(qp_plat_cfg));

                        JSONArray jayNew=new JSONArray();

                        for (int k = 0; k < jay.length(); k++) {
                            JSONObject jj = jay.getJSONObject(k);
                            String plat = "";
                            if (jj.has("plat")) {
                                plat = jj.getString("plat");
                            }
                            if ("csj".equals(plat) || "gdt".equals(plat) || "lz".equals(plat)) {
                                jayNew.put(jj);
                            }


                        }



                        String KpConfigReleasr = jayNew.toString();

                        String KpConfigReleasrOld = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowQpConfigRelease();
                        if (TextUtils.isEmpty(KpConfigReleasrOld) || !KpConfigReleasrOld.equals(KpConfigReleasr)) {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowQpConfigRelease(KpConfigReleasr);

                            /**
                             * 广告play和点击数据
                             */
                            AdPlayDetailBean adPlayDetailBean = null;
                            List<AdPlayDetailBean> mListAdPlayDetailBeans = null;
                            String mStringKpAdShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            if (!TextUtils.isEmpty(mStringKpAdShowConfig)) {
                                mListAdPlayDetailBeans = mGson.fromJson(mStringKpAdShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                mListAdPlayDetailBeans = new ArrayList<>();
                            }


                            if (mListAdPlayDetailBeans != null && mListAdPlayDetailBeans.size() > 0) {
                                for (int k = 0; k < mListAdPlayDetailBeans.size(); k++) {
                                    AdPlayDetailBean adPlayBean = mListAdPlayDetailBeans.get(k);
                                    if (adPlayBean == null){
                                        continue;
                                    }
                                    if("qp".equals(adPlayBean.getType())){
                                        mListAdPlayDetailBeans.remove(k);
                                        k--;
                                    }
                                }
                            }

                            if(!TextUtils.isEmpty(qp_plat_cfg)){
                                qp_plat_cfg = URLDecoder.decode(qp_plat_cfg);

                                JSONArray mJAyKpCfg = new JSONArray(qp_plat_cfg);

                                for (int k = 0; k < mJAyKpCfg.length(); k++) {

                                    JSONObject jj = mJAyKpCfg.getJSONObject(k);

                                    if (jj == null) {
                                        continue;
                                    }

                                    String plat = "";
                                    if (jj.has("plat")) {
                                        plat = jj.getString("plat");
                                    }

                                    int cnt = 0;
                                    if (jj.has("cnt")) {
                                        cnt = jj.getInt("cnt");
                                    }


                                    adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("qp");
                                    adPlayDetailBean.setOritation(1);

                                    // Unlike aw and kp, qp keeps csj as plat_csj; e.g.
                                    // {"plat":"csj","cnt":3} becomes a qp entry with plat_csj and
                                    // target 3.
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {
                                        continue;
                                    }

                                    mListAdPlayDetailBeans.add(adPlayDetailBean);
                                }
                            }




                            String configAdShowBeanJson = mGson.toJson(mListAdPlayDetailBeans);

                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(configAdShowBeanJson);
                        }

                    }


                    //将配置项转 ShowBean 存起来
                    String KpConfigReleasrOld = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowCpConfigRelease();
                    // cp is compared as the raw string with no filtering, and runs even when
                    // cp_plat_cfg is empty: then old cp entries are removed and none added,
                    // provided a saved copy existed.
                    if (TextUtils.isEmpty(KpConfigReleasrOld) || !KpConfigReleasrOld.equals(cp_plat_cfg)) {
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowCpConfigRelease(cp_plat_cfg);

                        /**
                         * 广告play和点击数据
                         */
                        AdPlayDetailBean adPlayDetailBean = null;
                        List<AdPlayDetailBean> mListAdPlayDetailBeans = null;
                        String mStringKpAdShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                        if (!TextUtils.isEmpty(mStringKpAdShowConfig)) {
                            mListAdPlayDetailBeans = mGson.fromJson(mStringKpAdShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            mListAdPlayDetailBeans = new ArrayList<>();
                        }


                        if (mListAdPlayDetailBeans != null && mListAdPlayDetailBeans.size() > 0) {
                            for (int k = 0; k < mListAdPlayDetailBeans.size(); k++) {
                                AdPlayDetailBean adPlayBean = mListAdPlayDetailBeans.get(k);
                                if (adPlayBean == null){
                                    continue;
                                }
                                // Removes only the cp entries.
                                if("cp".equals(adPlayBean.getType())){
                                    mListAdPlayDetailBeans.remove(k);
                                    k--;
                                }
                            }
                        }

                        if(!TextUtils.isEmpty(cp_plat_cfg)){
                            cp_plat_cfg = URLDecoder.decode(cp_plat_cfg);

                            JSONArray mJAyKpCfg = new JSONArray(cp_plat_cfg);

                            for (int k = 0; k < mJAyKpCfg.length(); k++) {

                                JSONObject jj = mJAyKpCfg.getJSONObject(k);

                                if (jj == null) {
                                    continue;
                                }

                                String plat = "";
                                if (jj.has("plat")) {
                                    plat = jj.getString("plat");
                                }

                                int cnt = 0;
                                if (jj.has("cnt")) {
                                    cnt = jj.getInt("cnt");
                                }


                                adPlayDetailBean = new AdPlayDetailBean();
                                adPlayDetailBean.setTargetPlayCount(cnt);
                                adPlayDetailBean.setHasPlayCount(0);
                                adPlayDetailBean.setType("cp");
                                adPlayDetailBean.setOritation(1);

                                // cp accepts only csj and gdt; an lz entry is skipped here, unlike
                                // the other slots.
                                if ("csj".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_csj");
                                } else if ("gdt".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_gdt");
                                } else {
                                    continue;
                                }

                                mListAdPlayDetailBeans.add(adPlayDetailBean);
                            }
                        }




                        String configAdShowJson = mGson.toJson(mListAdPlayDetailBeans);

                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(configAdShowJson);
                    }


                    /**
                     * 存储广告id
                     */
                    String codeIds = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowIds();
                    // Change check for the ad code IDs: the eight IDs are concatenated and
                    // compared with the stored value, and on a difference an Adids object holding
                    // them is saved as JSON.
                    String newCodeIds = csj_aw_codeid + csj_kp_codeid + gdt_aw_codeid + gdt_kp_codeid + csj_qp_codeid+ csj_cp_codeid+ gdt_qp_codeid + gdt_cp_codeid;
                    if (TextUtils.isEmpty(codeIds) || !codeIds.equals(newCodeIds)) {
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(newCodeIds);
                        Adids adids = new Adids();
                        adids.setCsj_aw_codeid(csj_aw_codeid);
                        adids.setCsj_kp_codeid(csj_kp_codeid);
                        adids.setGdt_aw_codeid(gdt_aw_codeid);
                        adids.setGdt_kp_codeid(gdt_kp_codeid);
                        adids.setCsj_qp_codeid(csj_qp_codeid);
                        adids.setCsj_cp_codeid(csj_cp_codeid);
                        adids.setGdt_qp_codeid(gdt_qp_codeid);
                        adids.setGdt_cp_codeid(gdt_cp_codeid);
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(mGson.toJson(adids));
                    }

                    // A splash ad plays only when the user cannot use VIP and the decoded kp
                    // config is a non-empty array; otherwise the splash hides after 500 ms.
                    if(!UserAccountUtil.canUseVip(IndexActivity.this) && !TextUtils.isEmpty(kp_plat_cfg) && new JSONArray(URLDecoder.decode(kp_plat_cfg)).length()>0){
                        AdPlayUtil.getInstance(IndexActivity.this).playKpAd(IndexActivity.this, mFrameLayoutSplashAdContainer, mIntScreenWidth,mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playShow(AdShowBean adShowBean) {

                            }

                            @Override
                            public void playSuccess(AdSuccessBean adSuccessBean) {
                                // Success and failure both hide the splash; hideSpalshAd ignores
                                // every call after the first.
                                hideSpalshAd();
                                if(adSuccessBean != null){
                                    String code_id = adSuccessBean.getCodeid();
                                    String type = adSuccessBean.getType();
                                    int clickCnt = adSuccessBean.getClickCnt();
                                    // Reports the played splash ad under the action name kp1, with
                                    // its type, code ID and click count.
                                    GameActionUpLoadUtil.submitAdAction(IndexActivity.this,"kp1",type,code_id,clickCnt);
                                }
                            }

                            @Override
                            public void playFailed(AdErrorBean adErrorBean) {
                                hideSpalshAd();
                            }

                        });
                    }else{
                        // Without an ad, the splash stays for 500 ms before fading out.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSpalshAd();
                            }
                        },500);

                    }

                    // Races the OAID lookup against a 1000 ms timer. Whichever finishes first
                    // calls loadUser; the timer sets mBooleanIsGetOaidTimeOut first so that a late
                    // OAID callback skips loadUser.
                    try {
                        Runnable runnable=new Runnable() {
                            @Override
                            public void run() {
                                mBooleanIsGetOaidTimeOut=true;
                                loadUser();
                            }
                        };
                        // Scheduled before the lookup starts, so a callback that arrives at once
                        // can still cancel it.
                        mHandler.postDelayed(runnable,1000);
                        DeviceID.getOAID(IndexActivity.this, new IGetter() {
                            @Override
                            public void onOAIDGetComplete(String result) {
                                // Cancels the timer, then saves a non-empty OAID before logging in
                                // so the login request can use it.
                                mHandler.removeCallbacks(runnable);
                                if(!TextUtils.isEmpty(result)){
                                    SharedPreferencesUtil.getInstance(IndexActivity.this).setOaid(result);
                                }
                                // Skipped when the timer has already fired and called loadUser.
                                if(!mBooleanIsGetOaidTimeOut){
                                    loadUser();
                                }
                            }

                            @Override
                            public void onOAIDGetError(Exception error) {
                                // An OAID error still leads to login, just without a stored OAID.
                                mHandler.removeCallbacks(runnable);
                                if(!mBooleanIsGetOaidTimeOut){
                                    loadUser();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If the lookup throws, login goes ahead at once; the timer may still be
                        // pending and call loadUser again later.
                        e.printStackTrace();
                        loadUser();
                    }

                }else{
                    hideSpalshAd();
                    loadUser();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                hideSpalshAd();
                loadUser();
            }
        });
    }

    /**
     * Set by the OAID timer; marks that loadUser has already run for this lookup.
     */
    private boolean mBooleanIsGetOaidTimeOut;

    /**
     * Records in seconds when the whole app moves to the background; onAppForeground compares
     * against it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground(){
        Log.e("test","LifecycleChecker onAppBackground ON_STOP");
        mLongAppBackgroundTime = System.currentTimeMillis()/1000;
    }

    /**
     * Reopens the splash screen after a long enough background period, except for users who can
     * use VIP. Example: background at 1000 s with a 30 s cooldown; returning at 1031 s passes 1031
     * >= 1030 and starts SplashActivity, while returning at 1020 s does not.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground(){
        if (UserAccountUtil.canUseVip(this)) {
            return;
        }
        Log.e("test","LifecycleChecker onAppForeground ON_START");
        long nowSec = System.currentTimeMillis()/1000;
        if(mLongAppBackgroundTime>0 && mLongSplashCdSec>0 ){
            if(nowSec >= (mLongAppBackgroundTime+ mLongSplashCdSec)){
                startActivity(new Intent(this, SplashActivity.class));
            }
            // Reset after every check, so each background period is counted only once.
            mLongAppBackgroundTime=0;
        }
    }

    /**
     * 隐藏开屏广告，可能来自广告播放回调/广告超时，该方法只会执行一次
     */
    private void hideSpalshAd() {
        // The splash ad callbacks, the 500 ms delay and the fallback paths can all reach this
        // method, so only the first call does anything.
        if (mBooleanAdComplete) {
            return;// 避免该方法被调用多次
        }
        mBooleanAdComplete = true;

        // The layer stays visible during the fade-out and is set to GONE, with its ad views
        // removed, only when the animation ends.
        Animation splashout = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        splashout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                mFrameLayoutSplashAdContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLinearSplash.startAnimation(splashout);

        /**
         * 版本检测
         */
        canVercheck = true;
        // Runs only after the splash is dismissed, with canVercheck already true for code that
        // checks isCanVercheck.
        versionCheck();

    }

    /**
     * Logs in automatically when a user ID and token are stored, otherwise registers a new user;
     * on status 0 it stores the account and builds the main page. Empty or unparseable results do
     * nothing, leaving the app behind the splash until another loadUser call.
     */
    private void loadUser() {

        String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        String token = SharedPreferencesUtil.getInstance(this).getToken();
        String headUrl;
        // Both values must be non-empty to use auto-login; a stored user ID without a token goes
        // to registration.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token)) {
            headUrl = "https://app.server.example//webservice/base/AutoLogin.ashx";
        } else {
            headUrl = "https://app.server.example//webservice/base/UserReg.ashx";
        }

        // Sends no form parameters; what the server needs is left to HttpUtil.
        HttpUtil.getInstance().postFormRequest(this, headUrl, null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserAccountBean bean = mGson.fromJson(result, UserAccountBean.class);
                if (bean == null) {
                    return;
                }
                int status = bean.getStatus();
                if (status == 0) {
                    String regid = bean.getUserid();
                    String token = bean.getToken();
                    // An empty user ID from the server keeps the stored one, while the token is
                    // overwritten even when empty.
                    if (!TextUtils.isEmpty(regid)) {
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setUserid(regid);
                    }
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setToken(token);

                    // The flag is set before the tabs are built, so a later login callback
                    // refreshes instead of calling loadUser again; scene config and the gushi_file
                    // check start only after the tabs exist.
                    mBoolenLoadSuccess = true;
                    startMainPage();
                    getAllSceneConfig();
                    checkAllGuShi();
                } else {
                    // A non-zero status is passed to RequestFailStausUtil, and the main page is
                    // not built.
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure only shows a toast; nothing retries the login here.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    /**
     * Registers a one-shot listener; checkAllGuShi clears it after calling it once.
     */
    public void setOnGuShiCheckNewVersion(IOnGuShiCheckNewVersion onGuShiCheckNewVersion) {
        this.onGuShiCheckNewVersion = onGuShiCheckNewVersion;
    }


    /**
     * Asks the server for the gushi_file data newer than the local version. The in-progress flag
     * is set first and every finishing path clears it and notifies the listener once: success when
     * the file is saved or nothing new came back, failure otherwise.
     */
    private void checkAllGuShi() {

        // Set before the request so other code can see a check is running; each callback path
        // below sets it back to false.
        SharedPreferencesUtil.getInstance(this).setIsCheckNewGuShi(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryFhlRjAllGs");
        String localv = SharedPreferencesUtil.getInstance(IndexActivity.this).getLoacalFileVersion("gushi_file");
        // Sends the local file version, so the server can return items only when a newer version
        // exists.
        params.put("lver", localv);
        String urhead = "https://app.server.example//miniapp/fhl/fhl.ashx";
        HttpUtil.getInstance().postFormRequest(this, urhead, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    if (onGuShiCheckNewVersion != null) {
                        onGuShiCheckNewVersion.newVerisonFailed();
                        onGuShiCheckNewVersion = null;
                    }
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);
                    return;
                }

                GuShiVersionBean guShiVersionBean = mGson.fromJson(result, GuShiVersionBean.class);
                int status = guShiVersionBean.getStatus();

                if (status == 0) {
                    List<GuShiItemsBean> items = guShiVersionBean.getItems();

                    // An empty items list means nothing new: it is reported as success without
                    // writing the file.
                    if (items != null && items.size() > 0) {
                        FileInputAndOutputUtil.getInstance().saveAsFile(IndexActivity.this, "gushi_file", mGson.toJson(items), new FileActionStatus() {
                            // The isAction callback is reported as a failure and leaves the stored
                            // version unchanged.
                            @Override
                            public void isAction() {
                                if (onGuShiCheckNewVersion != null) {
                                    onGuShiCheckNewVersion.newVerisonFailed();
                                    onGuShiCheckNewVersion = null;
                                }
                                SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);
                            }

                            @Override
                            public void onError() {
                                if (onGuShiCheckNewVersion != null) {
                                    onGuShiCheckNewVersion.newVerisonFailed();
                                    onGuShiCheckNewVersion = null;
                                }
                                SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);
                            }

                            @Override
                            public void onSuccess(String content) {

                                // The new server version is recorded only after the file write
                                // succeeds, so a failed write leaves the old version and the next
                                // check asks again.
                                SharedPreferencesUtil.getInstance(IndexActivity.this).setLoacalFileVersion("gushi_file", guShiVersionBean.getSver());
                                if (onGuShiCheckNewVersion != null) {
                                    onGuShiCheckNewVersion.newVerisonSuccess();
                                    onGuShiCheckNewVersion = null;
                                }
                                SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);


                            }
                        });
                    } else {

                        if (onGuShiCheckNewVersion != null) {
                            onGuShiCheckNewVersion.newVerisonSuccess();
                            onGuShiCheckNewVersion = null;
                        }
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);
                    }
                } else {
                    // A non-zero status counts as a failure and is also passed to
                    // RequestFailStausUtil.
                    if (onGuShiCheckNewVersion != null) {
                        onGuShiCheckNewVersion.newVerisonFailed();
                        onGuShiCheckNewVersion = null;
                    }
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure leaves the local file and version as they were.
                if (onGuShiCheckNewVersion != null) {
                    onGuShiCheckNewVersion.newVerisonFailed();
                    onGuShiCheckNewVersion = null;
                }
                SharedPreferencesUtil.getInstance(IndexActivity.this).setIsCheckNewGuShi(false);
            }
        });
    }

    /**
     * Two passes: find the bean for scene and read its parent_scene, then return the bean whose
     * scene equals that parent. Example: for scene "b" with parent "a", the bean for "a" is
     * returned; an unknown scene, an empty parent or a missing parent bean gives null.
     */
    public TiliBean getParentScene(String scene) {
        if (mListTiliBeans != null && mListTiliBeans.size() > 0) {
            if (!TextUtils.isEmpty(scene)) {
                String parent_scene = "";
                for (TiliBean tiliBean : mListTiliBeans) {
                    String sceneid = tiliBean.getScene();
                    if (scene.equals(sceneid)) {
                        parent_scene = tiliBean.getParent_scene();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(parent_scene)) {
                    for (TiliBean tiliBean : mListTiliBeans) {
                        String sceneid = tiliBean.getScene();
                        if (parent_scene.equals(sceneid)) {
                            return tiliBean;
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * Returns the first bean whose scene equals the argument, or null for an empty argument, no
     * data yet or no match.
     */
    public TiliBean getCurrentScene(String scene) {
        if (mListTiliBeans != null && mListTiliBeans.size() > 0) {
            if (!TextUtils.isEmpty(scene)) {

                for (TiliBean tiliBean : mListTiliBeans) {
                    String sceneid = tiliBean.getScene();
                    if (scene.equals(sceneid)) {
                      return tiliBean;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Loads the scene beans used by getParentScene and getCurrentScene; called from loadUser after
     * a successful login.
     */
    private void getAllSceneConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryScenesConfig");
        String headUrl = "https://app.server.example//webservice/config/sceneConfig.ashx";
        HttpUtil.getInstance().postFormRequest(this, headUrl, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // A response without a status field reads as -1, which takes the error-handling
                // branch.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);

                if (status == 0) {

                    JSONArray jay = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                    // An empty items array leaves any earlier list in place instead of clearing
                    // it.
                    if (jay == null || jay.length() <= 0) {
                        return;
                    }
                    mListTiliBeans = mGson.fromJson(jay.toString(), new TypeToken<List<TiliBean>>() {
                    }.getType());

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }

            }

            // Failure is ignored; the scene lookups keep returning null until a later load
            // succeeds.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Builds the four-tab bar from mFragments, wires the custom tab taps, and shows the activation
     * banner when its conditions hold.
     */
    private void startMainPage() {

        String[] mTabTitles = new String[4];
        int[] mTabNormalIcons = new int[4];
        int[] mTabSelectIcons = new int[4];

        mTabTitles[0] = "首页";
        mTabTitles[1] = "飞花榜";
        mTabTitles[2] = "令牌库";
        mTabTitles[3] = "我的";

        // Every normal and selected icon is the same resource; the visible highlighting comes from
        // the custom views that startMenuAnimator updates.
        mTabNormalIcons[0] = R.mipmap.toolbar_index_g;
        mTabNormalIcons[1] = R.mipmap.toolbar_index_g;
        mTabNormalIcons[2] = R.mipmap.toolbar_index_g;
        mTabNormalIcons[3] = R.mipmap.toolbar_index_g;

        mTabSelectIcons[0] = R.mipmap.toolbar_index_g;
        mTabSelectIcons[1] = R.mipmap.toolbar_index_g;
        mTabSelectIcons[2] = R.mipmap.toolbar_index_g;
        mTabSelectIcons[3] = R.mipmap.toolbar_index_g;

        // Swiping is off and tab switches are not animated, so tabs change only through selectTab
        // calls in this class.
        mEasyNatigationBar.titleItems(mTabTitles)
                .normalIconItems(mTabNormalIcons)
                .selectIconItems(mTabSelectIcons)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .setTabContentRule(-1)
                .tabTextSize(11)
                .iconSize(21)
                .setSelectIconSize(21)
                .setTabContentBottomMargin(5)
                .navigationHeight(ScreenUtils.getFitScreenSizeDp2Px(this, 55))
                .normalTextColor(Color.parseColor("#925f53"))
                .selectTextColor(Color.parseColor("#b99e86"))
                .canScroll(false)
                .smoothScroll(false)
                .fragmentList(mFragments)
                .lineColor(Color.parseColor("#00eeeeee"))
                .navigationBackground(0)
                .fragmentManager(getSupportFragmentManager())
                .build();

        mRelativeIndex.setOnClickListener(mClickListener);
        mRelativeFHB.setOnClickListener(mClickListener);
        mRelativeFHK.setOnClickListener(mClickListener);
        mRelativeMine.setOnClickListener(mClickListener);

        // The activation banner is shown only when the manifest meta-data LZ_CHANNEL_ID is 1, the
        // config force_active is "1" and activation is not yet recorded.
        boolean isshow = false;
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // getInt returns 0 when the key is missing, which hides the banner; a missing
            // meta-data bundle throws and the catch also hides it.
            int channelid = appInfo.metaData.getInt("LZ_CHANNEL_ID");
            if (1 == channelid) {
                if ("1".equals(force_active)) {
                    isshow = true;
                } else {
                    isshow = false;
                }
            } else {
                isshow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isshow = false;

        }
        FrameLayout mFrameJihuo = (FrameLayout) findViewById(R.id.fl_jihuo);
        ImageView ivJihuo = (ImageView) findViewById(R.id.iv_jihuo);
        // The banner image fills the screen width at a 750:446 ratio; e.g. width 1080 gives 1080 *
        // 446 / 750 = 642 px high after integer division.
        LayoutParamsUtil.setFrameLayoutParams(ivJihuo, mIntScreenWidth,
                mIntScreenWidth * 446 / 750, null);
        // A single tap records activation for good, so the banner never returns, even if the ad
        // below fails.
        if (!SharedPreferencesUtil.getInstance(IndexActivity.this).getJiHuoStatus() && isshow) {
            mFrameJihuo.setVisibility(View.VISIBLE);
            ivJihuo.setOnClickListener(new CustClickListener() {
                @Override
                protected void onViewClick(View v) {
                    mFrameJihuo.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setJiHuoStatus(true);

                    // Plays the jl ad after the tap; only a successful play is reported, under the
                    // action name jh.
                    AdPlayUtil.getInstance(IndexActivity.this).playJlAd(IndexActivity.this, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playShow(AdShowBean adShowBean) {

                        }

                        @Override
                        public void playSuccess(AdSuccessBean adSuccessBean) {
                            if(adSuccessBean != null){
                                String code_id = adSuccessBean.getCodeid();
                                String type = adSuccessBean.getType();
                                int clickCnt = adSuccessBean.getClickCnt();
                                GameActionUpLoadUtil.submitAdAction(IndexActivity.this,"jh",type,code_id,clickCnt);
                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean adErrorBean) {

                        }

                    });
                }
            });
        } else {
            mFrameJihuo.setVisibility(View.GONE);
        }
    }

    /**
     * Back press: the first press shows a hint and the second within 2000 ms finishes the
     * activity; either way the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10,000 ms and 11,500 ms give a difference of 1500, which is
            // within 2000, so the activity finishes.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches to the tapped tab when it is not already selected and updates the custom icons;
     * tapping the current tab does nothing.
     */
    private void onPageViewClick(View view) {
        // A repeated tap that mAntiShake catches is ignored.
        if (mAntiShake.check(view)) {
            return;
        }
        int viewid = view.getId();
        if (viewid == R.id.rl_menu_index) {
            int currPosition = mEasyNatigationBar.getCurrentPosition();
            int position = getPagePosition(FragmentIndex.class);
            // A position of -1 means the fragment is not in mFragments; both that case and the
            // current tab are skipped.
            if (position >= 0 && position != currPosition) {
                mEasyNatigationBar.selectTab(position, false);
                startMenuAnimator(position);
            }
        } else if (viewid == R.id.rl_menu_fhb) {
            int currPosition = mEasyNatigationBar.getCurrentPosition();
            int position = getPagePosition(FragmentFeiHuaBang.class);
            if (position >= 0 && position != currPosition) {
                mEasyNatigationBar.selectTab(position, false);
                startMenuAnimator(position);
            }
        } else if (viewid == R.id.rl_menu_fhk) {
            int currPosition = mEasyNatigationBar.getCurrentPosition();
            int position = getPagePosition(FragmentFeiHuaKu.class);
            if (position >= 0 && position != currPosition) {
                mEasyNatigationBar.selectTab(position, false);
                startMenuAnimator(position);
            }
        } else if (viewid == R.id.rl_menu_mine) {
            int currPosition = mEasyNatigationBar.getCurrentPosition();
            int position = getPagePosition(FragmentMine.class);
            if (position >= 0 && position != currPosition) {
                mEasyNatigationBar.selectTab(position, false);
                startMenuAnimator(position);
            }
        }
    }

    /**
     * True when the fragment shown in the bar's ViewPager is exactly of class cls; subclasses do
     * not match, and it returns false before startMainPage has set up the pager.
     */
    public boolean isSelectedPage(Class<?> cls) {
        if (mEasyNatigationBar != null && cls != null) {
            ViewPager container = mEasyNatigationBar.getViewPager();
            if (container == null) {
                return false;
            }
            int currentItem = container.getCurrentItem();

            // Guards against a pager index beyond the fragment list.
            if (currentItem >= mFragments.size()) {
                return false;
            }

            Fragment fragment = mFragments.get(currentItem);
            if (fragment == null) {
                return false;
            }
            if (cls.equals(fragment.getClass())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Handles intents sent back to this running activity through the "type" extra: "login" opens
     * the login overlay and "menu" switches to the tab named by the tabid extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String actionType = intent.getStringExtra("type");
        if ("login".equals(actionType)) {
            showLogin();
        }else if ("menu".equals(actionType)) {
            // Cleared here as well as in onResume, so code that checks ismBooleanPageStop while
            // the tab switch runs sees the page as active.
            mBooleanPageStop = false;
            String tabid = intent.getStringExtra("tabid");
            String tagid= intent.getStringExtra("tagid");
            toMenuPage(tabid,tagid);
            return;

        }

    }


    /**
     * Shows the login overlay and binds its controls: an agreement checkbox, links to the bundled
     * privacy and user-agreement pages, WeChat app login and QR login. Both login buttons need the
     * checkbox ticked first.
     */
    private void showLogin() {

        final FrameLayout flWxloginPage = (FrameLayout) findViewById(R.id.fl_wx_login_page);
        // Returns when the overlay is already visible, so listeners are not bound again and the
        // checkbox is not reset.
        if (flWxloginPage.getVisibility() == View.VISIBLE) {
            return;
        }

        flWxloginPage.setVisibility(View.VISIBLE);
        final ImageView ivCheck = (ImageView) findViewById(R.id.iv_check_box_login);
        ivCheck.setImageResource(R.mipmap.float_login_unselect);
        // The tag mirrors the checkbox state for the login buttons, which read it with a boolean
        // cast; setting false here means the tag is never null when read.
        ivCheck.setTag(false);
        ivCheck.setOnClickListener(new CustClickListener() {

            // Checkbox state lives in this listener field; each new showing of the overlay binds a
            // fresh listener that starts unticked.
            boolean check;

            @Override
            protected void onViewClick(View v) {
                if (check) {
                    ivCheck.setImageResource(R.mipmap.float_login_unselect);
                } else {
                    ivCheck.setImageResource(R.mipmap.float_login_selected);
                }
                check = !check;
                ivCheck.setTag(check);
            }
        });

        TextView tvYinSi = (TextView) findViewById(R.id.tv_yinsi_login);
        tvYinSi.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        TextView tvXieyi = (TextView) findViewById(R.id.tv_xieyi_login);
        tvXieyi.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tvWxLogin = (TextView) findViewById(R.id.tv_login_index);
        tvWxLogin.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Blocks login until the user agrees to the user agreement and privacy policy.
                boolean isCheck = (boolean) ivCheck.getTag();
                if (!isCheck) {
                    ToastUtils.showShortToast(IndexActivity.this, "请先勾选同意用户协议与隐私政策");
                    return;
                }

                // Checks the WeChat package before registering the callback, so nothing is set up
                // when the app is missing.
                boolean isWxInstall = ApkFile.isAPKinstall(IndexActivity.this, "com.tencent.mm");
                if (!isWxInstall) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }
                // Registered before the auth request is sent. When the login completes, the
                // overlay closes, and either login is retried (the first loadUser never succeeded)
                // or the screen and index fragment are refreshed.
                setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {

                        flWxloginPage.setVisibility(View.GONE);
                        if (!mBoolenLoadSuccess) {
                            loadUser();
                        } else {
                            onResume();
                            if (mFragmentIndex != null) {
                                mFragmentIndex.onPageResume();
                            }
                        }
                    }
                });

                /**
                 * 微信
                 */

                IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(IndexActivity.this, "YOUR_WX_APP_ID", false);
                // The API is registered before isWXAppInstalled and sendReq are used.
                mWeixinAPI.registerApp("YOUR_WX_APP_ID");
                if (!mWeixinAPI.isWXAppInstalled()) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }

                // Requests a WeChat authorization with the snsapi_userinfo scope and a fixed state
                // value.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                mWeixinAPI.sendReq(req);
            }
        });

        // QR login registers the same completion callback, then opens WxQrLoginActivity.
        findViewById(R.id.tv_login_index_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = (boolean) ivCheck.getTag();
                if (!isCheck) {
                    ToastUtils.showShortToast(IndexActivity.this, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        flWxloginPage.setVisibility(View.GONE);
                        if (!mBoolenLoadSuccess) {
                            loadUser();
                        } else {
                            onResume();
                            if (mFragmentIndex != null) {
                                mFragmentIndex.onPageResume();
                            }
                        }
                    }
                });
                Intent intent = new Intent(IndexActivity.this, WxQrLoginActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * True while the login overlay is showing.
     */
    public boolean isShowLogin() {
        final FrameLayout flWxloginPage = (FrameLayout) findViewById(R.id.fl_wx_login_page);
        if (flWxloginPage.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }


    /**
     * Maps a tabid constant to its fragment's position and switches to it when it differs from the
     * current tab. For the FHK tab a non-empty tagid must be a decimal integer, since it goes
     * through Integer.parseInt to set the fragment's page to select.
     */
    private void toMenuPage(String tabid,String tagid) {


        if (!TextUtils.isEmpty(tabid) && mEasyNatigationBar!=null) {
            int position = -1;
            if (MENU_INDEX.equals(tabid)) {
                position = getPagePosition(FragmentIndex.class);
            } else if (MENU_MINE.equals(tabid)) {
                position = getPagePosition(FragmentMine.class);
            } else if (MENU_FHB.equals(tabid)) {
                position = getPagePosition(FragmentFeiHuaBang.class);
            } else if (MENU_FHK.equals(tabid)) {
                position = getPagePosition(FragmentFeiHuaKu.class);
                if(!TextUtils.isEmpty(tagid)){
                    if(mFragmentFHK != null){
                        mFragmentFHK.setmIntWillSelctPage(Integer.parseInt(tagid));
                    }
                }
            }

            // An unknown tabid leaves position at -1, and nothing changes.
            if(position>=0 && position != mEasyNatigationBar.getCurrentPosition()){
                mEasyNatigationBar.selectTab(position, false);
                startMenuAnimator(position);
            }

        }

    }

    /**
     * Resets all four tab icons and labels to their off state, then highlights only the one at
     * newPosition; a position outside 0 to 3 leaves every tab off.
     */
    private void startMenuAnimator(int newPosition) {

        // Returns when any view is missing, so the icons are never left half updated.
        if (mImageIndex == null || mImageFHB == null || mImageFHK == null || mImageMine == null
                || mTextIndex == null || mTextFHB == null || mTextFHK == null || mTextMine == null) {
            return;
        }

        mImageIndex.setImageResource(R.mipmap.toolbar_index_off);
        mImageFHB.setImageResource(R.mipmap.toolbar_fhb_off);
        mImageFHK.setImageResource(R.mipmap.toolbar_fhl_off);
        mImageMine.setImageResource(R.mipmap.toolbar_mine_off);

        int textcolorno = Color.parseColor("#191716");
        mTextIndex.setTextColor(textcolorno);
        mTextFHB.setTextColor(textcolorno);
        mTextFHK.setTextColor(textcolorno);
        mTextMine.setTextColor(textcolorno);

        int textcoloryes = Color.parseColor("#9b3227");

        // Cases follow the order of mFragments: 0 index, 1 FHB, 2 FHK, 3 mine.
        switch (newPosition) {
            case 0:
                mImageIndex.setImageResource(R.mipmap.toolbar_index_on);
                mTextIndex.setTextColor(textcoloryes);
                break;
            case 1:
                mImageFHB.setImageResource(R.mipmap.toolbar_fhb_on);
                mTextFHB.setTextColor(textcoloryes);
                break;
            case 2:
                mImageFHK.setImageResource(R.mipmap.toolbar_fhl_on);
                mTextFHK.setTextColor(textcoloryes);
                break;
            case 3:
                mImageMine.setImageResource(R.mipmap.toolbar_mine_on);
                mTextMine.setTextColor(textcoloryes);
                break;
        }
    }

    /**
     * Index of the first fragment whose class is exactly cls, or -1 when none is found.
     */
    private int getPagePosition(Class<?> cls) {
        if (mFragments != null && cls!=null && mFragments.size() > 0) {
            for (int k = 0; k < mFragments.size(); k++) {
                Fragment fragment = mFragments.get(k);
                if (fragment != null && cls.equals(fragment.getClass())) {
                    return k;
                }
            }
        }
        return -1;
    }


    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }


    /**
     * Action to run once after a successful VIP purchase; onActivityResult runs it and then clears
     * it.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    /**
     * Handles results from screens started for a result: request 0 with zhuxiao_status true clears
     * the WeChat login flag and tells the mine fragment, and request 1 with paysuccess true runs
     * the pending purchase action once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, even when resultCode is RESULT_OK.
        if (data == null) {
            return;
        }

        if (0 == requestCode
                && Activity.RESULT_OK == resultCode) {
            boolean isZhuix = data.getBooleanExtra("zhuxiao_status", false);
            if (isZhuix) {
                SharedPreferencesUtil.getInstance(this).setIsWxLogin(false);
                if (mFragmentMine != null) {
                    mFragmentMine.onZhuXiaoSuccess();
                }
            }
        }

        if (1 == requestCode
                && Activity.RESULT_OK == resultCode) {
            boolean isPaySuccess = data.getBooleanExtra("paysuccess", false);
            if (isPaySuccess) {
                // Cleared after running, so a second payment result does not repeat the action.
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }

}
