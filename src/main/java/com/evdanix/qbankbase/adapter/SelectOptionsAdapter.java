/*
 * Keeps one picked flag per option in an array that setAnswers, row binding and the tap handler
 * all share; binding only reads it to set each letter's selected state. The constructor sizes that
 * array once, and setAnswers sizes it again, so it must run after the options list is refilled. On
 * every tap the full current choice is rebuilt from the flags and sent to the listener, not just
 * the change.
 */
package com.evdanix.qbankbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;

/**
 * A choice title's options, lettered A, B, C...; a tap picks one (type 2: toggles one) and the
 * picked letters are reported in option order.
 */
public class SelectOptionsAdapter extends RecyclerView.Adapter<SelectOptionsAdapter.OptionHolder> {

    private final ArrayList<Title.Option> options;
    private final Context context;
    private int answerType;
    private final boolean editable;
    /**
     * Indexed like options, and true where that option's letter is among the answers. Its length
     * must match options.size(), or binding a row past its end throws.
     */
    private boolean[] picked;
    private OnAnswerChangeListener listener;

    public SelectOptionsAdapter(ArrayList<Title.Option> options, Context context, int answerType, boolean editable) {
        this.options = options;
        this.context = context;
        this.answerType = answerType;
        this.editable = editable;
        this.picked = new boolean[options.size()];
    }

    public void setOnAnswerChangeListener(OnAnswerChangeListener listener) {
        this.listener = listener;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
        notifyDataSetChanged();
    }

    public void setAnswers(ArrayList<Title.Answer> answers) {
        // the options may have been refilled for another title
        picked = new boolean[options.size()];
        // A flag is set when any answer equals its letter, and a null answer list leaves every
        // option unpicked. For example, answers B and D on four options give false, true, false,
        // true.
        for (int i = 0; i < picked.length; i++) {
            picked[i] = false;
            if (answers != null) {
                for (Title.Answer answer : answers) {
                    picked[i] |= letter(i).equals(answer.getAnswer());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the position to the char code, so 0 gives A, 1 gives B and 3 gives D.
     */
    private static String letter(int position) {
        return String.valueOf((char) ('A' + position));
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.qbank_item_select_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        holder.letter.setText(letter(position));
        holder.letter.setSelected(picked[position]);
        // A null description is shown as empty text instead of being passed to Html.fromHtml.
        holder.des.setText(Html.fromHtml(options.get(position).getOptionDes() == null ? "" : options.get(position).getOptionDes()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read-only lists keep the answers they were given and never call the listener.
                if (!editable) {
                    return;
                }
                // Takes the position at tap time, not the bound one, because the holder may have
                // been rebound to another row since.
                int index = holder.getAdapterPosition();
                // Type 2 lets several letters be picked, and a second tap unpicks one. Any other
                // type keeps exactly one picked, and tapping the picked row leaves it picked.
                if (answerType == 2) {
                    picked[index] = !picked[index];
                } else {
                    for (int i = 0; i < picked.length; i++) {
                        picked[i] = i == index;
                    }
                }
                // Redraws every row because in single mode the row that was picked before changes
                // too.
                notifyDataSetChanged();
                // Walks the flags in option order, so picking D and then B reports B, D.
                ArrayList<Title.Answer> answers = new ArrayList<>();
                for (int i = 0; i < picked.length; i++) {
                    if (picked[i]) {
                        Title.Answer answer = new Title.Answer();
                        answer.setAnswer(letter(i));
                        answers.add(answer);
                    }
                }
                if (listener != null) {
                    listener.onAnswersChanged(answers);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView des;

        OptionHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.qbank_option_letter_tv);
            des = (TextView) itemView.findViewById(R.id.qbank_option_des_tv);
        }
    }

    public interface OnAnswerChangeListener {
        void onAnswersChanged(ArrayList<Title.Answer> answers);
    }
}
