/*
 * Three setup steps, which WebActivity calls in this order: views, then data, then view actions.
 */
package com.obbemex.passByLangFang.utils;

public interface BaseInteface {
    void initViews();

    void initDatas();

    void initViewOper();
}
