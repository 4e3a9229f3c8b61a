/*
 * Renders dishes as menu rows. Each row shows a cover image loaded by Picasso, a name, and three
 * lines that turn each dish's comma-separated id lists into names. The names come from shared
 * public dish data: mouthfeels, ingredients with one level of child ingredients, and cooking
 * techniques. A price line is also shown. The lookup data is loaded once in the constructor, and
 * the currency code stays empty until setCurrency supplies one. Only rows bound after that call
 * show the new code.
 */
package com.dorvitix.dorvitixBC.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.CheckData;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Dishe;
import com.dorvitix.dorvitixBC.javabean.params.menu.Cooktechnique;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.javabean.params.menu.Ingredient;
import com.dorvitix.dorvitixBC.javabean.params.menu.Mouthfeel;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;

import java.util.List;

public class MenuPagerAdapter extends BaseAdapter {

    List<Dishe> data;
    Context context;

    Resources resources;

    public MenuPagerAdapter(Context context, List<Dishe> data) {
        this.context = context;
        this.data = data;
        // Resources are kept for the label strings that prefix each descriptive line.
        resources = context.getResources();

        // Loaded once here; every getView call searches these lists linearly for each id.
        publicData = new PublicDataHelper(context).getDishPublicData();
    }

    @Override
    public int getCount() {
        return CommonUtil.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = convertView;

        Dishe dishe = data.get(position);
        ViewHolder viewHolder;
        // Inflates and caches views only when no recycled view is given; otherwise reuses the
        // holder from the tag.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menupager,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cooktechnique = (TextView) view
                    .findViewById(R.id.cooktechnique);
            viewHolder.cover = (ImageView) view.findViewById(R.id.imageView);
            viewHolder.mouthFeel = (TextView) view.findViewById(R.id.mouthfeel);
            viewHolder.ingredients = (TextView) view.findViewById(R.id.ingredients);
            viewHolder.price = (TextView) view.findViewById(R.id.price);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        // The cover variant from CoverHelper uses default_sm as placeholder and error image.
        // Without a cover the default is loaded explicitly, so a recycled row never keeps the
        // previous dish's picture.
        if (!CommonUtil.isEmpty(dishe.cover)) {
            Picasso.with(context).load(CoverHelper.getCoverString_120(dishe.cover)).placeholder(R.drawable.default_sm)
                    .error(R.drawable.default_sm).into(viewHolder.cover);
        } else {
            Picasso.with(context).load(R.drawable.default_sm).into(viewHolder.cover);
        }

        // Prefers the localized name and falls back to the plain name when it is empty.
        String name = dishe.name_i18n;
        if (CommonUtil.isEmpty(name)) {
            name = dishe.name;
        }
        viewHolder.name.setText(name);

        // Starts empty so a dish without mouthfeel ids clears text left by a recycled row.
        String mouthFeel = "";
        if (!CommonUtil.isEmpty(dishe.mouthfeel_ids)) {
            // These ids are not trimmed, so each entry must equal a mouthfeel id exactly, spaces
            // included; ids with no match add nothing.
            String[] m_ids = dishe.mouthfeel_ids.split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < m_ids.length; i++) {
                String id = m_ids[i];
                int publicSize = publicData.mouthfeel.size();
                for (int j = 0; j < publicSize; j++) {

                    Mouthfeel mouthfeel = publicData.mouthfeel.get(j);
                    if (mouthfeel.id.equals(id)) {
                        sb.append(mouthfeel.name).append(" ,");
                        break;
                    }
                }
            }

            int len = sb.length();
            if (len > 0) {
                // Drops the trailing " ," separator, so "Crisp ,Soft ," becomes "Crisp ,Soft"
                // before the label and ": " are prefixed. With no match the line stays empty.
                sb.delete(len - 2, len);
                mouthFeel = resources.getString(R.string.dish_mouthfeel) + ": " + sb.toString();
            }

            LogPrint.iPrint(null, "menu", m_ids[0]);
        }
        viewHolder.mouthFeel.setText(mouthFeel);
        String ingredients = "";
        if (!CommonUtil.isEmpty(dishe.ingredient_ids)) {
            String[] ingre_ids = dishe.ingredient_ids.split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ingre_ids.length; i++) {
                String id = ingre_ids[i].trim();
                boolean find = false;
                int publicSize = publicData.ingredient.size();
                for (int j = 0; j < publicSize; j++) {
                    Ingredient ingredient = publicData.ingredient.get(j);
                    // Ids are compared as text, trimmed, so an entry that matches none, such as
                    // the middle of "3,,7", is skipped.
                    if (("" + ingredient.id).equals(id)) {
                        sb.append(ingredient.name).append(" ,");
                        break;
                    } else {
                        // When the top-level id differs, that ingredient's children are searched.
                        // For id "12" under parent 3, the child's name is appended, and find ends
                        // the outer loop.
                        if (ingredient.ingredient != null) {
                            int k = ingredient.ingredient.size();
                            for (int l = 0; l < k; l++) {
                                Ingredient child = ingredient.ingredient
                                        .get(l);
                                if (("" + child.id).equals(id)) {
                                    sb.append(child.name).append(" ,");
                                    find = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (find) {
                        break;
                    }
                }
            }
            int len = sb.length();
            if (len > 0) {
                // Same separator trimming and label prefix as the mouthfeel line.
                sb.delete(len - 2, len);
                ingredients = resources.getString(
                        R.string.dish_ingredients)
                        + ": " + sb.toString();
            }
            if (ingre_ids != null) {
                LogPrint.iPrint(null, "menu_mouthfeel", ingre_ids[0]);
            }

        }
        viewHolder.ingredients.setText(ingredients);
        String cookTechnique = "";
        if (!CommonUtil.isEmpty(dishe.cooktechnique_ids)) {

            StringBuilder sb = new StringBuilder();
            // Technique ids are matched untrimmed against the id strings, as with mouthfeels.
            String cook_ids[] = dishe.cooktechnique_ids.split(",");

            for (int i = 0; i < cook_ids.length; i++) {
                int publicSize = publicData.cooktechnique.size();
                String id = cook_ids[i];
                for (int j = 0; j < publicSize; j++) {
                    Cooktechnique cooktechnique = publicData.cooktechnique
                            .get(j);
                    if (cooktechnique.id.equals(id)) {
                        sb.append(cooktechnique.name).append(" ,");
                        break;
                    }
                }
            }
            int len = sb.length();
            if (len > 0) {
                sb.delete(len - 2, len);
                cookTechnique = resources.getString(
                        R.string.dish_cookTechnique)
                        + ": " + sb.toString();
            }

        }
        viewHolder.cooktechnique.setText(cookTechnique);
        String num = "";
        // The comparison is textual, not numeric. "1" and "0.5" are hidden, while "2" and "10" are
        // shown, because "1" sorts before them.
        if (!CommonUtil.isEmpty(dishe.price.num)) {
            if ("1".compareTo(dishe.price.num) < 0) {
                num = dishe.price.num;
            }
        }
        // Example: price "12", currency "USD", num "2", unit "pcs" gives "12 USD/2pcs"; with num
        // hidden it gives "12 USD/pcs".
        viewHolder.price.setText(dishe.price.price + " " + currency
                + "/"
                + num
                + dishe.price.portionunit_name);


        return view;
    }


    class ViewHolder {

        ImageView cover;
        TextView mouthFeel;
        TextView ingredients;
        TextView cooktechnique;
        TextView price;
        TextView name;

    }

    /**
     * Shared lookup lists read by getView; set only in the constructor.
     */
    GsonDishPublicData publicData;
    /**
     * Empty until setCurrency receives a non-empty currency, so the price line then shows just a
     * space before "/".
     */
    String currency = "";

    public void setCurrency(CheckData.Currency currency) {

        // An empty currency leaves the previous code in place rather than clearing it.
        if (!CommonUtil.isEmpty(currency))
            this.currency = currency.iso_code;
    }

}
