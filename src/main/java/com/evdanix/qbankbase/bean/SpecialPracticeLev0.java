package com.evdanix.qbankbase.bean;

import java.util.List;

/** A group of the special practice list with the papers under it (null until loaded). */
public class SpecialPracticeLev0 {
    public PaperList.PaperListItem specialPracticealVo;
    public List children;

    public SpecialPracticeLev0(PaperList.PaperListItem specialPracticealVo, List children) {
        this.specialPracticealVo = specialPracticealVo;
        this.children = children;
    }
}
