/*
 * Spinner adapter that shows each store row as its name followed by its store id in parentheses,
 * inflating list_auto rows and reusing recycled views.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the activity makes to this list show up after
     * notifyDataSetChanged or rebinding.
     */
    private List<MenuName> chapterItems;
    public CustomAdapter(Activity activity, List<MenuName> chapterItems) {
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
        // The inflater is fetched on first use and kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is; only the name text is rewritten below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_auto, null);
        TextView auto_text=(TextView)convertView.findViewById(R.id.auto_text) ;
        TextView name=(TextView)convertView.findViewById(R.id.name) ;
        MenuName c = chapterItems.get(position);
        // A row named exactly "Select" shows its name alone; any other row reads, for example,
        // "Store A  ( 101 )".
        if (c.getStore_name().equals("Select")){
            name.setText(c.getStore_name());
        } else {
            name.setText(c.getStore_name()+"  ( " +c.getStore_id()+" )");
        }
        return convertView;
    }
}
