/*
 * Lists language names from a string array and highlights the current one. Each row shows the name
 * at its position. The row whose position equals the index from BaseActivity.getLanguage gets a
 * gray background, and all other rows get the default pressed drawable. The array order must
 * therefore follow the same index scheme as that method. Rows are recycled through a Hold tag.
 */
package com.dorvitix.dorvitixBC.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.ui.activity.BaseActivity;
import com.dorvitix.dorvitixBC.utils.LogPrint;

public class LanguageAdapter extends BaseAdapter {
    Context context;
    String[] data;

    public LanguageAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
            Hold hold = new Hold();
            hold.tv = (TextView) convertView.findViewById(R.id.language_txt);
            hold.iv = (ImageView) convertView.findViewById(R.id.check_img);
            convertView.setTag(hold);
        }
        Hold hold = (Hold) convertView.getTag();
        hold.tv.setText(data[position]);
        // Records which array position this recycled row currently shows.
        hold.pos = position;
        // Runs on every bind because a recycled row keeps the background it had for its previous
        // position.
        initColor(convertView, position);
        return convertView;
    }

    public static class Hold {
        TextView tv;
        ImageView iv;
        int pos;
    }


    private void initColor(View view, int position) {
        int lan = getLanguage();
        // Logs the current index and the row position only in debug builds.
        if (BuildConfig.DEBUG_MODE) {
            LogPrint.iPrint(null, "language", lan + " " + position);
        }
        // Example: with current language 2, only the row at position 2 is gray.
        if (lan == position) {
            view.setBackgroundColor(Color.GRAY);
        } else view.setBackgroundResource(R.drawable.defualtpress);
    }

    private int getLanguage() {
        return BaseActivity.getLanguage();
    }


}
