// Stand-in for com.hjq.toast.style.BlackToastStyle of the ToastUtils library (getActivity), which
// no registry serves. Only the no-arg constructor is used; it carries no drawing.
package com.hjq.toast.style;

public class BlackToastStyle {

    public BlackToastStyle() {
    }
}
