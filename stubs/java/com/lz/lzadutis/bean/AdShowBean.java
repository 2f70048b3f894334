// Stand-in for com.lz.lzadutis.bean.AdShowBean of the maker's ad SDK (lzadutis), which no registry
// serves. The app reads nothing from it.
package com.lz.lzadutis.bean;

public class AdShowBean {
}
