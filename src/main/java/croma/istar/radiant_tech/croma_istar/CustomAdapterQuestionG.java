/*
 * Binds a list of MenuName questions to rows that show the question number and text, yes/no/n_a
 * radio buttons and a comment box that can be opened and closed. getView restores each row from
 * its item's stored answer, type and details. Its click listeners write the chosen answer and the
 * saved comment straight back into those same list objects, so whoever passed the list reads the
 * results from it. The list is held by reference, so its size and order define the rows and their
 * positions.
 */
package croma.istar.radiant_tech.croma_istar;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import croma.istar.radiant_tech.croma_istar.Utils.MenuName;

import java.util.List;

/**
 * Rows are recycled, so every bind in getView must reset each piece of view state it touches;
 * otherwise a row would keep the checks, colour or comment of the item it showed before.
 */
public class CustomAdapterQuestionG extends BaseAdapter {

    private List<MenuName> chapterItems;
    private Activity activity;
    private LayoutInflater inflater;

    public CustomAdapterQuestionG(Activity activity,
                                         List<MenuName> chapterItems) {
        this.activity = activity;
        this.chapterItems = chapterItems;
    }

    @Override
    public int getCount() {
        return chapterItems.size();
    }

    @Override
    public MenuName getItem(int location) {
        return chapterItems.get(location); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched from the activity on the first bind and reused for all later
        // rows.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        // A non-null convertView is a recycled row whose child views still hold another item's
        // state, which the steps below overwrite.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_question, null);
        }
        TextView question_no=(TextView)convertView.findViewById(R.id.ques_no);
        final TextView question=(TextView)convertView.findViewById(R.id.question);
        final RadioButton rb_yes=(RadioButton)convertView.findViewById(R.id.rb_yes);
        final RadioButton rb_no=(RadioButton)convertView.findViewById(R.id.rb_no);
        final RadioButton rb_na=(RadioButton)convertView.findViewById(R.id.rb_na);
        final EditText comment=(EditText)convertView.findViewById(R.id.comment);
        final LinearLayout add_comment=(LinearLayout)convertView.findViewById(R.id.add_comment);
        final LinearLayout hide_comment=(LinearLayout)convertView.findViewById(R.id.hide_comment);
        final LinearLayout ll_comment=(LinearLayout)convertView.findViewById(R.id.ll_comment);
        final Button save=(Button)convertView.findViewById(R.id.btn_comment);
        final Button saved=(Button)convertView.findViewById(R.id.btn_comment1);

        // Listeners are set again on every bind so that they capture this call's position;
        // replacing the old ones stops a recycled row from writing into its former item.
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                add_comment.setVisibility(View.GONE);
                hide_comment.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.VISIBLE);
            }
        });

        hide_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                add_comment.setVisibility(View.VISIBLE);
                hide_comment.setVisibility(View.GONE);
                ll_comment.setVisibility(View.GONE);
            }
        });

        // Each answer click stores the answer string in the item and colours the question text
        // with a fixed colour for that answer; the same three colours are applied again when the
        // row is bound.
        rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chapterItems.get(position).setAnswer("yes");
                question.setTextColor(Color.parseColor("#FF14B177"));
            }
        });

        rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chapterItems.get(position).setAnswer("no");
                question.setTextColor(Color.parseColor("#FFE22929"));
            }
        });

        rb_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chapterItems.get(position).setAnswer("n_a");
                question.setTextColor(Color.parseColor("#FFE78D48"));
            }
        });

        // Clearing the group first removes a check left from a recycled row; each button is then
        // checked only when the stored answer equals its value, e.g. stored "no" checks rb_no
        // alone.
        String current = String.valueOf(chapterItems.get(position).getAnswer());
        ((RadioGroup) rb_yes.getParent()).clearCheck();
        rb_yes.setChecked(current.equals("yes"));
        rb_no.setChecked(current.equals("no"));
        rb_na.setChecked(current.equals("n_a"));
        // Resets the question colour to the number label's colours so a recycled row loses the
        // previous item's answer colour; the block further down recolours items that already have
        // an answer.
        question.setTextColor(question_no.getTextColors());
        // Normalises the item: any stored answer other than the three values becomes
        // "not_clicked", so after one bind every item holds one of four values and unanswered
        // items can be told apart.
        if (rb_na.isChecked()) {
            chapterItems.get(position).setAnswer("n_a");
        }else if (rb_no.isChecked()) {
            chapterItems.get(position).setAnswer("no");
        }else if (rb_yes.isChecked()) {
            chapterItems.get(position).setAnswer("yes");
        }else{
            chapterItems.get(position).setAnswer("not_clicked");
        }

        // A typed comment reaches the item only when save or saved is tapped; it is trimmed first,
        // and both buttons end with save hidden and saved shown.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String _comment=comment.getText().toString().trim();
                chapterItems.get(position).setDetails(_comment);
                save.setVisibility(View.GONE);
                saved.setVisibility(View.VISIBLE);
            }
        });

        saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String _comment=comment.getText().toString().trim();
                chapterItems.get(position).setDetails(_comment);
                save.setVisibility(View.GONE);
                saved.setVisibility(View.VISIBLE);
            }
        });


        MenuName c = chapterItems.get(position);
        // The box is refilled from the item's details on every bind, so text typed but not saved
        // is lost when the row is rebound.
        comment.setText(c.getDetails());
        question.setText(c.getQuestion());
        question_no.setText("Ques "+c.getQuestion_no()+" : ");

        // Type "0" hides the n_a option and any other type shows it; both branches are needed
        // because a recycled row may carry the other setting.
        String type=c.getType();
        if(type.equals("0")){
            rb_na.setVisibility(View.GONE);
        }else{
            rb_na.setVisibility(View.VISIBLE);
        }



        // Re-checks the stored answer and restores its colour, which the reset above cleared;
        // items with "not_clicked" keep the default colour.
        String ans=String.valueOf(c.getAnswer());
        if(ans.equals("yes")){
            rb_yes.setChecked(true);
            chapterItems.get(position).setAnswer("yes");
            question.setTextColor(Color.parseColor("#FF14B177"));

        }else if(ans.equals("no")) {
            rb_no.setChecked(true);
            chapterItems.get(position).setAnswer("no");
            question.setTextColor(Color.parseColor("#FFE22929"));

        }else if(ans.equals("n_a")){
            rb_na.setChecked(true);
            chapterItems.get(position).setAnswer("n_a");
            question.setTextColor(Color.parseColor("#FFE78D48"));

        }



        return convertView;
    }
}
