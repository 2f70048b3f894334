/*
 * A tile that shows one entry of a LingPaiDetailBean as vertical text with a lock icon. initView
 * inflates item_detail_lingpai and caches its views. setData then uses mtype to pick which text
 * field to show, builds an unlock key from that same field, asks LockUtil whether the key is
 * unlocked, and lays each string out one character per line. Type mtype_cj shows the two-column
 * words1/words2 block, while every other type shows a single column in tv_fhl_word.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.LingPaiDetailBean;
import com.lz.localgamefhl.utils.LockUtil;

import java.net.URLDecoder;

public class ItemDetailLingPai extends FitSizeFrameLayout {

    /**
     * Kept from construction so that setData can pass it to LockUtil.
     */
    private Context mContext;
    private TextView mTextFhlWord;
    private FrameLayout mFrameChaoJiContent;
    private TextView mTextFhlChaoJiWords1;
    private TextView mTextFhlChaoJiWords2;
    private ImageView mImageLockIcon;

    public ItemDetailLingPai(Context context) {
        this(context, null);
    }

    public ItemDetailLingPai(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDetailLingPai(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.mContext = context;
        setClipChildren(false);
        View inflate = View.inflate(context, R.layout.item_detail_lingpai, null);
        mTextFhlWord = (TextView) inflate.findViewById(R.id.tv_fhl_word);
        mFrameChaoJiContent = (FrameLayout) inflate.findViewById(R.id.fl_chaoji_content);
        mTextFhlChaoJiWords1 = (TextView) inflate.findViewById(R.id.tv_chaoji_words1);
        mTextFhlChaoJiWords2 = (TextView) inflate.findViewById(R.id.tv_chaoji_words2);
        mImageLockIcon = (ImageView) inflate.findViewById(R.id.iv_lock_icon);

        addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Expects a non-null lpItemsBean. mtype is compared by value, so a null or unknown mtype
     * leaves the unlock key empty and shows the word field.
     */
    public void setData(String mtype, LingPaiDetailBean.LpItemsBean lpItemsBean) {
        // 单字
        String word = lpItemsBean.getWord();
        // 组合
        String zuhe = lpItemsBean.getZuhe();
        // 主题
        String zhuti = lpItemsBean.getZhuti();
        // 超级上句
        String words1 = lpItemsBean.getWords1();
        // 超级下句
        String words2 = lpItemsBean.getWords2();
        // 超级ID
        String cjid = lpItemsBean.getCjid();

        // Key passed to LockUtil: a type prefix plus the URL-decoded text, or the raw cjid for
        // mtype_cj, so cjid 12 gives fhk_chaoji_12. It stays empty when mtype matches nothing or
        // the chosen field is empty.
        String unlockUrl = "";
        if ("mtype_dz".equals(mtype) && !TextUtils.isEmpty(word)) {
            // URLDecoder.decode turns + into a space and throws IllegalArgumentException on a
            // broken % sequence, so these fields must be valid URL-encoded text.
            unlockUrl = "fhk_danzi_" + URLDecoder.decode(word);
        } else if ("mtype_zt".equals(mtype) && !TextUtils.isEmpty(zhuti)) {
            unlockUrl = "fhk_zhuti_" + URLDecoder.decode(zhuti);
        } else if ("mtype_zh".equals(mtype) && !TextUtils.isEmpty(zuhe)) {
            unlockUrl = "fhk_zuhe_" + URLDecoder.decode(zuhe);
        } else if ("mtype_cj".equals(mtype)) {
            unlockUrl = "fhk_chaoji_" + cjid;
        }

        // 判断是否解锁
        String locktype = lpItemsBean.getLocktype();
        // The lock icon is hidden when unlocked and shown otherwise. The text below is filled in
        // either way.
        boolean unLock = LockUtil.checkUnLockStatus(mContext, unlockUrl, locktype).isUnlock();
        if (unLock) {
            mImageLockIcon.setVisibility(GONE);
        } else {
            mImageLockIcon.setVisibility(VISIBLE);
        }
        if ("mtype_cj".equals(mtype)) {
            // 超级
            mTextFhlWord.setVisibility(GONE);
            mFrameChaoJiContent.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(words1)) {
                String s = URLDecoder.decode(words1);
                String a = "";
                // Puts a newline between characters but not after the last one, so the decoded
                // text abc becomes a\nb\nc on three lines.
                for (int i = 0;i < s.length();i++) {
                    a += s.charAt(i);
                    if (i != s.length() - 1) {
                        a += "\n";
                    }
                }
                mTextFhlChaoJiWords1.setText(a);
            } else {
                mTextFhlChaoJiWords1.setText("");
            }

            if (!TextUtils.isEmpty(words2)) {
                String s = URLDecoder.decode(words2);
                String a = "";
                for (int i = 0;i < s.length();i++) {
                    a += s.charAt(i);
                    if (i != s.length() - 1) {
                        a += "\n";
                    }
                }
                mTextFhlChaoJiWords2.setText(a);
            } else {
                mTextFhlChaoJiWords2.setText("");
            }

        } else {
            mTextFhlWord.setVisibility(VISIBLE);
            mFrameChaoJiContent.setVisibility(GONE);
            // The single column reuses word. mtype_zh and mtype_zt swap in zuhe or zhuti, and any
            // other mtype, including mtype_dz, keeps the single-character field.
            if ("mtype_zh".equals(mtype)) {
                word = zuhe;
            } else if ("mtype_zt".equals(mtype)) {
                word = zhuti;
            }

            if (!TextUtils.isEmpty(word)) {
                String s = URLDecoder.decode(word);
                // A single character is drawn at 21dp and anything longer at 16dp. A two-character
                // value such as ab, shown as a over b, therefore uses the smaller size.
                if (s.length() > 1) {
                    mTextFhlWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } else {
                    mTextFhlWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                }
                String a = "";
                for (int i = 0;i < s.length();i++) {
                    a += s.charAt(i);
                    if (i != s.length() - 1) {
                        a += "\n";
                    }
                }
                mTextFhlWord.setText(a);
            } else {
                mTextFhlWord.setText("");
            }
        }
    }

}
