/*
 * Binds a list of Discount records to rows of item_eventslist. Each row gets a one-line
 * description built by getText from the discount's type codes, amounts, gift and the currency code
 * set through setIso, plus a formatted modification time. Taps on a row go to the registered
 * Listener as the row's position. setIso must be called before rows bind, otherwise iso is still
 * null when the format strings are filled.
 */
package com.dorvitix.dorvitixBC.adapter.recyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop2.javabean.Discount;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

import java.util.List;

public class EventsListAdapter extends RecyclerView.Adapter {

    private List<Discount> eventList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Currency code put into every format string that shows an amount. It is null until setIso is
     * called.
     */
    private String iso;

    public EventsListAdapter(Context context, List<Discount> eventList) {
        this.context = context;
        this.eventList = eventList;
        inflater = LayoutInflater.from(context);
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_eventslist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder vHolder = (ViewHolder) holder;

        // Each row reads its data straight from the caller's list, so the caller must call a
        // notify method after changing the list.
        final Discount discount = eventList.get(position);

        vHolder.txt_name.setText(getText(discount.getD_type(),discount.getC_type(),discount.getD_num(),
                discount.getC_num(),discount.getGift()));
        // An empty mod_time leaves txt_time as it is. Any other value must be a number as text,
        // because Long.parseLong throws NumberFormatException on anything else and a null mod_time
        // throws NullPointerException.
        if (!eventList.get(position).getMod_time().equals("")) {
            vHolder.txt_time.setText(CommonUtil.getTime3(Long.parseLong(eventList.get(position).getMod_time())));
        }
        // A new listener is set on every bind so the click reports the position this holder shows
        // now. The null check runs at click time, so setOnListener may be called after the rows
        // are bound.
        vHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name, txt_time;
        private RelativeLayout rl;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    /**
     * Callbacks take the adapter position of the row.
     */
    public interface Listener {

        void onClickListener(int position);

        void onLongClickListener(int position);
    }

    private Listener listener = null;

    public void setOnListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * d_type picks the family ("1", "2" or "3") and c_type picks the variant ("0", "1" or "2"),
     * giving nine format strings. Any other pair returns the empty string. d_type and c_type must
     * not be null, because equals is called on them. Only the "3" family passes d_num through
     * getDiscount.
     */
    private String getText(String d_type,String c_type,String d_num,String c_num,String gift) {
        String text = "";
        if (d_type.equals("1")) {
            if (c_type.equals("0")) {
                text = String.format(context.getResources().getString(R.string.consume1), d_num, iso);
            } else if (c_type.equals("1")) {
                text = String.format(context.getResources().getString(R.string.consume2), c_num, iso ,d_num, iso);
            } else if (c_type.equals("2")) {
                text = String.format(context.getResources().getString(R.string.consume3), c_num, d_num, iso);
            }
        } else if (d_type.equals("2")) {
            if (c_type.equals("0")) {
                text = String.format(context.getResources().getString(R.string.consume4), gift);
            } else if (c_type.equals("1")) {
                text = String.format(context.getResources().getString(R.string.consume5), c_num, iso , gift);
            } else if (c_type.equals("2")) {
                text = String.format(context.getResources().getString(R.string.consume6), c_num, gift);
            }
        } else if (d_type.equals("3")) {
            if (c_type.equals("0")) {
        text = String.format(context.getResources().getString(R.string.consume7), getDiscount(d_num));
            } else if (c_type.equals("1")) {
        text = String.format(context.getResources().getString(R.string.consume8), c_num, iso , getDiscount(d_num));
            } else if (c_type.equals("2")) {
        text = String.format(context.getResources().getString(R.string.consume9), c_num, getDiscount(d_num));
            }
        }
        return text;
    }
    /**
     * With language "zh" the value is divided by ten, so "85" becomes "8.5". In any other case it
     * is subtracted from 100, so "85" becomes "15.0%". When no language is stored the default is
     * "cn", which takes the second branch. A non-numeric value makes Double.parseDouble throw.
     */
    private String getDiscount(String disCount) {
        String discount = "";
        if (PreferenceUtil.getString("language", "cn").equals("zh")) {
            discount = "" + Double.parseDouble(disCount) / 10;
        } else {
            discount = (100 - Double.parseDouble(disCount)) + "%";
        }
        return discount;
    }
}
