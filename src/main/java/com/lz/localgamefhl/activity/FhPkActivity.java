/*
 * Runs one challenge round, either straight from the launching intent or after the player picks a
 * token word on a selection page. Intent extras fix the round type, token, entry point and mode.
 * Normal mode (0) goes directly to queryFhPkInfo. Expert mode first fills the expert view with the
 * full poem list, taken from a local file or the server, and only then calls queryFhPkInfo.
 * queryFhPkInfo starts the round in the view that matches mIntMode and caches the reply under a
 * per-token file name whose version is kept in preferences. When the server sends no lines, the
 * round is rebuilt from that cached file.
 */
package com.lz.localgamefhl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GuShiItemsBean;
import com.lz.localgamefhl.bean.GuShiVersionBean;
import com.lz.localgamefhl.bean.LingPaiBean;
import com.lz.localgamefhl.bean.PkAllFhlBean;
import com.lz.localgamefhl.bean.WordItemsBean;
import com.lz.localgamefhl.interfac.FileActionStatus;
import com.lz.localgamefhl.interfac.IOnGuShiCheckNewVersion;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.FileInputAndOutputUtil;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.view.FhpkSelectWordView;
import com.lz.localgamefhl.view.FhpkView;
import com.lz.localgamefhl.view.FhpkView_GaoShou;
import com.lz.localgamefhl.view.NoTiLiFloat;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class FhPkActivity extends BaseActivity {

    public final static String WHERE_FHB = "tz_where_fhb";
    /**
     * Compared against the "where" extra: it opens the selection page first, and on round end
     * returns to that page instead of finishing. It is also passed as the scene to TiLiUtil.
     */
    public final static String WHERE_INDEX = "tz_where_index";//首页开始

    /**
     * Normal-mode game view; queryFhPkInfo shows it or the expert view, never both, according to
     * mIntMode.
     */
    private FhpkView mFhpkView;
    private FhpkView_GaoShou mFhpkView_gaoshou;
    /**
     * Token selection page, shown only on the WHERE_INDEX path and hidden once a round has
     * started.
     */
    private FhpkSelectWordView mFhpkSelectWordView;
    /**
     * Chooses the request action, the parameter name and the cache file prefix in queryFhPkInfo;
     * if it is empty the activity finishes at once.
     */
    private String mStringMtype;
    private String mStringWord1;
    private String mStringWord2;
    /**
     * Token sent to the server and appended to the cache file name; on the selection path it is
     * replaced by the URL-decoded word the player picked.
     */
    private String mStringLingPai;
    private String mStringWhere;
    /**
     * Read when a reply arrives rather than when the request is sent, so it decides which view the
     * round starts in.
     */
    private int mIntMode;//模式 0 普通 1 高手
    // Set while an empty server poem reply has handed over to the local file.
    private boolean mBoolGuShiFallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhpk);
        initView();
    }

    /**
     * Applies the full-screen styling, reads the extras, wires both round-end callbacks, and then
     * picks one of three start paths: selection page, normal round or expert round.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // The two word extras are not used here; they are passed unchanged to startTz on either
        // view.
        mStringMtype = getIntent().getStringExtra("mtype");
        mStringLingPai = getIntent().getStringExtra("lingpai");
        mStringWord1 = getIntent().getStringExtra("wrods1");
        mStringWord2 = getIntent().getStringExtra("wrods2");
        mStringWhere = getIntent().getStringExtra("where");
        mIntMode = getIntent().getIntExtra("mode", 0);
        // The return matters: without it, views would be looked up and requests sent after
        // finish(). It also leaves the view fields null, which onDestroy checks for.
        if (TextUtils.isEmpty(mStringMtype)) {
            finish();
            return;
        }
        mFhpkView = findViewById(R.id.view_fhpk);
        // When a round's end float closes, a player who came from the home entry is returned to
        // the selection page for another pick; any other entry closes the activity.
        mFhpkView.setiOnEndFloatClose(new FhpkView.IOnEndFloatClose() {
            @Override
            public void onEndFloatClose() {
                if (WHERE_INDEX.equals(mStringWhere)) {
                    mFhpkSelectWordView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
        mFhpkView_gaoshou = findViewById(R.id.view_fhpk_gaoshou);
        // The expert view uses the same FhpkView.IOnEndFloatClose callback type and behaves the
        // same way.
        mFhpkView_gaoshou.setiOnEndFloatClose(new FhpkView.IOnEndFloatClose() {
            @Override
            public void onEndFloatClose() {
                if (WHERE_INDEX.equals(mStringWhere)) {
                    mFhpkSelectWordView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
        mFhpkSelectWordView = findViewById(R.id.view_fhpk_select_word);
        // Nothing is started here; the round waits until the player taps start on the selection
        // page (see queryLingPaiData).
        if (WHERE_INDEX.equals(mStringWhere)) {//从首页进入，先显示选择页面
            //显示选择页面
            mFhpkSelectWordView.setVisibility(View.VISIBLE);
            queryLingPaiData();
        } else {
            if (mIntMode == 0) {
                mFhpkSelectWordView.setVisibility(View.GONE);
                mFhpkView_gaoshou.setVisibility(View.GONE);
                mFhpkView.setVisibility(View.VISIBLE);
                // No callback is needed, because the selection page is already hidden on this
                // path.
                queryFhPkInfo(null);
            } else {
                mFhpkSelectWordView.setVisibility(View.GONE);
                mFhpkView_gaoshou.setVisibility(View.VISIBLE);
                mFhpkView.setVisibility(View.GONE);

                // Expert mode needs the full poem list. If IndexActivity is alive and the
                // preference says a poem check is pending, the choice waits for its result:
                // success reads the local file and failure asks the server. With no pending check
                // the local file is read now, and with no IndexActivity the server is asked
                // directly.
                Activity activityGs = AppManager.getInstance().getActivity(IndexActivity.class);
                if (activityGs != null) {
                    IndexActivity indexActivity = (IndexActivity) activityGs;
                    if (SharedPreferencesUtil.getInstance(FhPkActivity.this).getIsCheckNewGuShi()) {
                        indexActivity.setOnGuShiCheckNewVersion(new IOnGuShiCheckNewVersion() {
                            @Override
                            public void newVerisonSuccess() {
                                queryLocalGuShi();
                            }

                            @Override
                            public void newVerisonFailed() {
                                queryServerGuShi();
                            }
                        });
                    } else {
                        queryLocalGuShi();
                    }
                } else {
                    queryServerGuShi();
                }
            }
        }
    }

    //加载本地古诗
    private void queryLocalGuShi() {
        // Reads the cached poem list. An empty file, an empty list, isAction and onError all fall
        // back to queryServerGuShi.
        FileInputAndOutputUtil.getInstance().readFile(this, "gushi_file", new FileActionStatus() {
            @Override
            public void onSuccess(String fileData) {
                if (TextUtils.isEmpty(fileData)) {
                    queryServerGuShi();
                } else {
                    List<GuShiItemsBean> pkGS = mGson.fromJson(fileData,
                            new TypeToken<List<GuShiItemsBean>>() {
                            }.getType());

                    if (pkGS != null && pkGS.size() > 0) {
                        // Entries with empty text are dropped. The rest are URL-decoded and
                        // stripped of spaces, so "春眠+不觉晓" becomes "春眠 不觉晓" and then "春眠不觉晓".
                        List<GuShiItemsBean> itmeGushi = new ArrayList<>();
                        for (GuShiItemsBean items : pkGS) {
                            String zhengwen = items.getZhengwen();
                            if (!TextUtils.isEmpty(zhengwen)) {
                                zhengwen = URLDecoder.decode(zhengwen);
                                items.setZhengwen(zhengwen.replaceAll(" ", ""));
                                itmeGushi.add(items);
                            }
                        }
                        mFhpkView_gaoshou.setmListAllFhlGuShi(itmeGushi);
                        // Cleared after a successful local load so that a later empty server reply
                        // is again allowed one fallback to the file.
                        mBoolGuShiFallback = false;
                        // The selection page is hidden only after queryFhPkInfo has actually
                        // started a round.
                        queryFhPkInfo(new ISuccess() {
                            @Override
                            public void success() {
                                mFhpkSelectWordView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        queryServerGuShi();
                    }
                }
            }

            @Override
            public void isAction() {
                queryServerGuShi();
            }

            @Override
            public void onError() {
                queryServerGuShi();
            }
        });
    }

    /**
     * Fetches the full poem list from the server, sending the version stored for "gushi_file" as
     * lver.
     */
    private void queryServerGuShi() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("action", "queryFhlRjAllGs");
        parameter.put("lver", SharedPreferencesUtil.getInstance(FhPkActivity.this).getLoacalFileVersion("gushi_file"));
        HttpUtil.getInstance().postFormRequest(FhPkActivity.this, "https://app.game-server.example//miniapp/fhl/fhl.ashx", parameter, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                GuShiVersionBean pkGS = mGson.fromJson(result, GuShiVersionBean.class);
                // Status 0 means success; any other status is passed to RequestFailStausUtil with
                // the raw reply.
                if (pkGS.getStatus() == 0) {
                    List<GuShiItemsBean> items = pkGS.getItems();

                    // Uses the same decode and filter as the local loader, then starts the round,
                    // then saves to the file.
                    if (items != null && items.size() > 0) {
                        List<GuShiItemsBean> itmeGushi = new ArrayList<>();
                        for (GuShiItemsBean item : items) {
                            String zhengwen = item.getZhengwen();
                            if (!TextUtils.isEmpty(zhengwen)) {
                                zhengwen = URLDecoder.decode(zhengwen);
                                item.setZhengwen(zhengwen.replaceAll(" ", ""));
                                itmeGushi.add(item);
                            }
                        }
                        mFhpkView_gaoshou.setmListAllFhlGuShi(itmeGushi);

                        queryFhPkInfo(new ISuccess() {
                            @Override
                            public void success() {
                                mFhpkSelectWordView.setVisibility(View.GONE);
                            }
                        });

                        // The whole items list is saved, including entries the filter skipped.
                        // Because setZhengwen changed the kept entries in place, their saved text
                        // is already decoded and has no spaces. No callback is passed, so the
                        // stored version is not touched here.
                        FileInputAndOutputUtil.getInstance().saveAsFile(FhPkActivity.this, "gushi_file", mGson.toJson(items), null);
                    } else if (mBoolGuShiFallback) {
                        mBoolGuShiFallback = false;
                    } else {
                        mBoolGuShiFallback = true;
                        queryLocalGuShi();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FhPkActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; no retry and no fallback to the local file
                // happen.
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    //查询令牌数据
    private void queryLingPaiData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("action", "queryFhlRj2Words");
        HttpUtil.getInstance().postFormRequest(FhPkActivity.this, "https://app.game-server.example//miniapp/fhl/fhl.ashx", parameter, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LingPaiBean rjLingPaiInfo = mGson.fromJson(result, LingPaiBean.class);
                if (rjLingPaiInfo.getStatus() == 0) {
                    List<LingPaiBean.WordItemsBean> word_items = rjLingPaiInfo.getWord_items();
                    mFhpkSelectWordView.setData(word_items, new FhpkSelectWordView.IOnSelectWord() {

                        // Holds the player's choice; it is null until selectWord runs and is
                        // replaced on each new pick.
                        private LingPaiBean.WordItemsBean selectItemBean;

                        @Override
                        public void selectWord(LingPaiBean.WordItemsBean word) {
                            selectItemBean = word;
                        }

                        @Override
                        public void startTz(int mode) {
                            // Starting without a pick only shows a toast; mode and token are left
                            // unchanged.
                            if (selectItemBean == null) {
                                ToastUtils.showShortToast("请先选择一个令牌");
                                return;
                            }
                            // Wrapped in a Runnable so it can run either at once or later from the
                            // no-stamina float's success callback. It overwrites mIntMode and
                            // mStringLingPai before any request reads them.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    mIntMode = mode;
                                    String decodedWord = URLDecoder.decode(selectItemBean.getWord());
                                    mStringLingPai = decodedWord;
                                    if (mIntMode == 0) {
                                        // Normal mode requests lines directly; the callback hides
                                        // the selection page only once the round has begun.
                                        queryFhPkInfo(new ISuccess() {
                                            @Override
                                            public void success() {
                                                mFhpkSelectWordView.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        // Same expert-mode branching as in initView: wait for
                                        // IndexActivity's poem check if one is pending, otherwise
                                        // read the local file, or ask the server when
                                        // IndexActivity is gone.
                                        Activity activityGs = AppManager.getInstance().getActivity(IndexActivity.class);
                                        if (activityGs != null) {
                                            IndexActivity indexActivity = (IndexActivity) activityGs;
                                            if (SharedPreferencesUtil.getInstance(FhPkActivity.this).getIsCheckNewGuShi()) {
                                                indexActivity.setOnGuShiCheckNewVersion(new IOnGuShiCheckNewVersion() {
                                                    @Override
                                                    public void newVerisonSuccess() {
                                                        queryLocalGuShi();
                                                    }

                                                    @Override
                                                    public void newVerisonFailed() {
                                                        queryServerGuShi();
                                                    }
                                                });
                                            } else {
                                                queryLocalGuShi();
                                            }
                                        } else {
                                            queryServerGuShi();
                                        }
                                    }
                                }
                            };
                            // The scene is always built from WHERE_INDEX and 0, whichever mode was
                            // picked.
                            String noTiliScene = TiLiUtil.getTzTiLiScene(WHERE_INDEX, 0);
                            boolean hasTili = TiLiUtil.hasTili(FhPkActivity.this, noTiliScene);
                            if (hasTili) {
                                runnable.run();
                            } else {
                                // Without stamina the round starts only if the float reports
                                // success; otherwise nothing runs.
                                NoTiLiFloat nohint = new NoTiLiFloat(FhPkActivity.this, noTiliScene, new ISuccess() {
                                    @Override
                                    public void success() {
                                        runnable.run();
                                    }
                                });
                                FloatShowManager.getInstance().ShowFC(FhPkActivity.this, nohint);
                            }
                        }

                    });
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FhPkActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });

    }

    /**
     * Maps mStringMtype to an action, a parameter name and a cache file prefix. For example,
     * "mtype_zt" with token "春" sends action queryFhlRj2ByZhuti with zhuti=春 and uses the file
     * "zhuti2_春".
     */
    private void queryFhPkInfo(ISuccess iSuccess) {
        HashMap<String, String> parameter = new HashMap<>();
        String fileName = "";
        if ("mtype_dz".equals(mStringMtype)) {
            parameter.put("action", "queryFhlRj2ByWord");
            parameter.put("word", mStringLingPai);
            fileName = "word2_" + mStringLingPai;
        } else if ("mtype_zt".equals(mStringMtype)) {//主题
            parameter.put("action", "queryFhlRj2ByZhuti");
            parameter.put("zhuti", mStringLingPai);
            fileName = "zhuti2_" + mStringLingPai;
        } else if ("mtype_zh".equals(mStringMtype)) {//组合关键字
            parameter.put("action", "queryFhlRj2ByZuhe");
            parameter.put("zuhe", mStringLingPai);
            fileName = "zuhe2_" + mStringLingPai;
        } else if ("mtype_cj".equals(mStringMtype)) {//超级关键字
            parameter.put("action", "queryFhlRj2ByChaoji");
            parameter.put("cjid", mStringLingPai);//超级Id
            fileName = "chaoji2_" + mStringLingPai;
        }
        // Sends the version last saved for this cache file.
        parameter.put("lver", SharedPreferencesUtil.getInstance(this).getLoacalFileVersion(fileName));
        // An effectively final copy so the anonymous callbacks below can use the file name.
        String finalFileName = fileName;
        HttpUtil.getInstance().postFormRequest(FhPkActivity.this, "https://app.game-server.example//miniapp/fhl/fhl.ashx", parameter, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                PkAllFhlBean pkFhlTzBean = mGson.fromJson(result, PkAllFhlBean.class);
                if (pkFhlTzBean.getStatus() == 0) {
                    List<PkAllFhlBean.JuZiItemsBean> juziItems = pkFhlTzBean.getJuzi_items();

                    if (juziItems != null && juziItems.size() > 0) {
                        // In expert mode initSoftBoard runs before startTz, and the unused view is
                        // hidden after the chosen one starts.
                        if (mIntMode == 0) {
                            mFhpkView.setVisibility(View.VISIBLE);
                            mFhpkView.startTz(mStringWhere, mStringMtype, mStringLingPai, mStringWord1, mStringWord2, pkFhlTzBean);
                            mFhpkView_gaoshou.setVisibility(View.GONE);
                        } else {
                            mFhpkView_gaoshou.setVisibility(View.VISIBLE);
                            mFhpkView_gaoshou.initSoftBoard();
                            mFhpkView_gaoshou.startTz(mStringWhere, mStringMtype, mStringLingPai, mStringWord1, mStringWord2, pkFhlTzBean);
                            mFhpkView.setVisibility(View.GONE);
                        }
                        // Runs after the round has started and before the cache write, so a failed
                        // save does not keep the selection page open.
                        if (iSuccess != null) {
                            iSuccess.success();
                        }

                        // Each value is stored as a Gson JSON string rather than a nested array,
                        // which is why the reader fetches strings and parses them again. A null
                        // list is stored as the text "null", which the reader checks for on the
                        // word lists.
                        JSONObject allObject = new JSONObject();
                        allObject.put("juzi_items", mGson.toJson(juziItems));
                        List<WordItemsBean> word_items = pkFhlTzBean.getWord_items();
                        allObject.put("word_items", mGson.toJson(word_items));
                        List<WordItemsBean> part1_word_items = pkFhlTzBean.getPart1_word_items();
                        allObject.put("part1_word_items", mGson.toJson(part1_word_items));
                        List<WordItemsBean> part2_word_items = pkFhlTzBean.getPart2_word_items();
                        allObject.put("part2_word_items", mGson.toJson(part2_word_items));

                        FileInputAndOutputUtil.getInstance().saveAsFile(FhPkActivity.this, finalFileName, allObject.toString(), new FileActionStatus() {
                            @Override
                            public void onSuccess(String fileData) {
                                // The version is saved only after a successful file write, so it
                                // stays matched to the file's contents; a failed write keeps the
                                // old version.
                                SharedPreferencesUtil.getInstance(FhPkActivity.this).setLoacalFileVersion(finalFileName, pkFhlTzBean.getSver());
                            }

                            @Override
                            public void isAction() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {

                        // Cached lists are overlaid onto the reply object, keeping its other
                        // fields. An empty or missing file returns without starting a round. A
                        // parse error is logged and also returns without starting a round.
                        FileInputAndOutputUtil.getInstance().readFile(FhPkActivity.this, finalFileName, new FileActionStatus() {
                            @Override
                            public void onSuccess(String fileData) {
                                if (TextUtils.isEmpty(fileData)) {
                                    return;
                                }
                                try {
                                    JSONObject pkResult = new JSONObject(fileData);
                                    String juzi_items = JsonUtil.getStringInJson(pkResult, "juzi_items", "");
                                    if (!TextUtils.isEmpty(juzi_items)) {
                                        List<PkAllFhlBean.JuZiItemsBean> items = mGson.fromJson(juzi_items,
                                                new TypeToken<List<PkAllFhlBean.JuZiItemsBean>>() {
                                                }.getType());
                                        pkFhlTzBean.setJuzi_items(items);
                                    }

                                    String word_items = JsonUtil.getStringInJson(pkResult, "word_items", "");
                                    if (!TextUtils.isEmpty(word_items) && !"null".equals(word_items)) {
                                        List<WordItemsBean> items = mGson.fromJson(word_items,
                                                new TypeToken<List<WordItemsBean>>() {
                                                }.getType());
                                        pkFhlTzBean.setWord_items(items);
                                    }

                                    String part1_word_items = JsonUtil.getStringInJson(pkResult, "part1_word_items", "");
                                    if (!TextUtils.isEmpty(part1_word_items) && !"null".equals(part1_word_items)) {
                                        List<WordItemsBean> items = mGson.fromJson(part1_word_items,
                                                new TypeToken<List<WordItemsBean>>() {
                                                }.getType());
                                        pkFhlTzBean.setPart1_word_items(items);
                                    }

                                    String part2_word_items = JsonUtil.getStringInJson(pkResult, "part2_word_items", "");
                                    if (!TextUtils.isEmpty(part2_word_items) && !"null".equals(part2_word_items)) {
                                        List<WordItemsBean> items = mGson.fromJson(part2_word_items,
                                                new TypeToken<List<WordItemsBean>>() {
                                                }.getType());
                                        pkFhlTzBean.setPart2_word_items(items);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // Posted to the UI thread because the views are changed here, and
                                // the file callback gives no promise about which thread it runs
                                // on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mIntMode == 0) {
                                            mFhpkView.setVisibility(View.VISIBLE);
                                            mFhpkView.startTz(mStringWhere, mStringMtype, mStringLingPai, mStringWord1, mStringWord2, pkFhlTzBean);
                                            mFhpkView_gaoshou.setVisibility(View.GONE);
                                        } else {
                                            mFhpkView_gaoshou.setVisibility(View.VISIBLE);
                                            mFhpkView_gaoshou.initSoftBoard();
                                            mFhpkView_gaoshou.startTz(mStringWhere, mStringMtype, mStringLingPai, mStringWord1, mStringWord2, pkFhlTzBean);
                                            mFhpkView.setVisibility(View.GONE);
                                        }
                                        if (iSuccess != null) {
                                            iSuccess.success();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void isAction() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                } else {
                    // A non-zero status goes to the shared error handler, and no cached data is
                    // used.
                    RequestFailStausUtil.handlerRequestErrorStatus(FhPkActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the early finish in initView, which returns before the views are
        // found.
        if (mFhpkView != null) {
            mFhpkView.release();
        }
        if (mFhpkView_gaoshou != null) {
            mFhpkView_gaoshou.release();
        }
    }
}
