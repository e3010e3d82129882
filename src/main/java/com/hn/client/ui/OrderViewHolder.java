/*
 * Holds the subviews of one order row for OrderListAdapter. It implements ViewFinder by delegating
 * to a RootViewFinder rooted at the row, so ViewInjector looks up each annotated id only inside
 * that row. The three fields without click = false are the views the adapter handles clicks for.
 */
package com.hn.client.ui;

import android.view.View;
import android.widget.TextView;

import com.hn.client.agent.R;
import com.hn.view.inject.RootViewFinder;
import com.hn.view.inject.ViewFinder;
import com.hn.view.inject.ViewInject;

/**
 * 订单列表
 *
 */
final class OrderViewHolder implements ViewFinder {

    @ViewInject(id = R.id.tv_sn, click = false)
    TextView snText;

    @ViewInject(id = R.id.tv_state, click = false)
    TextView stateText;

    @ViewInject(id = R.id.tv_contatc_name, click = false)
    TextView contactNameText;

    @ViewInject(id = R.id.tv_contatc_pn)
    TextView contactPhoneText;

    @ViewInject(id = R.id.tv_original, click = false)
    TextView originText;

    @ViewInject(id = R.id.tv_destination, click = false)
    TextView destinationText;

    @ViewInject(id = R.id.tv_service_company, click = false)
    TextView serviceCompanyText;

    @ViewInject(id = R.id.tv_time, click = false)
    TextView timeText;

    @ViewInject(id = R.id.btn_left)
    TextView leftButton;

    @ViewInject(id = R.id.btn_right)
    TextView rightButton;

    /**
     * All id lookups go through this finder, so findViewById searches only within the row passed
     * to the constructor.
     */
    private ViewFinder finder;

    public OrderViewHolder(View viewObject) {
        finder = new RootViewFinder(viewObject);
    }

    @Override
    public View findViewById(int id) {
        return finder.findViewById(id);
    }
}
