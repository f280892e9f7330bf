/*
 * EntryList whose find uses a HashMap from key to node instead of walking the list. put and remove
 * keep the map in step with the links.
 */
package app.util.map;

import java.util.HashMap;

public final class IndexedEntryList extends EntryList {
    public final HashMap<Object, ListNode> index = new HashMap<>();

    @Override // app.util.map.EntryList
    public final ListNode find(Object obj) {
        return this.index.get(obj);
    }

    @Override // app.util.map.EntryList
    public final Object put(Object obj, Object obj2) {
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
        } else {
            listNode2.next = listNode;
            listNode.prev = listNode2;
            this.tail = listNode;
        }
        // Only a newly linked node is indexed; a duplicate key returned early above.
        this.index.put(obj, listNode);
        return null;
    }

    @Override // app.util.map.EntryList
    public final Object remove(Object obj) {
        // super.remove finds the node through the overridden find, so the index entry must be
        // dropped only afterwards.
        Object remove = super.remove(obj);
        this.index.remove(obj);
        return remove;
    }
}
