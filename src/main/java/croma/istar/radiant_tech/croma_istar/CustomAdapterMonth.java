/*
 * Binds each month row of the list into the list_auto layout, reusing recycled rows.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import java.util.List;

/** The month rows of current_month_year: the month's name and its year. */
public class CustomAdapterMonth extends CustomAdapter {
    private Activity activity;
    public CustomAdapterMonth(Activity activity, List<MenuName> chapterItems) {
        super(activity, chapterItems);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null one is inflated.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.list_auto, null);
        TextView name=(TextView)convertView.findViewById(R.id.name) ;
        MenuName c = getItem(position);
        // trim drops the joining space when the second field is empty, so "March" and "" give
        // "March".
        name.setText((c.getDate_of_observation() + " " + c.getDetails()).trim());
        return convertView;
    }
}
