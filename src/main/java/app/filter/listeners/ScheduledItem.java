/*
 * Mutable record for one listed entry; the apply listeners read only its done flag.
 */
package app.filter.listeners;

public final class ScheduledItem {
    public Long id;
    public String name;
    public Boolean done;
    public String note;
    public String account;
    public String category;
}
