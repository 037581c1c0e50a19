package com.evdanix.qbankbase.helper;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The paper being answered, shared by the answer, card and slide screens.
 */
public class PaperCache {

    private static final PaperCache INSTANCE = new PaperCache();

    private Paper<TitleGroup> paper;

    public static PaperCache getInstance() {
        return INSTANCE;
    }

    public Paper<TitleGroup> getPaper() {
        return paper;
    }

    public void setPaper(Paper<TitleGroup> paper) {
        this.paper = paper;
    }

    /** The paper's top-level titles across its groups, in order. */
    private List<Title> titles() {
        List<Title> titles = new ArrayList<>();
        if (paper != null && paper.getTitleGroups() != null) {
            for (TitleGroup group : paper.getTitleGroups()) {
                if (group.getTitles() != null) {
                    titles.addAll(group.getTitles());
                }
            }
        }
        return titles;
    }

    /** Titles as answered and counted: a material title stands for its sub-titles. */
    private List<Title> answerTitles() {
        List<Title> list = new ArrayList<>();
        for (Title title : titles()) {
            if (title.getTitleTemplate() == 4 && title.getDataTitles() != null && title.getDataTitles().size() > 0) {
                list.addAll(title.getDataTitles());
            } else {
                list.add(title);
            }
        }
        return list;
    }

    public Title getTitle(int index) {
        List<Title> titles = titles();
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    /** 1-based number of the title in the paper, -1 if it is not there. */
    public int getTitleNumber(int titleId) {
        List<Title> titles = titles();
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).getTitleId() == titleId) {
                return i + 1;
            }
        }
        return -1;
    }

    public TitleGroup getTitleGroup(int titleId) {
        if (paper != null && paper.getTitleGroups() != null) {
            for (TitleGroup group : paper.getTitleGroups()) {
                if (group.getTitles() != null) {
                    for (Title title : group.getTitles()) {
                        if (title.getTitleId() == titleId) {
                            return group;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The titles done so far (any state but -1 not done), which a submit sends. */
    public List<Title> getDoneTitles() {
        List<Title> list = new ArrayList<>();
        for (Title title : answerTitles()) {
            if (title.getTitleState() != -1) {
                list.add(title);
            }
        }
        return list;
    }

    /** The titles answered wrong (state 0). */
    public List<Title> getWrongTitles() {
        List<Title> list = new ArrayList<>();
        for (Title title : answerTitles()) {
            if (title.getTitleState() == 0) {
                list.add(title);
            }
        }
        return list;
    }
}
