/*
 * Callback that receives the id of a clicked view, as BaseView forwards it.
 */
package com.base;

public interface BaseOnclikListener {
    void onBaseClick(int id);
}
