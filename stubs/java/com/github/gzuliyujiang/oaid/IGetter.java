// Stand-in for com.github.gzuliyujiang.oaid.IGetter of Android_CN_OAID (gzu-liyujiang), which no
// registry serves.
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
