/*
 * Keeps key/value nodes in a doubly linked list in insertion order, with linear lookup by key.
 * Iterators it creates are tracked weakly, so remove can tell each live one about a node before
 * unlinking it, and collected iterators drop out. IndexedEntryList swaps in a hashed find.
 */
package app.util.map;

import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class EntryList implements Iterable {
    public ListNode head;
    public final WeakHashMap iterators = new WeakHashMap<>();
    public int size = 0;
    public ListNode tail;

    /**
     * Calls equals on the stored key, so nodes must not hold a null key.
     */
    public ListNode find(Object obj) {
        for (ListNode listNode = this.head; listNode != null; listNode = listNode.next) {
            if (listNode.key.equals(obj)) {
                return listNode;
            }
        }
        return null;
    }

    /**
     * An existing key keeps its old value, which is returned unchanged. Only a new key appends a
     * node, bumps size and returns null. For example, put(k, 1) then put(k, 2) leaves 1 stored and
     * returns 1.
     */
    public Object put(Object obj, Object obj2) {
        ListNode find = find(obj);
        if (find != null) {
            return find.value;
        }
        ListNode listNode = new ListNode(obj, obj2);
        this.size++;
        ListNode listNode2 = this.tail;
        if (listNode2 == null) {
            this.head = listNode;
            this.tail = listNode;
            return null;
        }
        listNode2.next = listNode;
        listNode.prev = listNode2;
        this.tail = listNode;
        return null;
    }

    public Object remove(Object obj) {
        ListNode find = find(obj);
        if (find == null) {
            return null;
        }
        this.size--;
        // Listeners hear of the node while its prev and next links still point into the list; the
        // unlink below then cuts them.
        if (!this.iterators.isEmpty()) {
            for (NodeRemovalListener listener : (Set<NodeRemovalListener>) this.iterators.keySet()) {
                listener.onRemoved(find);
            }
        }
        ListNode prev = find.prev;
        if (prev != null) {
            prev.next = find.next;
        } else {
            this.head = find.next;
        }
        ListNode next = find.next;
        if (next != null) {
            next.prev = prev;
        } else {
            this.tail = prev;
        }
        // Clearing the removed node's links stops it from reaching back into the list.
        find.next = null;
        find.prev = null;
        return find.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryList)) {
            return false;
        }
        EntryList entryList = (EntryList) obj;
        if (this.size != entryList.size) {
            return false;
        }
        // Equal lists hold equal elements in the same order, while hashCode sums the elements, so
        // equal lists share a hash.
        Iterator it = iterator();
        Iterator it2 = entryList.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Object next = it.next();
            Object next2 = it2.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        if (!it.hasNext() && !it2.hasNext()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            i += it.next().hashCode();
        }
        return i;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail);
        // Every call, including those inside equals, hashCode and toString, registers the new
        // iterator so that remove can notify it.
        this.iterators.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    @Override
    public final String toString() {
        // An empty list prints as "[]".
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
