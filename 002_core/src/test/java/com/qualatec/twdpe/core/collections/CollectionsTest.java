/*
 * Tests the tree-keeping collection base through a small subclass whose key and parent key come
 * from a node's id and parent fields. The first test adds nodes child-first to show links resolve
 * whatever the order, then checks lookups, roots, children and parents before and after removals;
 * the second checks that a duplicate key is rejected by both add and set without changing the
 * collection.
 */
package com.qualatec.twdpe.core.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.core.ArgumentException;

import java.util.Arrays;

import org.junit.Test;

public class CollectionsTest {

    static class Node {
        final String id;
        final String parent;

        Node(String id, String parent) {
            this.id = id;
            this.parent = parent;
        }
    }

    static class NodeTree extends TreedCollectionBase<String, Node> {
        protected String getKeyForElement(Node item) {
            return item.id;
        }

        protected String getParentKeyForElement(Node element) {
            return element.parent;
        }
    }

    @Test
    public void treeIsBuiltWhateverTheOrderAndKeysAreFound() {
        NodeTree tree = new NodeTree();
        Node leaf = new Node("c", "b");
        Node mid = new Node("b", "a");
        // A null parent key is what makes this node the single root.
        Node root = new Node("a", null);
        tree.add(leaf);
        tree.add(mid);
        tree.add(root);

        assertSame(mid, tree.get("b"));
        assertEquals(Arrays.asList(root), tree.getRoots());
        assertEquals(Arrays.asList(mid), tree.getChildren(root));
        assertSame(mid, tree.getParent(leaf));

        tree.remove(leaf);
        assertNull(tree.get("c"));
        // Removing the only child leaves getChildren returning null, not an empty list.
        assertNull(tree.getChildren(mid));

        // nodes added together are found by key; the children of a removed node become roots
        tree.addAll(Arrays.asList(new Node("d", "b"), new Node("e", "b")));
        assertSame(mid, tree.getParent(tree.get("d")));
        tree.remove(mid);
        // With mid removed, its children d and e join a as roots, giving three.
        assertEquals(3, tree.getRoots().size());
    }

    @Test
    public void duplicateKeyIsRejected() {
        NodeTree tree = new NodeTree();
        tree.add(new Node("a", null));
        try {
            tree.add(new Node("a", null));
            fail("duplicate key accepted");
        } catch (ArgumentException expected) {
        }
        assertEquals(1, tree.size());
        tree.add(new Node("b", null));
        try {
            tree.set(1, new Node("a", null));
            fail("duplicate key accepted");
        } catch (ArgumentException expected) {
        }
        assertEquals("b", tree.get(1).id);
    }
}
