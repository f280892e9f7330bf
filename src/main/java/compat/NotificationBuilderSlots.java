/*
 * Holds four untyped public fields that callers set and read directly.
 */
package compat;

public final class NotificationBuilderSlots {

    public Object slot1;
    public Object slot2;
    public Object slot3;
    public Object slot4;
}
