/*
 * Answer page for a title with template 5 that offers two views of the user's group answers: an
 * editable list used in paper states 2 and 0 and a read-only list for all other states, with only
 * one made visible. Both are filled from the title's stored answers, and every edit in the
 * editable list is written back onto the title together with the current paper state.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.QbankFenLuNotEditableRecyclerView;
import com.evdanix.qbankbase.view.QbankFenLuRecyclerView;

import java.util.List;

public class QbankSlideFenLuAnswerFragment extends QbankSlideBaseFragment {

    private View rootView;
    private QbankFenLuRecyclerView fenluView;
    private QbankFenLuNotEditableRecyclerView fenluReadOnlyView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves attaching the page to the ViewPager.
        rootView = inflater.inflate(R.layout.fragment_slide_fenlu_answer, container, false);


        bindViews(rootView);
        setListener();
        fillData();

        return rootView;
    }

    private void bindViews(View rootView) {
        fenluView = (QbankFenLuRecyclerView) rootView.findViewById(R.id.qbank_slide_fenlu_qfv);
        fenluReadOnlyView = (QbankFenLuNotEditableRecyclerView) rootView.findViewById(R.id.qbank_slide_fenlu_no_editable_qfv);

        // Editable only in paper states 2 and 0
        if(getPaperState() == 2 || getPaperState() == 0) {
            fenluReadOnlyView.setVisibility(View.GONE);
            fenluView.setVisibility(View.VISIBLE);
        }else {
            fenluReadOnlyView.setVisibility(View.VISIBLE);
            fenluView.setVisibility(View.GONE);
        }
    }

    private void setListener() {

        fenluView.setOnUserFenLuAnswerChangeListener(new QbankFenLuRecyclerView.OnUserAnswerChangeListener() {
            @Override
            public void onAnswerChanged(List<Title.FenluGroup> fenluGroups) {
                // Each change hands the full group list back, replacing the title's answers for
                // the current paper state.
                getTitle().setUserFenluAnswers(fenluGroups, getPaperState());
            }
        });
    }

    private void fillData() {

        // Both views get the same data so either one shows the stored answers, whichever is
        // visible.
        fenluView.setFenLuData(getTitle().getUserFenluAnswers());
        fenluReadOnlyView.setFenLuData(getTitle().getUserFenluAnswers());

    }
}
