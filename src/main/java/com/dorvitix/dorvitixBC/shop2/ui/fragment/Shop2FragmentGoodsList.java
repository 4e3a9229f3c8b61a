/*
 * Shows a business's goods in a two-column staggered grid. Tapping an item either opens it for
 * editing or, in selection mode, toggles it in a shared selection list. onCreate reads g_id, uuid
 * and type from the arguments. The view is then inflated, the adapter is bound to goodsList, and
 * initData fetches the list; pull-to-refresh reruns the same fetch. A successful response refills
 * goodsList in place, so the adapter, which holds the same list object, sees the new items.
 */
package com.dorvitix.dorvitixBC.shop2.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.recyclerViewUtils.ExStaggeredGridLayoutManager;
import com.dorvitix.dorvitixBC.recyclerViewUtils.HeaderAndFooterRecyclerViewAdapter;
import com.dorvitix.dorvitixBC.recyclerViewUtils.HeaderSpanSizeLookup;
import com.dorvitix.dorvitixBC.shop.javabean.GoodsListParams;
import com.dorvitix.dorvitixBC.shop.javabean.gson.Goods;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsData;
import com.dorvitix.dorvitixBC.shop2.helper.ImageList;
import com.dorvitix.dorvitixBC.shop2.javabean.EventsAddParams;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShopAddGoodsActivity;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.SwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shop2FragmentGoodsList extends Fragment {
    /**
     * This list is shared with DataAdapter by reference. After the adapter is built it is only
     * cleared and refilled, so the adapter keeps seeing the current items.
     */
    private List<Goods> goodsList;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    private String gId, uuid;
    private View view;
    private SwipeRefreshLayout sw = null;

    /**
     * Holds the last parsed response. onBindViewHolder reads its currency name for every price.
     */
    private GoodsData goodsData;

    /**
     * Defaults to 1. A value of 2 turns the grid into a multi-select list backed by
     * EventsAddParams.list; any other value makes taps open ShopAddGoodsActivity.
     */
    private int type = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle. Missing keys fall back to empty ids and type 1.
        gId = getArguments().getString("g_id", "");
        uuid = getArguments().getString("uuid", "");
        type = getArguments().getInt("type", 1);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goodslist, container, false);
        // initView must run before initData, because initData and its callbacks use sw, goodsList
        // and mDataAdapter.
        initView();
        initData();
        return view;
    }

    private void initView() {

        sw = (SwipeRefreshLayout) view.findViewById(R.id.sw);
        sw.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light);

        goodsList = new ArrayList<Goods>();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        mDataAdapter = new DataAdapter(getActivity(), goodsList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // There are two spans, so goods lay out in two vertical columns. The span lookup is given
        // the wrapper adapter and that same span count.
        ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(),
                manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);

        sw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }
        });

    }

    private void initData() {
        if (CommonUtil.isEmpty(gId) || CommonUtil.isEmpty(uuid)) {
            // No request, so no onFinish stops the pull-to-refresh indicator.
            sw.setRefreshing(false);
            return;
        }
        // The params object builds the request map on demand from the business uuid and the g_id
        // captured in onCreate.
        NetManager.getGoodsList(getActivity(), new GoodsListParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("business_uuid", uuid);
                map.put("g_id", gId);
                return map;
            }
        }, new NetClientHandler(getActivity()) {


            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                goodsData = GoodsData.paraseData(response);
                // An empty goods list leaves the previous items on screen rather than clearing
                // them. goodsData and its goods list must be non-null after parsing.
                if (goodsData.goods.size() > 0) {
                    goodsList.clear();
                    goodsList.addAll(goodsData.goods);
                    mDataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh indicator when the request handler finishes. The check
                // skips the call when no pull started this load.
                if (sw.isRefreshing()) {
                    sw.setRefreshing(false);
                }
            }
        });
    }


    /**
     * mDataList is the fragment's goodsList itself, so calling notifyDataSetChanged after a refill
     * is enough to show the new items.
     */
    private class DataAdapter extends RecyclerView.Adapter {

        private LayoutInflater mLayoutInflater;
        private List<Goods> mDataList;


        public DataAdapter(Context context, List<Goods> goodsList) {
            mLayoutInflater = LayoutInflater.from(context);
            mDataList = goodsList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.goodslist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            String imgUrl = mDataList.get(position).cover;
            if (!CommonUtil.isEmpty(imgUrl)) {
                viewHolder.img.setImageURI(Uri.parse(CoverHelper.getCoverString_400(imgUrl)));
            } else {
                viewHolder.img.setImageURI(Uri.parse("res://drawable/" + R.drawable.default_sm));
            }
            viewHolder.txt_name.setText(mDataList.get(position).name);
            // The text reads as price, currency name, slash, quantity, unit. For example, price
            // 12, currency EUR, num 1 and unit kg give 12EUR/1kg.
            String priceText = String.format("%s%s/%s%s", mDataList.get(position).price.price, goodsData.currency.name, mDataList.get(position).price.num, mDataList.get(position).price.portionunit_name);
            // Visibility is set in both branches because holders are recycled; without this, a
            // reused card would keep the previous item's check mark.
            if (type == 2){
                if (EventsAddParams.list.contains(goodsList.get(position).id)) {
                    viewHolder.view_cover.setVisibility(View.VISIBLE);
                    viewHolder.img_check.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.view_cover.setVisibility(View.GONE);
                    viewHolder.img_check.setVisibility(View.GONE);
                }
            }

            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (type == 2){

                        // Toggles membership by goods id in the static selection list, which
                        // outlives this fragment. The card is updated directly rather than being
                        // rebound.
                        if (EventsAddParams.list.contains(goodsList.get(position).id)){
                            EventsAddParams.list.remove(goodsList.get(position).id);
                            viewHolder.view_cover.setVisibility(View.GONE);
                            viewHolder.img_check.setVisibility(View.GONE);
                        }else {
                            EventsAddParams.list.add(goodsList.get(position).id);
                            viewHolder.view_cover.setVisibility(View.VISIBLE);
                            viewHolder.img_check.setVisibility(View.VISIBLE);
                        }

                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodsInfo", goodsList.get(position));
                        // The shared image list is emptied before the editor opens, so it does not
                        // start with images left from an earlier screen.
                        ImageList.getInstance().getList().clear();
                        SwitchHelper.toActivity(getActivity(), ShopAddGoodsActivity.class,bundle);
                    }

                }
            });
            viewHolder.txt_price.setText(priceText);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Holds one card's views. view_cover and img_check change visibility only in selection
         * mode.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView img;
            private TextView txt_name, txt_price;
            private LinearLayout ll;
            private View view_cover;
            private ImageView img_check;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (SimpleDraweeView) itemView.findViewById(R.id.img);
                txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                txt_price = (TextView) itemView.findViewById(R.id.txt_price);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                view_cover = itemView.findViewById(R.id.view_cover);
                img_check = (ImageView) itemView.findViewById(R.id.img_check);

            }
        }
    }


}
