/*
 * Caches the title view that GroupAdapter stores as each group row's tag.
 */
package com.teldatec.dreamdays.adapter;

import android.widget.TextView;

final class GroupHolder {

    /** The title. */
    TextView title;
}
