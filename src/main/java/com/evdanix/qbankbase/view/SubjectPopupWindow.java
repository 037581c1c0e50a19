/*
 * Popup list of subjects, reloaded from FilterUtils on each show, with the current subject
 * checked. Picking a subject other than the one in the user's version info stores its code and
 * name in QbankManager and posts a subject change. Picking the current one only closes the popup.
 * showAsDropDown fills the subjects field and the click handler indexes it by row position, so the
 * two must stay in step.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.session.QbankManager;
import com.evdanix.qbankbase.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/** The subjects of the sku (from the cached list), 210 dp wide; a pick makes it the current subject. */
public class SubjectPopupWindow extends PopupWindow {
    private final Activity activity;
    private final ListView listView;
    /**
     * Row positions match this list. It starts empty and is replaced on each show.
     */
    private List<Subject> subjects = new ArrayList<>();

    public SubjectPopupWindow(Activity activity) {
        // Width is 210 dp converted to pixels; height fits the list.
        super(DensityUtils.dpToPx(activity, 210), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        listView = (ListView) View.inflate(activity, R.layout.qbank_pop_subject, null);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subject subject = subjects.get(position);
                dismiss();
                // Comparing codes means re-picking the current subject posts no change.
                if (subject.getSubjectCode() != UserSession.getVersionInfo().getSubjectCode()) {
                    QbankManager.setSubjectId(subject.getSubjectCode());
                    QbankManager.setSubjectName(subject.getSubjectName());
                    QbankManager.postSubjectChange();
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        subjects = FilterUtils.getSubjects(activity);
        List<String> names = new ArrayList<>();
        for (Subject subject : subjects) {
            names.add(subject.getSubjectName());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.qbank_item_pop_subject, names));
        for (int i = 0; i < subjects.size(); i++) {
            // The row whose code equals the current subject code is checked, and all others are
            // unchecked.
            listView.setItemChecked(i, subjects.get(i).getSubjectCode() == UserSession.getVersionInfo().getSubjectCode());
        }
        // The list is rebuilt before the popup appears, so it reflects the subjects at the moment
        // of showing.
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
