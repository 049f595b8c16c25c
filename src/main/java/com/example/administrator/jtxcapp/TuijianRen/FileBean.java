/*
 * One recommended-person row; the annotations mark which fields give a tree node its id, parent id
 * and label.
 */
package com.example.administrator.jtxcapp.TuijianRen;

public class FileBean {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    private long length;
    private String desc;

    public FileBean(int _id, int parentId, String name) {
        this.id = _id;
        this.parentId = parentId;
        this.name = name;
    }
}
