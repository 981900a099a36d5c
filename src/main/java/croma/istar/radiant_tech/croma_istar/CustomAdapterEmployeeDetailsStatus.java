/*
 * List adapter for employee observation rows: it shows the employee id, name and observation date,
 * and uses the row's type code to make exactly one of four status icons visible. The codes run "0"
 * draft, "1" submitted, "2" rate and "3" lock; the date falls back to N/A when empty.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import java.util.List;

public class CustomAdapterEmployeeDetailsStatus extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MenuName> chapterItems;
    public CustomAdapterEmployeeDetailsStatus(Activity activity, List<MenuName> chapterItems) {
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
        // Recycled rows are reused, so icon visibility depends on the branches below resetting all
        // four icons.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_prepare_observation_sheet, null);
        TextView emp_id=(TextView)convertView.findViewById(R.id.emp_id) ;
        TextView name=(TextView)convertView.findViewById(R.id.name) ;
        ImageView rate=(ImageView) convertView.findViewById(R.id.rate) ;
        ImageView submitted=(ImageView) convertView.findViewById(R.id.submit) ;
        ImageView draft=(ImageView) convertView.findViewById(R.id.draft) ;
        ImageView lock=(ImageView) convertView.findViewById(R.id.lock) ;
        TextView date=(TextView)convertView.findViewById(R.id.date_observation) ;
        MenuName c = chapterItems.get(position);
        String Emp_name=c.getEmp_name();
        String Emp_id=c.getEmp_id();
        // getType must be non-null. For a value other than "0" to "3", no branch runs and the
        // icons keep whatever visibility the inflated or reused view already had.
        if (c.getType().equals("0")){
        rate.setVisibility(View.GONE);
        submitted.setVisibility(View.GONE);
        draft.setVisibility(View.VISIBLE);
        lock.setVisibility(View.GONE);
        } else  if (c.getType().equals("1")) {
            rate.setVisibility(View.GONE);
            submitted.setVisibility(View.VISIBLE);
            draft.setVisibility(View.GONE);
            lock.setVisibility(View.GONE);

        } else   if (c.getType().equals("2")) {
            rate.setVisibility(View.VISIBLE);
            submitted.setVisibility(View.GONE);
            draft.setVisibility(View.GONE);
            lock.setVisibility(View.GONE);
        } else   if (c.getType().equals("3")) {
            rate.setVisibility(View.GONE);
            submitted.setVisibility(View.GONE);
            draft.setVisibility(View.GONE);
            lock.setVisibility(View.VISIBLE);
        }
        emp_id.setText(Emp_id);
        name.setText(Emp_name);
        // An empty date shows N/A; the date must be non-null, or equals throws.
        if (!(c.getDate_of_observation().equals(""))){
            date.setText(c.getDate_of_observation());
        } else {
            date.setText("N/A");
        }

        return convertView;
    }
}
