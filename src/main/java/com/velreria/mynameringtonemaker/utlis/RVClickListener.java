/*
 * Callback receiving a clicked item's position, name and view.
 */
package com.velreria.mynameringtonemaker.utlis;

import android.view.View;

public interface RVClickListener {
    abstract void onItemClick(int position, String name, View view);
}
