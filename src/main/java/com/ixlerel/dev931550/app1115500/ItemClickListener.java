/*
 * Callback that reports a click by the clicked item's id.
 */
package com.ixlerel.dev931550.app1115500;

public interface ItemClickListener {
    void onItemClick(int itemId);
}
