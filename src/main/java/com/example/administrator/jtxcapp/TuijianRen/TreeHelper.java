/*
 * Turns beans whose fields carry the tree annotations into Node objects through reflection. It
 * links each node to its parent by matching pId to id, then lays the tree out depth-first, with
 * each root followed by its subtree, and sets which levels start open. filterVisibleNode then
 * picks the rows to show from that ordered list.
 */
package com.example.administrator.jtxcapp.TuijianRen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns beans with fields marked @TreeNodeId, @TreeNodePid and @TreeNodeLabel into tree nodes.
 */
public class TreeHelper {

    /** All nodes in display order (each parent before its children); levels below defaultExpandLevel open. */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            // A bean without the id or pId annotation keeps -1, so beans without a pId all share
            // that -1.
            int id = -1;
            int pId = -1;
            String label = null;
            // getDeclaredFields sees only the bean's own class, so annotated fields inherited from
            // a superclass are not read.
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    // getInt needs an int field, or one that widens to int; other types throw
                    // IllegalArgumentException.
                    id = f.getInt(t);
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    pId = f.getInt(t);
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    label = (String) f.get(t);
                }
            }
            nodes.add(new Node(id, pId, label));
        }
        // Every pair is compared, so the cost grows with the square of the count. A node whose pId
        // matches no id keeps a null parent and becomes a root; with ids 1 and 2 and pIds 0 and 1,
        // node 1 is the root and 2 its child.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        List<Node> sorted = new ArrayList<>();
        // Roots keep their input order, and each is followed by its whole subtree.
        for (Node n : nodes) {
            if (n.getParent() == null) {
                add(sorted, n, defaultExpandLevel);
            }
        }
        return sorted;
    }

    private static void add(List<Node> sorted, Node node, int defaultExpandLevel) {
        sorted.add(node);
        // Runs after the parents are set, so getLevel is correct; with defaultExpandLevel 1 the
        // roots (level 0) start open and everything deeper starts closed.
        node.setExpand(node.getLevel() < defaultExpandLevel);
        for (Node child : node.getChildren()) {
            add(sorted, child, defaultExpandLevel);
        }
    }

    /** The nodes shown now: those whose ancestors are all open. */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        // Keeps the input order, so children stay under their parent in the list.
        List<Node> visible = new ArrayList<>();
        for (Node n : nodes) {
            if (n.isVisible()) {
                visible.add(n);
            }
        }
        return visible;
    }
}
