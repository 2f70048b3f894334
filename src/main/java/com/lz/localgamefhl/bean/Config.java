/*
 * Holds compile-time string and int constants, grouped into nested static classes by purpose: app
 * package names, identifiers, storage names, ad and lock scene codes, scene tags, lock types and
 * game modes. There is no logic here. Java copies these values into every class that reads them,
 * so changing a value means recompiling those classes.
 */
package com.lz.localgamefhl.bean;

public class Config {
    /**
     * Android application package names, kept as plain strings.
     */
    public static final String WeChatPackageName = "com.tencent.mm";
    public static final String WEIXINAPPPACKAGEQQ = "com.tencent.mobileqq";
    public static final String QZONE_PAGE = "com.qzone";
    /**
     * Identifier and key strings kept as literals; nothing in this class reads or checks them.
     */
    public static final String wx_appid = "YOUR_WX_APP_ID";
    public static final String ali_appid = "YOUR_ALI_APP_ID";
    public static final String wx_appkey = "YOUR_WX_APP_KEY";
    /**
     * These are names rather than values, so the same string must be used wherever the entry is
     * written and read.
     */
    public static final String GUSHI_FILE_NAME = "gushi_file";
    public static final String AD_UNLOCK_CNT = "ad_unlock_cnt";
    /**
     * Int tags that are told apart only by value (1 and 0), so they must stay distinct.
     */
    public static final int TAG_BUY_VIP = 1;
    public static final int TAG_UNREGISTER = 0;

    /**
     * Short ad scene codes; every value in this group is distinct, so one code never matches two
     * scenes.
     */
    public static class AdScene {
        public static final String splash1 = "kp1";
        public static final String splash2 = "kp2";
        public static final String jiesuo = "js";
        public static final String free_tishi = "mfts";
        public static final String get_tl = "get_tl";
        public static final String end_cp = "end_cp";
        public static final String jihuo = "jh";
        public static final String add_collection = "add_collection";
        public static final String tishi = "ts";
        public static final String start_cp = "start_cp";
        public static final String xxl = "xxl";
    }

    /**
     * Lock scene codes; five share the "pk_" prefix and end in one of the mode suffixes dz, cj,
     * zh, zt or sjjl.
     */
    public static class LockScene {
        public static final String LOCK_PK_CJ = "pk_cj";
        public static final String LOCK_PK_SJJL = "pk_sjjl";
        public static final String LOCK_PK_DZ = "pk_dz";
        public static final String LOCK_PK_ZH = "pk_zh";
        public static final String LOCK_PK_ZT = "pk_zt";

        public static final String LOCK_SCJ = "lock_scj";
    }

    /**
     * Codes are built as prefix, group and mode: TL_ or TS_, then optionally TZ, CG or XC, then a
     * mode suffix. The suffixes DZ, CJ, ZH, ZT and ZONGHE match those in GameScene_MTYPE.
     */
    public static class TLScene {
        public static final String TL_SJJL = "tl_sjjl";
        public static final String TL_PK = "tl_pk";
        public static final String TL_PK_LP = "tl_pk_lp";
        public static final String TL_RESET = "tl_reset";
        public static final String TL_FHB = "tl_fhb";
        public static final String TL_DZ = "tl_dz";
        public static final String TL_CJ = "tl_cj";
        public static final String TL_JD = "tl_jd";
        public static final String TL_ZH = "tl_zh";
        public static final String TL_ZT = "tl_zt";
        public static final String TL_ZONGHE = "tl_zonghe";

        public static final String TS_SJJL = "ts_sjjl";
        public static final String TS_PK = "ts_pk";
        public static final String TS_DZ = "ts_dz";
        public static final String TS_CJ = "ts_cj";
        public static final String TS_ZH = "ts_zh";
        public static final String TS_ZT = "ts_zt";
        public static final String TS_ZONGHE = "ts_zonghe";

        public static final String TL_TZ = "tl_tz";
        public static final String TL_TZ_DZ = "tl_tz_dz";
        public static final String TL_TZ_CJ = "tl_tz_cj";
        public static final String TL_TZ_ZH = "tl_tz_zh";
        public static final String TL_TZ_ZT = "tl_tz_zt";
        public static final String TS_TZ_DZ = "ts_tz_dz";
        public static final String TS_TZ_CJ = "ts_tz_cj";
        public static final String TS_TZ_ZH = "ts_tz_zh";
        public static final String TS_TZ_ZT = "ts_tz_zt";

        public static final String TL_CG_DZ = "tl_cg_dz";
        public static final String TL_CG_CJ = "tl_cg_cj";
        public static final String TL_CG_ZH = "tl_cg_zh";
        public static final String TL_CG_ZT = "tl_cg_zt";
        public static final String TL_CG_ZONGHE = "tl_cg_zonghe";
        public static final String TS_CG_DZ = "ts_cg_dz";
        public static final String TS_CG_CJ = "ts_cg_cj";
        public static final String TS_CG_ZH = "ts_cg_zh";
        public static final String TS_CG_ZT = "ts_cg_zt";
        public static final String TS_CG_ZONGHE = "ts_cg_zonghe";

        public static final String TL_XC_DZ = "tl_xc_dz";
        public static final String TL_XC_CJ = "tl_xc_cj";
        public static final String TL_XC_ZH = "tl_xc_zh";
        public static final String TL_XC_ZT = "tl_xc_zt";
        public static final String TL_XC_ZONGHE = "tl_xc_zonghe";
        public static final String TS_XC_DZ = "ts_xc_dz";
        public static final String TS_XC_CJ = "ts_xc_cj";
        public static final String TS_XC_ZH = "ts_xc_zh";
        public static final String TS_XC_ZT = "ts_xc_zt";
        public static final String TS_XC_ZONGHE = "ts_xc_zonghe";
    }


    /**
     * Lock types are the strings "1" and "2", the same form as the String locktype fields in the
     * beans, so compare them with equals rather than ==.
     */
    public static class LockType {
        public static final String TYPE_AD = "1";
        public static final String TYPE_VIP = "2";
    }

    /**
     * Two game scene codes, each a distinct string.
     */
    public static class GameScene {
        public static final String GAME_PK = "game_pk";
        public static final String GAME_TZ = "game_tz";
    }

    /**
     * Game mode codes, all carrying the "mtype_" prefix.
     */
    public static class GameScene_MTYPE {

        public static final String MTYPE_DZ = "mtype_dz";
        public static final String MTYPE_CJ = "mtype_cj";
        public static final String MTYPE_ZH = "mtype_zh";
        public static final String MTYPE_ZT = "mtype_zt";
        public static final String MTYPE_ZONGHE = "mtype_zonghe";
        public static final String MTYPE_RM = "mtype_rm";
        public static final String MTYPE_JJ = "mtype_jj";
    }
}
