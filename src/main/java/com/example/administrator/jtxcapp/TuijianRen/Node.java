/*
 * Node of a tree built by TreeHelper, which links each child to its parent and fills the children
 * list. Level and visibility are computed by walking up the parent links on each call, so they
 * never go stale when the tree is re-linked or a node is opened.
 */
package com.example.administrator.jtxcapp.TuijianRen;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the referral tree: its id, its parent's id and label, its depth and children.
 */
public class Node {

    private int id;
    private int pId;
    private String name;
    /**
     * False until TreeHelper sets it from the level, so a node made outside TreeHelper starts
     * closed.
     */
    private boolean isExpand;
    private Node parent;
    /**
     * Starts empty and is filled by TreeHelper in input order, which is the order the rows appear.
     */
    private List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    /**
     * Counts the links up to the root on every call: a root gives 0, its child 1, a grandchild 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    /**
     * A node without children has no arrow, and a tap on it does not toggle it.
     */
    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Shown when it is a root or every node above it is open. */
    public boolean isVisible() {
        return parent == null || parent.isExpand() && parent.isVisible();
    }
}
