/*
 * Groups two broadcast action strings, reached as BroadcastActions.Action.finishAction and
 * goQbankHomeAction.
 */
package com.evdanix.qbankbase.session;

public interface BroadcastActions {
    class Action {
        public static String finishAction = "FINISH";
        public static String goQbankHomeAction = "GO_QBANK_HOME";
    }
}
