/*
 * Card for one VIP product: setWaresBean fills the name, an HTML tag line, and the current and old
 * prices from URL-encoded item fields. setChecked swaps the price color and card background
 * between a selected and an unselected look. Binding always leaves the card unchecked, so any
 * selection has to be applied after the item is set.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.VipWaresBean;

import java.net.URLDecoder;

public class CzVipWaresView extends FrameLayout {
    private VipWaresBean.ItemsBean waresBean;
    private TextView tv_des;
    private TextView tv_name;
    private FitSizeFrameLayout fl_container;
    private TextView tv_prive_fuhao;
    private TextView tv_price;
    private TextView tv_old_price;
    private boolean checked;

    public CzVipWaresView(Context context) {
        this(context, null);
    }

    public CzVipWaresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CzVipWaresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        View view = View.inflate(context, R.layout.view_czvip_wares, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setClipChildren(false);
        tv_des = view.findViewById(R.id.tv_des);
        tv_name = view.findViewById(R.id.tv_name);
        fl_container = view.findViewById(R.id.fl_container);
        tv_prive_fuhao = view.findViewById(R.id.tv_prive_fuhao);
        tv_price = view.findViewById(R.id.tv_price);
        tv_old_price = view.findViewById(R.id.tv_old_price);
        // Strike-through is added to the paint's existing flags.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public VipWaresBean.ItemsBean getWaresBean() {
        return waresBean;
    }

    public void setWaresBean(VipWaresBean.ItemsBean waresBean) {
        this.waresBean = waresBean;
        // A null item hides the whole card and leaves the previous text in place.
        if (waresBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        String canbuy = waresBean.getCanbuy();
        //0 不可购买
        if ("0".equals(canbuy)) {
            setChecked(false);
        }
        String tag = waresBean.getTag();
        if (!TextUtils.isEmpty(tag)) {
            tv_des.setVisibility(View.VISIBLE);
            // The tag is URL-encoded HTML, decoded and then rendered as styled text.
            String htmlinfo = URLDecoder.decode(tag);
            tv_des.setText(Html.fromHtml(htmlinfo));
        } else {
            // INVISIBLE rather than GONE keeps the tag line's space in the layout.
            tv_des.setVisibility(View.INVISIBLE);
        }
        String waresname = waresBean.getWaresname();
        if (!TextUtils.isEmpty(waresname)) {
            tv_name.setText(URLDecoder.decode(waresname));
        } else {
            tv_name.setText("");
        }
        String nprice = waresBean.getNprice();
        if (!TextUtils.isEmpty(nprice)) {
            // The current price is set without a currency prefix, while the old price below gets a
            // ¥ prefix.
            tv_price.setText(URLDecoder.decode(nprice));
        } else {
            tv_price.setText("");
        }
        String oprice = waresBean.getOprice();
        if (!TextUtils.isEmpty(oprice)) {
            tv_old_price.setText("¥" + URLDecoder.decode(oprice));
        } else {
            tv_old_price.setText("");
        }
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Checked uses the red tone for price and symbol over vip_price_bg2; unchecked uses
        // near-black over vip_price_bg1.
        if (checked) {
            tv_price.setTextColor(Color.parseColor("#a53428"));
            tv_prive_fuhao.setTextColor(Color.parseColor("#a53428"));
            fl_container.setBackgroundResource(R.mipmap.vip_price_bg2);
        } else {
            tv_price.setTextColor(Color.parseColor("#080608"));
            tv_prive_fuhao.setTextColor(Color.parseColor("#080608"));
            fl_container.setBackgroundResource(R.mipmap.vip_price_bg1);
        }
    }
}
