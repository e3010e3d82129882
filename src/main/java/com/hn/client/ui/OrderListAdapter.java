/*
 * Backs the order ListView of OrderListFragment. It holds one page of shipments, inflates one row
 * per shipment, and maps each order state to a pair of action buttons. bindView stores the row
 * holder and the shipment as tags on the clickable views. onClick reads those tags back and, using
 * the same state-and-button table, calls the fragment's confirm, cancel, detail, document,
 * delivery or agent flow. Data is replaced only through setOrders, which also tells the list to
 * redraw.
 */
package com.hn.client.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hn.app.util.PhoneUtils;
import com.hn.app.util.CastUtil;
import com.hn.client.agent.R;
import com.hn.client.city.TildeSplitter;
import com.hn.client.model.PageResult;
import com.hn.client.model.Shipment;
import com.hn.client.options.OptionLabels;
import com.hn.util.DateUtils;
import com.hn.util.StringUtils;
import com.hn.view.inject.ViewInjector;

import java.util.List;

final class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

    final OrderListFragment fragment;

    /**
     * Used to resolve state labels and string resources, and as the context for phone calls.
     */
    Context context;
    // 设置过来的订单
    PageResult<Shipment> orders;

    public OrderListAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * A null page is allowed; getCount then reports 0 and the list shows its empty view.
     */
    public void setOrders(PageResult<Shipment> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when either the page or its item list is null, so a page with no items list
        // counts as empty.
        int count = 0;
        if (orders != null) {
            List<Shipment> lst = orders.getItems();
            if (lst != null) {
                count = lst.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    /**
     * Returns null when there is no data or when position is at or past the item count; callers
     * that dereference the result must stay within getCount.
     */
    public Shipment getOrder(int position) {
        Shipment result = null;
        if (orders != null) {
            List<Shipment> lst = orders.getItems();
            if (lst != null && position < lst.size()) {
                result = lst.get(position);
            }
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setOrders calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled convertView already carries its OrderViewHolder tag from newView, so only a
        // null view is inflated. Every view, new or reused, is then fully rebound.
        if (convertView == null) {
            convertView = newView(position, convertView, container);
        }

        bindView(position, convertView, container);
        return convertView;
    }

    public void bindView(int position, View view, ViewGroup container) {
        // The row view must have been built by newView, because the tag is cast to
        // OrderViewHolder. position must be valid, because order is dereferenced without a null
        // check.
        OrderViewHolder holder = (OrderViewHolder) view.getTag();
        Shipment order = getOrder(position);

        // 运单号码
        holder.snText.setText("运单号:" + order.getSn());

        // 订单状态
        int state = order.getState();
        String stateNameValue = OptionLabels.getOrderStateName(context, state);
        holder.stateText.setText(stateNameValue);
        holder.stateText.setTag(holder);

        // 客户姓名
        String contactName = order.getConsignorName();
        holder.contactNameText.setText(contactName);

        // 客户手机
        String contactPhoneNumber = order.getConsignorPhoneNumber();
        holder.contactPhoneText.setText(contactPhoneNumber);
        // The holder goes in the default tag and the shipment goes under the 0xFF000001 key.
        // onClick reads both back, and they are rewritten on every bind so a recycled row resolves
        // to its current order.
        holder.contactPhoneText.setTag(holder);
        holder.contactPhoneText.setTag(0xFF000001, order);

        // 获取目的地
        String[] airports = TildeSplitter.split(order.getServiceLine());
        String origin = null;
        String destination = null;

        if (airports != null && airports.length >= 1) {
            origin = airports[0];
        }
        if (airports != null && airports.length >= 2) {
            destination = airports[1];
        }

        if (StringUtils.isEmpty(destination)) {
            destination = context.getString(R.string.unknown_destination);
        }

        // 起始地
        holder.originText.setText(origin);

        // 目的地
        holder.destinationText.setText(destination);


        // 大于 3 说明已经指定了物流
        if (state == 4 || state == 5) {
            // Only states 4 and 5 show the agent line. Every other state sets it to GONE, so a
            // recycled row never keeps a previous order's agent text.
            holder.serviceCompanyText.setVisibility(View.VISIBLE);
            holder.serviceCompanyText.setText(String.format("已经派送给:%s", order.getServiceAgentName()));
        } else {
            holder.serviceCompanyText.setVisibility(View.GONE);
        }

        // 提交时间
        String submitTime = DateUtils.formatDateTime(order.getCreatedTime() * 1000l);

        // 提交时间
        holder.timeText.setText(submitTime);

        String leftButtonTitle = "";
        String rightButtonTitle = "";
        // Left and right button titles per state are 1: none and confirm; 2: cancel and open a
        // shipping document; 3: view document and dispatch; 4: view document and, while
        // logisticsConfirm is 0, change logistics; 5: view document only. Unknown states leave
        // both titles empty.
        switch (state) {
            // 等待确认
            case 1:
                leftButtonTitle = "";
                rightButtonTitle = "确认订单";
                break;
            // 已经确认
            case 2:
                leftButtonTitle = "取消订单";
                rightButtonTitle = "开货单";
                break;
            // 已经配货
            case 3:
                leftButtonTitle = "查看货单";
                rightButtonTitle = "派送";
                break;
            // 已经派送给物流
            case 4:
                leftButtonTitle = "查看货单";
                if (order.getLogisticsConfirm() == 0) {
                    rightButtonTitle = "更换物流";
                } else {
                    rightButtonTitle = "";
                }
                break;
            // 已经结束
            case 5:
                leftButtonTitle = "查看货单";
                rightButtonTitle = "";
                break;
            default:
                break;
        }

        // Tags are reset on both buttons on every bind, for the same recycling reason as the phone
        // view.
        holder.leftButton.setTag(holder);
        holder.rightButton.setTag(holder);
        holder.leftButton.setText(leftButtonTitle);
        // An empty title makes the button INVISIBLE rather than GONE, so the row keeps its layout
        // space. Android does not deliver clicks to invisible views, so onClick never sees the
        // blank buttons.
        holder.leftButton.setVisibility(leftButtonTitle.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        holder.leftButton.setTag(0xFF000001, order);
        holder.rightButton.setText(rightButtonTitle);
        holder.rightButton.setVisibility(rightButtonTitle.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        holder.rightButton.setTag(0xFF000001, order);
    }

    public View newView(int position, View view, ViewGroup container) {

        // Inflated with a null parent, so the row's root layout params are not taken from the
        // ListView.
        View viewObject = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_list_item_handling_order, null);
        OrderViewHolder holder = new OrderViewHolder(viewObject);
        // The holder acts both as the field target and as the ViewFinder, so ids resolve inside
        // this row. inject gets the adapter, which is a View.OnClickListener. The holder fields
        // without click = false (phone, left and right buttons) are exactly the views onClick
        // handles.
        ViewInjector injector = new ViewInjector(holder, holder);
        injector.inject(this);
        viewObject.setTag(holder);
        return viewObject;
    }

    @Override
    public void onClick(View v) {
        // Both tags come from bindView. A view missing either tag is ignored because of the null
        // checks below.
        OrderViewHolder holder = (OrderViewHolder) v.getTag();
        Shipment order = CastUtil.cast(Shipment.class, v.getTag(0xFF000001));
        if (holder != null && order != null) {
            if (v == holder.contactPhoneText) {
                String phoneNumber = order.getConsignorPhoneNumber();
                PhoneUtils.call(context, phoneNumber);
            } else if (v == holder.leftButton || v == holder.rightButton) {
                int state = order.getState();
                // This dispatch mirrors the title table in bindView: 1 right confirms; 2 left
                // cancels and right opens the detail form; 3, 4 and 5 left open the document URL;
                // 3 right opens delivery; 4 right opens the agent page. Case 1 left and case 5
                // right are no-ops.
                switch (state) {
                    // 等待确认
                    case 1:
                        if (v == holder.leftButton) {
                            // empty
                        } else if (v == holder.rightButton) {
                            fragment.confirmOrder(order);
                        }
                        break;
                    // 已经确认
                    case 2:
                        if (v == holder.leftButton) {
                            fragment.cancelOrder(order);
                        } else if (v == holder.rightButton) {
                            fragment.openDetail(order);
                        }
                        break;
                    // 已经配货
                    case 3:
                        if (v == holder.leftButton) {
                            fragment.openWebUrl(order);
                        } else if (v == holder.rightButton) {
                            fragment.openDelivery(order);
                        }
                        break;
                    // 已经派送给物流
                    case 4:
                        if (v == holder.leftButton) {
                            fragment.openWebUrl(order);
                        } else if (v == holder.rightButton) {
                            fragment.openAgentPage(order);
                        }
                        break;
                    // 已经结束
                    case 5:
                        if (v == holder.leftButton) {
                            fragment.openWebUrl(order);
                        } else if (v == holder.rightButton) {
                            // empty
                        }
                        break;
                }
            }
        }
    }

}
