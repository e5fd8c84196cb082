/* Stand-in for BaseQuickAdapter 2.x. */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

/**
 * No RecyclerView.ViewHolder base or view cache.
 */
public class BaseViewHolder {
    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }
}
