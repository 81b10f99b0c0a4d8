/*
 * Holds a start number, end number, type and id as public ints, set together by the constructor in
 * that order. Nothing checks that start is at most end.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 类名称：MyNoteLocalBean
 */
public class MyNoteLocalBean {
    public int StartNumS;

    public int getStartNumS() {
        return StartNumS;
    }

    public void setStartNumS(int startNumS) {
        StartNumS = startNumS;
    }

    public int getEndNumS() {
        return EndNumS;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEndNumS(int endNumS) {
        EndNumS = endNumS;
    }

    public int EndNumS;
    public int type;
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The parameters fill StartNumS, EndNumS, type and id in that order. There is no no-arg
     * constructor.
     */
    public MyNoteLocalBean(int startNum, int endNum, int type, int id){
        StartNumS=startNum;
        EndNumS=endNum;
        this.type=type;
        this.id=id;
    }
}
