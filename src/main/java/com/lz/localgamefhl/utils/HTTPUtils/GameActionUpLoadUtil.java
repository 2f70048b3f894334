package com.lz.localgamefhl.utils.HTTPUtils;

import android.content.Context;

import com.lz.localgamefhl.bean.UrlFianl;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏行为上报
 * Reports go to the tongji endpoint without a callback; nothing waits for or reads the answer.
 */
public class GameActionUpLoadUtil {

    /**
     * 广告播放成功上报
     * scene is the place the ad was played for ("kp1", "get_tl", "unlock_level_" + scene, ...),
     * adType and codeId come from the ad SDK's success bean, and clickCnt is its click count.
     */
    public static void submitAdAction(Context context, String scene, String adType, String codeId, int clickCnt) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "addAdTj");
        params.put("scene", scene);
        params.put("adtype", adType);
        params.put("codeid", codeId);
        params.put("clickcnt", "" + clickCnt);
        HttpUtil.getInstance().postFormRequest(context, UrlFianl.TONGJI, params, "", null);
    }
}
