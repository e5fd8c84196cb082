/*
 * Frame that inflates view_work_order into itself and shows an order's title and content in its
 * two text views.
 */
package com.zenvitra.tvorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvitra.entity.OrderEntity;
import com.zenvitra.tvorder.R;

public class WorkOrderView extends FrameLayout {
    private final TextView mTvTitle;
    private final TextView mTvContent;

    /**
     * Inflating with this view as root attaches the layout's children, so findViewById finds them
     * straight away.
     */
    public WorkOrderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_work_order, this);
        mTvTitle = findViewById(R.id.tv_order_title);
        mTvContent = findViewById(R.id.tv_order_content);
    }

    /**
     * Each call replaces both texts, so a reused view shows only the latest order.
     */
    public void setData(OrderEntity orderEntity) {
        mTvTitle.setText(orderEntity.getTitle());
        mTvContent.setText(orderEntity.getContent());
    }
}
