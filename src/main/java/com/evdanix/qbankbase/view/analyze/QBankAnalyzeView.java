package com.evdanix.qbankbase.view.analyze;

/**
 * Begun by the question-bank foundation for Title.Point, which implements AnalyzePointItem; the
 * answering area completes the view itself.
 */
public class QBankAnalyzeView {

    /** A knowledge point shown by the analysis. */
    public interface AnalyzePointItem {
        String getPointName();
    }
}
