/*
 * Reads an inviter id and writes text to the system clipboard. getTUID takes the first "-" part of
 * the register text from getRegisterCopyContent and getSplitRegisterCopyContent. It then replaces
 * that part with the manifest's INVITE_USERID meta-data, unless that value is 0.
 */
package com.lz.localgamefhl.utils.CacheUtis;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class CopyBoardContentUtil {
    public static String getRegisterCopyContent(Context context) {
        return "";
    }

    // 把复制的内容进行拆分
    public static String[] getSplitRegisterCopyContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            content = content.replaceAll("#", "");
            return content.split("-");
        }
    }

    public static String getTUID(Context context) {
        if (context == null) {
            return "";
        }
        String TUID = "";
        String content = getRegisterCopyContent(context);
        if (!TextUtils.isEmpty(content)) {
            String[] ss = getSplitRegisterCopyContent(content);
            if (ss.length >= 1) {
                TUID = ss[0];
            }
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getInt yields 0 when the key is absent. A null metaData throws here instead,
            // and the catch then keeps the id taken from the copied text.
            int localUserId = bundle.getInt("INVITE_USERID");
            String localTUID = localUserId + "";
            // 包内邀请人id为0时优先使用复制内容中的id
            if ("0".equals(localTUID) && !TextUtils.isEmpty(TUID)) {
                return TUID;
            }
            TUID = localTUID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TUID;
    }

    public static void setCopyContent(Context context, String content) {
        if (content == null || context == null) {
            return;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
