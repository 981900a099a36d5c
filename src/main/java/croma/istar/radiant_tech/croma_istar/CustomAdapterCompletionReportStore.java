/*
 * List adapter for store completion rows: each row shows the store id and its completion value
 * with a percent sign, and its background marks zero versus non-zero completion.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import java.util.List;

public class CustomAdapterCompletionReportStore extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MenuName> chapterItems;
    public CustomAdapterCompletionReportStore(Activity activity, List<MenuName> chapterItems) {
        this.activity = activity;
        this.chapterItems = chapterItems;
    }

    @Override
    public int getCount() {
        return chapterItems.size();
    }

    @Override
    public MenuName getItem(int position) {
        return chapterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are rebound fully below, including the background, so no earlier row's
        // color carries over.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_completion_report_store, null);
        TextView store_name=(TextView)convertView.findViewById(R.id.store_name) ;
        TextView completion=(TextView)convertView.findViewById(R.id.completion) ;
        LinearLayout lin=(LinearLayout)convertView.findViewById(R.id.lin) ;
        MenuName c = chapterItems.get(position);
        // The first column shows the store id, not the store name.
        store_name.setText(c.getStore_id());
        // The comment field carries the completion number, so "45" is shown as "45 %".
        completion.setText(c.getComment()+" %");
        // Only the exact string "0" gets the first color; "0.0" or any other text gets the second.
        // The comment must be non-null, or equals throws.
        if (c.getComment().equals("0")){
            lin.setBackgroundColor(Color.parseColor("#FFBEBDBD"));
        }
        else{
            lin.setBackgroundColor(Color.parseColor("#FF429E9B"));
        }
        return convertView;
    }
}
