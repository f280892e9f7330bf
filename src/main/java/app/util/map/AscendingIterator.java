/*
 * Supplies ListIteratorBase's node steps for a front-to-back walk: next follows a node's next link
 * and previous its prev link.
 */
package app.util.map;

public final class AscendingIterator extends ListIteratorBase {
    public AscendingIterator(ListNode listNode, ListNode listNode2) {
        super(listNode, listNode2);
    }

    @Override
    public final ListNode previous(ListNode listNode) {
        return listNode.prev;
    }

    @Override
    public final ListNode next(ListNode listNode) {
        return listNode.next;
    }
}
