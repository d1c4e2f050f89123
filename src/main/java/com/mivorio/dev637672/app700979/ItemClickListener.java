/*
 * A single-method callback that receives an item's index; implementers decide what opening it
 * means.
 */
package com.mivorio.dev637672.app700979;

public interface ItemClickListener {
    void openContentActivity(int index);
}
