/*
 * Tracks per-scene stamina ("tili") and decides how ad-gated features are offered, using scene
 * configuration from the running IndexActivity and counters kept in SharedPreferencesUtil. Most
 * public methods first ask IndexActivity for a parent scene and, when one with a non-empty id
 * exists, recurse on it, so child scenes read and write their parent's counters. Each scene stores
 * two stamina pools: a new-user pool that cutTili spends first, and a regular pool that hasTili
 * refills once the reset interval has passed since the last spend. addAdTimes counts ad views
 * under keys that checkFloatType reads back to choose FREE, AD_VIP or VIP. The remaining static
 * methods map a game-type string to a fixed scene id.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.lzadutis.utils.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All members are static and hold no state; stamina and ad counters live in SharedPreferencesUtil,
 * and scene configuration comes from IndexActivity.
 */
public class TiLiUtil {

    /**
     * 获取当前场景父场景
     *
     * @param scene
     * @return
     */
    public static TiliBean getParentScene(String scene) {
        // 获取到主页的Activity,取当前场景的父场景
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        // With no IndexActivity registered in AppManager there is no scene configuration, so null
        // is returned and callers fall back to their built-in defaults.
        if (activity == null) {
            return null;
        }

        return ((IndexActivity) activity).getParentScene(scene);
    }

    /**
     * 获取当前场景
     *
     * @param scene
     * @return
     */
    public static TiliBean getCurrentScene(String scene) {
        // 获取到主页的Activity,取当前场景
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        // Same lookup as getParentScene; a null result makes the counting methods use their
        // defaults.
        if (activity == null) {
            return null;
        }

        return ((IndexActivity) activity).getCurrentScene(scene);
    }

    /**
     * 获取是否有体力
     *
     * @param context
     * @param scene
     * @return
     */
    public static boolean hasTili(Context context, String scene) {

        // 如果是vip，则直接没有次数限制
        boolean vipTag = UserAccountUtil.canUseVip(context);
        // VIP users are never limited, and nothing is read or reset for them.
        if (vipTag) {
            return true;
        }

        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // Only a parent with a non-empty id redirects; the recursion repeats until it reaches a
        // scene without a parent.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            return hasTili(context, tiliBean.getScene());
        }

        // 当前场景未配置时，默认体力值是3次
        int defaultTiliCnt = 3;
        // 体力重置间隔天数
        int tili_reset_day = 1;

