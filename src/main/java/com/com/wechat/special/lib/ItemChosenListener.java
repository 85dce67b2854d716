/*
 * Callback receiving a chosen view and its list position.
 */
package com.com.wechat.special.lib;

import android.view.View;

public interface ItemChosenListener {
    void onItemChosen(View v, int position);
}
