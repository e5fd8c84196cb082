/*
 * Binds each work-order item to the item_work_order row layout, showing only its title after a
 * fixed label prefix.
 */
package com.zenvitra.tvorder.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvitra.entity.WorkerOrderEntity;
import com.zenvitra.tvorder.R;

public class ListAdapter extends BaseQuickAdapter<WorkerOrderEntity, BaseViewHolder> {
    public ListAdapter() {
        super(R.layout.item_work_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerOrderEntity item) {
        // A null title is concatenated as the text "null" rather than failing.
        helper.setText(R.id.tv_title, "标题：" + item.getTitle());
    }
}
