// Stand-in for com.lz.lzadutis.utils.AdAndOcpcInitUtil of the maker's ad SDK (lzadutis), which no
// registry serves. There are no ad or attribution SDKs here to start, so init does nothing.
package com.lz.lzadutis.utils;

import android.content.Context;

public class AdAndOcpcInitUtil {

    public static void initAdSdks(Context context) {
    }
}
