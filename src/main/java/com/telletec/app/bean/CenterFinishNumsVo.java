/*
 * Payload type of the BaseModle reply from getCenterFinishNums, parsed by Gson into three int
 * counts; any count absent from the reply stays 0, its default.
 */
package com.telletec.app.bean;

public class CenterFinishNumsVo {
    private int trueTiNum;
    private int falseTiNum;
    private int courseNum;

    public int getTrueTiNum() {
        return trueTiNum;
    }

    public void setTrueTiNum(int trueTiNum) {
        this.trueTiNum = trueTiNum;
    }

    public int getFalseTiNum() {
        return falseTiNum;
    }

    public void setFalseTiNum(int falseTiNum) {
        this.falseTiNum = falseTiNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }
}