        /**
         * 获取当前场景的体力值
         */
        TiliBean currentScene = getCurrentScene(scene);
        // Configuration applies only when tl_num, tl_num_zs and tl_reset_day are all non-empty;
        // otherwise the defaults of 3 points and a 1-day interval stay, even if tl_num alone is
        // set.
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num())
                && !TextUtils.isEmpty(currentScene.getTl_num_zs())
                && !TextUtils.isEmpty(currentScene.getTl_reset_day())) {
            defaultTiliCnt = Integer.parseInt(currentScene.getTl_num());
            tili_reset_day = Integer.parseInt(currentScene.getTl_reset_day());
        }

        boolean isHasTili = true;
        // A stored spend time of 0 means the scene has never been spent. For example, with tl_num
        // "5" and tl_reset_day "2", a spend 1 day ago (per CalendarUtil.getDayDiffer) keeps the
        // stored count. A spend 2 days ago, or none, rewrites the count to 5 and returns true, so
        // a call to hasTili can change stored state.
        long spentTiliTime = SharedPreferencesUtil.getInstance(context).getSpentTiliTime(scene);
        long currentTimeMillis = System.currentTimeMillis();
        // 如果上次消耗体力时间距离现在不到重置天数，则检查剩余体力值大小，否则重置剩余体力值为默认值
        if (spentTiliTime == 0 || CalendarUtil.getDayDiffer(spentTiliTime, currentTimeMillis) >= tili_reset_day) {
            // 时间差达到重置天数，恢复剩余体力值
            SharedPreferencesUtil.getInstance(context).setRemainingTiLiCnt(scene, defaultTiliCnt);
        } else {
            // 本场景剩余体力
            int remainingTiLiCnt = SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt(scene);
            // Only the regular pool is examined here; a stored count of 0 or below, which cutTili
            // can produce, means no stamina until the next reset.
            if (remainingTiLiCnt <= 0) {
                isHasTili = false;
            }
        }

        return isHasTili;
    }

    /**
     * 消耗体力
     *
     * @param context
     * @param scene
     */
    public static void cutTili(Context context, String scene) {

        // 如果是vip，不需要处理
        boolean vipTag = UserAccountUtil.canUseVip(context);
        // VIP users spend nothing, which matches hasTili always returning true for them.
        if (vipTag) {
            return;
        }

        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // The spend is charged to the parent's pools, the same ones hasTili checks after its own
        // redirect.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            cutTili(context, tiliBean.getScene());
            return;
        }

        /**
         * 获取当前场景的新手体力值
         */
        int defaultTiliCnt = 0;
        // The new-user fallback comes from tl_num_zs only when all three fields are set; otherwise
        // it is 0.
        TiliBean currentScene = getCurrentScene(scene);
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num())
                && !TextUtils.isEmpty(currentScene.getTl_num_zs())
                && !TextUtils.isEmpty(currentScene.getTl_reset_day())) {
            defaultTiliCnt = Integer.parseInt(currentScene.getTl_num_zs());
        }

        // 新人体力
        int remainingNewPersonTiLiCnt = SharedPreferencesUtil.getInstance(context).getRemainingNewPersonTiLiCnt(scene, defaultTiliCnt);
        // The new-user pool is spent before the regular one, and defaultTiliCnt is passed along as
        // its fallback value. Whichever pool is charged, the spend time is then recorded, which
        // restarts hasTili's reset interval.
        if (remainingNewPersonTiLiCnt > 0) {
            SharedPreferencesUtil.getInstance(context).setRemainingNewPersonTiLiCnt(scene, --remainingNewPersonTiLiCnt);
        } else {
            // 本场景剩余体力减1
            int remainingTiLiCnt = SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt(scene);
            // The regular pool is decremented with no floor, so 0 becomes -1, which hasTili treats
            // as empty.
            SharedPreferencesUtil.getInstance(context).setRemainingTiLiCnt(scene, --remainingTiLiCnt);
        }
        // 本场景记录体力消耗时间
        SharedPreferencesUtil.getInstance(context).setSpentTiliTime(scene, System.currentTimeMillis());
    }


    /**
     * 增加恢复体力
     *
     * @param context
     * @param scene
     */
    public static void addRecoverTili(Context context, String scene) {
        // 当前场景未配置时，默认恢复体力值是3次
        int defaultTiliCnt = 3;

        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // This method makes no VIP check, so it also adds stamina for VIP users.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            addRecoverTili(context, tiliBean.getScene());
            return;
        }

        /**
         * 获取当前场景的恢复体力值
         */
        TiliBean currentScene = getCurrentScene(scene);
        // The recovery amount depends only on tl_num_recover and defaults to 3.
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num_recover())) {
            defaultTiliCnt = Integer.parseInt(currentScene.getTl_num_recover());
        }

        // 本场景剩余体力增加
        int remainingTiLiCnt = 0;
        // hasTili runs first, so an expired interval refills the pool before the addition. When it
        // returns false, the stored count (possibly negative) is ignored and the sum starts from
        // 0. With a recovery of 3, a stored -1 becomes 3, and a stored 2 within the interval
        // becomes 5.
        if (hasTili(context, scene)) {
            remainingTiLiCnt = SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt(scene);
        }
        SharedPreferencesUtil.getInstance(context).setRemainingTiLiCnt(scene, remainingTiLiCnt + defaultTiliCnt);
    }

    /**
     * 重置体力
     *
     * @param context
     * @param scene
     */
    public static void ResetTili(Context context, String scene) {
        // 当前场景未配置时，默认体力值是3次
        int defaultTiliCnt = 3;

        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // Resetting a child scene resets its parent's pool.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            ResetTili(context, tiliBean.getScene());
            return;
        }

        /**
         * 获取当前场景的体力值
         */
        TiliBean currentScene = getCurrentScene(scene);
        // Unlike hasTili, tl_num alone is enough to override the default of 3. The spend time is
        // left unchanged, so hasTili can still reset the pool later when the interval expires.
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num())) {
            defaultTiliCnt = Integer.parseInt(currentScene.getTl_num());
        }

        // 本场景剩余体力重置为默认值
        SharedPreferencesUtil.getInstance(context).setRemainingTiLiCnt(scene, defaultTiliCnt);
    }

    /**
     * 获取剩余体力
     *
     * @param context
     * @param scene
     */
    public static int getHasTiliCnt(Context context, String scene) {
        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // Counts are reported from the parent's pools, matching where cutTili charges.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            return getHasTiliCnt(context, tiliBean.getScene());
        }

        /**
         * 获取当前场景的新手体力值
         */
        int defaultTiliCnt2 = 0;
        TiliBean currentScene = getCurrentScene(scene);
        // Here tl_num_zs alone sets the new-user fallback, while cutTili requires all three fields
        // to be set.
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num_zs())) {
            defaultTiliCnt2 = Integer.parseInt(currentScene.getTl_num_zs());
        }
        int remainingTiLiCnt = SharedPreferencesUtil.getInstance(context).getRemainingNewPersonTiLiCnt(scene, defaultTiliCnt2);

        // 是否还有体力
        boolean hasTili = hasTili(context, scene);
        // The regular pool is added only while hasTili is true, so a negative stored value never
        // lowers the total. Example: new-user 2 plus regular 3 gives 5, and with regular at 0 the
        // result is 2. The hasTili call can also trigger a reset first.
        if (hasTili) {
            remainingTiLiCnt += SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt(scene);
        }

        return remainingTiLiCnt;
    }

    /**
     * 获取体力一次恢复的次数
     *
     * @param scene
     * @return
     */
    public static int getRecoverTiliCnt(String scene) {
        // 当前场景未配置时，默认恢复体力值是3次
        int defaultTiliCnt = 3;

        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // This repeats addRecoverTili's amount calculation without touching storage, so the two
        // stay equal for the same configuration.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            return getRecoverTiliCnt(tiliBean.getScene());
        }

        /**
         * 获取当前场景的恢复体力值
         */
        TiliBean currentScene = getCurrentScene(scene);
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num_recover())) {
            defaultTiliCnt = Integer.parseInt(currentScene.getTl_num_recover());
        }

        return defaultTiliCnt;
    }

    /**
     * 获取当前场景的默认体力值
     *
     * @param scene
     * @return
     */
    public static int getDefaultTiliCnt(String scene) {
        // 当前场景未配置时，默认体力值是3次
        int defaultTiliCnt = 3;

        // 获取当前场景，如果有父场景，那么取父场景的次数
        TiliBean tiliBean = getParentScene(scene);
        // This returns the same value ResetTili writes; hasTili can differ because it needs all
        // three config fields.
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getScene())) {
            // 存在父场景，用父场景取次数
            return getDefaultTiliCnt(tiliBean.getScene());
        }

        /**
         * 获取当前场景的体力值
         */
        TiliBean currentScene = getCurrentScene(scene);
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num())) {
            defaultTiliCnt = Integer.parseInt(currentScene.getTl_num());
        }

        return defaultTiliCnt;
    }

    /**
     * 累加广告次数
     *
     * @param context
     * @param scene
     */
    public static void addAdTimes(Context context, String scene) {
        // A null context means nothing is counted.
        if (context == null) {
            return;
        }

        // 如果是vip，那么直接没有广告累加
        boolean vipTag = UserAccountUtil.canUseVip(context);
        if (vipTag) {
            return;
        }

        // 获取到主页的Activity,取当前场景
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        // Without IndexActivity nothing is counted; checkFloatType returns FREE in the same
        // situation.
        if (activity == null) {
            return;
        }

        // 获取当前场景，如果有父场景，那么用父场景次数取判断，而不用自己的判断
        TiliBean parentScene = ((IndexActivity) activity).getParentScene(scene);
        // Counts are stored under the parent's keys, which is where checkFloatType reads them
        // because it redirects the same way.
        if (parentScene != null && !TextUtils.isEmpty(parentScene.getScene())) {
            // 存在父场景，用父场景取次数
            addAdTimes(context, parentScene.getScene());
            return;
        }

        // 获取当前场景
        TiliBean currentScene = ((IndexActivity) activity).getCurrentScene(scene);
        // Unconfigured scenes are not counted, just as checkFloatType treats them as FREE.
        if (currentScene == null) {
            return;
        }


        /**
         * 用于累加当前场景的广告播放次数
         */
        String totalAdTimesKey = "totalAdTimesKey_" + scene;
        // This is the lifetime counter that checkFloatType compares with max_ad_times; the key
        // format must match there.
        int originTotalAdTimes = SharedPreferencesUtil.getInstance(context).getInt(totalAdTimesKey, 0);
        int totalAdTimesCurrent = originTotalAdTimes + 1;
        SharedPreferencesUtil.getInstance(context).putInt(totalAdTimesKey, totalAdTimesCurrent);

        /**
         * 用于累加场景的每天播放的次数
         */
        String todayAdTimesKey = "todayAdTimesKey_" + scene;
        String todayAdTimesDateKey = "todayAdTimesDateKey_" + scene;
        // The daily counter is paired with the date string it belongs to.
        int originTodayTimes = SharedPreferencesUtil.getInstance(context).getInt(todayAdTimesKey, 0);
        String recordDate = SharedPreferencesUtil.getInstance(context).getString(todayAdTimesDateKey, "");
        // The date uses the device's default time zone. When the stored date differs from today,
        // the counter restarts at 1 (for example, 4 recorded yesterday becomes 1); with no stored
        // date, the stored count is incremented.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        String dateNow = sp.format(new Date());
        int totalAdTimesToday = 0;
        if (TextUtils.isEmpty(recordDate)) {
            totalAdTimesToday = originTodayTimes + 1;
        } else {
            if (dateNow.equals(recordDate)) {
                totalAdTimesToday = originTodayTimes + 1;
            } else {
                totalAdTimesToday = 1;
            }
        }

        // 保存数据
        SharedPreferencesUtil.getInstance(context).putInt(todayAdTimesKey, totalAdTimesToday);
        // The date is rewritten on every call, so the next call compares against the latest day
        // counted.
        SharedPreferencesUtil.getInstance(context).putString(todayAdTimesDateKey, dateNow);
    }

    /**
     * 获取悬浮按钮的广告的类型
     *
     * @param context
     * @param scene
     * @return
     */
    public static TiliFloatType checkFloatType(Context context, String scene) {
        // FREE is returned for a null context, a VIP user, a missing IndexActivity or an
        // unconfigured scene.
        if (context == null) {
            return TiliFloatType.FREE;
        }

        // 如果是vip，那么直接免费
        boolean vipTag = UserAccountUtil.canUseVip(context);
        if (vipTag) {
            return TiliFloatType.FREE;
        }

        // 获取到主页的Activity,取当前场景
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity == null) {
            return TiliFloatType.FREE;
        }

        // 获取当前场景，如果有父场景，那么用父场景次数取判断，而不用自己的判断
        TiliBean parentScene = ((IndexActivity) activity).getParentScene(scene);
        // The redirect keeps the decision on the same keys that addAdTimes writes.
        if (parentScene != null && !TextUtils.isEmpty(parentScene.getScene())) {
            // 存在父场景，用父场景取次数
            return checkFloatType(context, parentScene.getScene());
        }

        // 获取当前场景
        TiliBean currentScene = ((IndexActivity) activity).getCurrentScene(scene);
        if (currentScene == null) {
            return TiliFloatType.FREE;
        }

        /**
         * 当前场景的广告累计播放次数
         */
        String totalAdTimesKey = "totalAdTimesKey_" + scene;
        int originTotalAdTimes = SharedPreferencesUtil.getInstance(context).getInt(totalAdTimesKey, 0);

        // 累计观看视频的次数
        String max_ad_times = currentScene.getMax_ad_times();
        // The checks run in a fixed order and the first one that hits returns VIP. An empty or
        // negative max_ad_times skips this check; for example, "10" with 10 lifetime views gives
        // VIP.
        if (!TextUtils.isEmpty(max_ad_times)) {
            int max_ad_times_int = Integer.parseInt(max_ad_times);
            if (max_ad_times_int >= 0) {
                if (originTotalAdTimes >= max_ad_times_int) {
                    return TiliFloatType.VIP;
                }
            }
        }

        // 是否是前几天，是否需要特殊处理
        String no_ad_days = currentScene.getNo_ad_days();
        if (!TextUtils.isEmpty(no_ad_days)) {
            int no_ad_days_int = Integer.parseInt(no_ad_days);
            // A positive no_ad_days gives new users VIP handling for a window counted from their
            // first open.
            if (no_ad_days_int > 0) {
                // 获取第一次打开时间
                String firstInTime = SharedPreferencesUtil.getInstance(context).getFirstInTime();
                // The first-open time is stored as a millisecond string and parsed with
                // Long.parseLong.
                Date time = new Date(Long.parseLong(firstInTime));
                // 末次日期
                Calendar cal = Calendar.getInstance();
                cal.setTime(time);
                // 首次登陆时间时分秒设置为0
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // The window ends at local midnight of the first-open day plus N days. A first
                // open at 15:00 on day D with no_ad_days 3 ends at 00:00 on day D+3, and before
                // that VIP is returned.
                cal.add(Calendar.DAY_OF_YEAR, no_ad_days_int);
                Date now = new Date();
                if (now.compareTo(cal.getTime()) < 0) {
                    return TiliFloatType.VIP;
                }
            }
        }

        /**
         * 场景当天的广告播放次数
         */
        String todayAdTimesKey = "todayAdTimesKey_" + scene;
        String todayAdTimesDateKey = "todayAdTimesDateKey_" + scene;
        // This is the read-only form of addAdTimes' daily logic: a stale date counts as 0 views
        // today, and nothing is written.
        int originTodayTimes = SharedPreferencesUtil.getInstance(context).getInt(todayAdTimesKey, 0);
        String recordDate = SharedPreferencesUtil.getInstance(context).getString(todayAdTimesDateKey, "");
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        String dateNow = sp.format(new Date());
        int totalAdTimesToday = 0;
        if (TextUtils.isEmpty(recordDate)) {
            totalAdTimesToday = originTodayTimes;
        } else {
            if (dateNow.equals(recordDate)) {
                totalAdTimesToday = originTodayTimes;
            } else {
                totalAdTimesToday = 0;
            }
        }

        // 每天观看视频的次数
        String day_max_ad_times = currentScene.getDay_max_ad_times();
        if (!TextUtils.isEmpty(day_max_ad_times)) {
            int day_max_ad_times_int = Integer.parseInt(day_max_ad_times);
            // An empty or negative day_max_ad_times skips this check; for example, "3" with 3
            // views today gives VIP.
            if (day_max_ad_times_int >= 0) {
                if (totalAdTimesToday >= day_max_ad_times_int) {
                    return TiliFloatType.VIP;
                }
            }
        }

        // A scene that passes every check is offered the watch-an-ad option.
        return TiliFloatType.AD_VIP;
    }

    /**
     * cg体力场景ID
     *
     * @param mtype
     * @return
     */
    public static String getCgTiLiScene(String mtype) {

        // Comparing from the literal lets a null mtype fall through to "" instead of throwing.
        if ("mtype_dz".equals(mtype)) {
            return "tl_cg_dz";
        }
        if ("mtype_zh".equals(mtype)) {
            return "tl_cg_zh";
        }
        if ("mtype_zt".equals(mtype)) {
            return "tl_cg_zt";
        }
        if ("mtype_cj".equals(mtype)) {
            return "tl_cg_cj";
        }
        if ("mtype_zonghe".equals(mtype)) {
            return "tl_cg_zonghe";
        }

        return "";
    }

    /**
     * cg ts场景ID
     *
     * @param mtype
     * @return
     */
    public static String getCgTsTiLiScene(String mtype) {

        // This uses the same mtype keys as getCgTiLiScene with a "ts_" prefix; unknown values give
        // "".
        if ("mtype_dz".equals(mtype)) {
            return "ts_cg_dz";
        }
        if ("mtype_zh".equals(mtype)) {
            return "ts_cg_zh";
        }
        if ("mtype_zt".equals(mtype)) {
            return "ts_cg_zt";
        }
        if ("mtype_cj".equals(mtype)) {
            return "ts_cg_cj";
        }
        if ("mtype_zonghe".equals(mtype)) {
            return "ts_cg_zonghe";
        }

        return "";
    }

    /**
     * xc体力场景ID
     *
     * @param mtype
     * @return
     */
    public static String getXcTiLiScene(String mtype) {

        // Unknown or null mtype gives "".
        if ("mtype_dz".equals(mtype)) {
            return "tl_xc_dz";
        }
        if ("mtype_zh".equals(mtype)) {
            return "tl_xc_zh";
        }
        if ("mtype_zt".equals(mtype)) {
            return "tl_xc_zt";
        }
        if ("mtype_cj".equals(mtype)) {
            return "tl_xc_cj";
        }
        if ("mtype_zonghe".equals(mtype)) {
            return "tl_xc_zonghe";
        }

        return "";
    }

    /**
     * xc ts场景ID
     *
     * @param mtype
     * @return
     */
    public static String getXcTsTiLiScene(String mtype) {

        // This uses the same mtype keys as getXcTiLiScene with a "ts_" prefix; unknown values give
        // "".
        if ("mtype_dz".equals(mtype)) {
            return "ts_xc_dz";
        }
        if ("mtype_zh".equals(mtype)) {
            return "ts_xc_zh";
        }
        if ("mtype_zt".equals(mtype)) {
            return "ts_xc_zt";
        }
        if ("mtype_cj".equals(mtype)) {
            return "ts_xc_cj";
        }
        if ("mtype_zonghe".equals(mtype)) {
            return "ts_xc_zonghe";
        }

        return "";
    }

    /**
     * tz体力场景ID
     *
     * @param mtype
     * @return
     */
    public static String getTzTiLiScene(String mtype, int gaoshou) {
        String scene = "";
        // Besides the four game types, two location keys (tz_where_fhb and tz_where_index) also
        // map to scenes.
        if ("mtype_dz".equals(mtype)) {
            scene = "tl_tz_dz";
        } else if ("mtype_zh".equals(mtype)) {
            scene = "tl_tz_zh";
        }else if ("mtype_zt".equals(mtype)) {
            scene = "tl_tz_zt";
        }else if ("mtype_cj".equals(mtype)) {
            scene = "tl_tz_cj";
        }else if ("tz_where_fhb".equals(mtype)) {
            scene = "tl_tz_where_fhb";
        }else if ("tz_where_index".equals(mtype)) {
            scene = "tl_tz_where_index";
        } else {
            scene = "";
        }
        // The suffix is added after the mapping, so an unknown mtype with gaoshou 1 yields
        // "_gaoshou"; any gaoshou value other than 1 adds nothing.
        if (gaoshou == 1) {
            scene += "_gaoshou";
        }

        return scene;
    }

    /**
     * tz ts场景ID
     *
     * @param mtype
     * @return
     */
    public static String  getTzTsTiLiScene(String mtype, int gaoshou) {
        String scene = "";
        if ("mtype_dz".equals(mtype)) {
            scene = "ts_tz_dz";
        } else if ("mtype_zh".equals(mtype)) {
            scene = "ts_tz_zh";
        }else if ("mtype_zt".equals(mtype)) {
            scene = "ts_tz_zt";
        }else if ("mtype_cj".equals(mtype)) {
            scene = "ts_tz_cj";
        }else if ("tz_where_fhb".equals(mtype)) {
            scene = "ts_tz_where_fhb";
        }else if ("tz_where_index".equals(mtype)) {
            scene = "ts_tz_where_index";
        } else {
            scene = "";
        }
        // The suffix is applied the same way as in getTzTiLiScene, including "_gaoshou" alone for
        // an unknown mtype.
        if (gaoshou == 1) {
            scene += "_gaoshou";
        }

        return scene;
    }


    /**
     * These are the result values of checkFloatType, from least to most restrictive offer.
     */
    public enum TiliFloatType {
        FREE, // 免费
        AD_VIP,  // 需要看视频
        VIP,   // vip
    }


}
