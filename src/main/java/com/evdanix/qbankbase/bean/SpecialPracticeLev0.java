package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * A group of the special practice list: its paper and, once loaded, its child papers.
 */
public class SpecialPracticeLev0 {

    public PaperList.PaperListItem specialPracticealVo;

    public List<PaperList.PaperListItem> children;

    public SpecialPracticeLev0(PaperList.PaperListItem specialPracticealVo, List<PaperList.PaperListItem> children) {
        this.specialPracticealVo = specialPracticealVo;
        this.children = children;
    }
}
