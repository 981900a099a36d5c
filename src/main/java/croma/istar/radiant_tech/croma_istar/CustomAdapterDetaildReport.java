/*
 * List adapter for a detailed question report: each row shows the question number, question text,
 * a readable answer and a comment, and colors the question text by answer. The raw answers "yes",
 * "no" and "n_a" map to display words and colors; empty or "not_clicked" shows N/A, and any other
 * answer is shown as it is.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import java.util.List;

public class CustomAdapterDetaildReport extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MenuName> chapterItems;
    public CustomAdapterDetaildReport(Activity activity, List<MenuName> chapterItems) {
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
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_question_detailed_report, null);
        TextView ques_no=(TextView)convertView.findViewById(R.id.ques_no) ;
        TextView ques=(TextView)convertView.findViewById(R.id.question) ;
        TextView ans=(TextView)convertView.findViewById(R.id.Ans) ;
        TextView comm=(TextView)convertView.findViewById(R.id.comment) ;
        MenuName c = chapterItems.get(position);
        // A question number of 3 reads "Q. 3 : ".
        ques_no.setText("Q. "+c.getQuestion_no()+" : ");
        ques.setText(c.getQuestion());
        // String.valueOf turns a null answer into "null", which matches no case below and reaches
        // the last else branch.
        String ans1= String.valueOf(c.getAnswer());
        String comm1= String.valueOf(c.getDetails());
        // Resets the question color to the number's color before each bind, so a recycled row does
        // not keep the color of an earlier yes, no or n_a answer.
        ques.setTextColor(ques_no.getTextColors());
        if (ans1.equals("")){
            ans.setText("N/A");
        } else  if (ans1.equals("not_clicked")){
            ans.setText("N/A");
        }
        else  if (ans1.equals("n_a")){
            ans.setText("N/A");
            ques.setTextColor(Color.parseColor("#FFE78D48"));
        } else if (ans1.equals("yes")){
            ans.setText("Yes");
            ques.setTextColor(Color.parseColor("#FF14B177"));
        } else if (ans1.equals("no")){
            ans.setText("No");
            ques.setTextColor(Color.parseColor("#FFE22929"));
        } else {
            ans.setText(c.getAnswer());
        }
        // The details field carries the comment; only an empty string shows N/A, and a null value
        // becomes "null" here and falls to the else branch.
        if (comm1.equals("")){
            comm.setText("N/A");
        } else{
            comm.setText(c.getDetails());
        }
        return convertView;
    }
}
